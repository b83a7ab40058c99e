/*
 * Holds the enum of event types the SDK reports.
 */
package br.com.fenvilix;

public final class Events {

	// Sent by name in an event's tag.
	public enum EventTypeValue {
		OPENED
	}
}
