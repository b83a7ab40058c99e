/*
 * Picks the retroalimentation handler for an entity name by comparing it with the
 * Retroalimentation entity constants; each call builds a new handler bound to the given context.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

import com.cyvavik.umovandroid.model.retroalimentation.Retroalimentation;

/**
 * The handler that writes a rule's answers into its entity; null for an unknown entity.
 */
public class EntityRetroalimentationFactory {

	public EntityRetroalimentation getEntityRetroalimentation(Context context, String entity) {
		if (Retroalimentation.ENTITY_TASK.equals(entity)) {
			return new TaskRetroalimentation(context);
		}
		if (Retroalimentation.ENTITY_CUSTOM_ENTITY_ENTRY.equals(entity)) {
			return new CustomEntityEntryRetroalimentation(context);
		}
		// Any other name, including null, ends here, so callers must check the result for null
		// before using it.
		return null;
	}
}
