/*
 * A checked exception holding only the server's message; ExtractionManager stores it in the online
 * query result and does not throw it.
 */
package com.cyvavik.umovandroid.sync.extraction;

/**
 * An error the server reported for the data being extracted, with its message.
 */
public class EntityExtractorException extends Exception {
	public EntityExtractorException(String message) {
		super(message);
	}
}
