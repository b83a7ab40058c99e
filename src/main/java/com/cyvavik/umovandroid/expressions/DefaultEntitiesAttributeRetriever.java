/*
 * Holds what subclasses need to read an entity's attributes for expressions: the context, the task
 * state and one custom field value service built from the context at construction. Subclasses name
 * the entity kind through getCustomFieldEntityType.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * Base of the classes that read an entity's attributes for expressions.
 */
public abstract class DefaultEntitiesAttributeRetriever {

	private Context context;
	private TaskExecutionManager taskExecutionManager;
	private CustomFieldValueService customFieldValueService;

	public DefaultEntitiesAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
		// Built once here, and every call to getCustomFieldValueService returns this same service.
		this.customFieldValueService = new CustomFieldValueService(context);
	}

	public Context getContext() {
		return context;
	}

	public TaskExecutionManager getTaskExecutionManager() {
		return taskExecutionManager;
	}

	public SystemParameters getSystemParameters() {
		// Not cached: each call builds a new service and asks it again.
		return new SystemParametersService(context).getSystemParameters();
	}

	public CustomFieldValueService getCustomFieldValueService() {
		return customFieldValueService;
	}

	/**
	 * The kind of entity whose custom fields are read.
	 */
	public abstract CustomFieldEntityType getCustomFieldEntityType();
}
