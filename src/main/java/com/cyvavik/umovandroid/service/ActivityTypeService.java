/*
 * CRUD for activity types with no additions; every call goes straight through CrudService to
 * ActivityTypeDAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityTypeDAO;
import com.cyvavik.umovandroid.model.ActivityType;

public class ActivityTypeService extends CrudService<ActivityType> {

	public ActivityTypeService(Context context) {
		super(new ActivityTypeDAO(context));
	}
}
