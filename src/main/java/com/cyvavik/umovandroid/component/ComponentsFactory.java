/*
 * Holds no state, so the one shared instance serves every caller. The type is compared exactly, so
 * a lowercase or null type gets the plain TTComponent. The M subtype is compared ignoring case,
 * and a null subtype also falls through.
 */
package com.cyvavik.umovandroid.component;

import android.content.Context;

import com.cyvavik.umovandroid.component.address.TTAddress;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaImageNew;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Makes the component kind that shows a field, by field type: I photo, VD video, DC document,
 * AR audio, R address, M with subtype I a multimedia image; any other type a text box.
 */
public class ComponentsFactory {

	private static final ComponentsFactory instance = new ComponentsFactory();

	public static ComponentsFactory getInstance() {
		return instance;
	}

	public TTComponent makeComponent(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		String type = field.getFieldType();
		if ("I".equals(type)) {
			return new TTImageNew(field, context, taskExecutionManager);
		} else if ("VD".equals(type)) {
			return new TTVideoRecorder(field, context, taskExecutionManager);
		} else if ("DC".equals(type)) {
			return new TTDocument(field, context, taskExecutionManager);
		} else if ("AR".equals(type)) {
			return new TTAudioRecorder(field, context, taskExecutionManager);
		} else if ("R".equals(type)) {
			return new TTAddress(field, context, taskExecutionManager);
		} else if ("M".equals(type) && "I".equalsIgnoreCase(field.getSubType())) {
			// An M field with any other subtype becomes a text box.
			return new TTMultiMediaImageNew(field, context, taskExecutionManager);
		}
		return new TTComponent(field, context, taskExecutionManager);
	}
}
