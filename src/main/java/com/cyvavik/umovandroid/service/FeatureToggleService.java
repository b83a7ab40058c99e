/*
 * Reads and saves the workspace's single feature toggle row through the shared CRUD base.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.dao.FeatureToggleDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;

import java.util.List;

/**
 * The feature toggles of the workspace.
 */
public class FeatureToggleService extends CrudService<FeatureToggle> {

	/**
	 * Uses the application instance as context, for callers that have no context of their own.
	 */
	public FeatureToggleService() {
		this(UMovApplication.getInstance());
	}

	public FeatureToggleService(Context context) {
		super(new FeatureToggleDAO(context));
	}

	/**
	 * The stored toggles, or all off (row id 1) while none are stored.
	 */
	public FeatureToggle getFeatureToggle() {
		List<FeatureToggle> stored = retrieveAll().getQueryResult();
		if (stored.isEmpty()) {
			FeatureToggle featureToggle = new FeatureToggle();
			featureToggle.setId(1);
			return featureToggle;
		}
		return stored.get(0);
	}

	/**
	 * Routed to createOrUpdate, so saving the default built by getFeatureToggle inserts the row
	 * with id 1 on first save instead of updating a row that does not exist.
	 */
	@Override
	public DataResult<FeatureToggle> update(FeatureToggle featureToggle) {
		return createOrUpdate(featureToggle);
	}
}
