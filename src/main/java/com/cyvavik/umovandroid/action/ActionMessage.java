/*
 * Holds a title, text, type and optional callback that are set only in the constructors. The
 * three-argument constructor defaults the type to INFORMATION.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * A message an action shows once it has run. The callback hears whether the user accepted it; what
 * the callback sets as the next action runs after it.
 */
public class ActionMessage {

	public interface ActionMessageCallback {
		/**
		 * Implementations may ignore accepted; ActionDeprecatedDeviceFlow does, and sets its next
		 * action from here.
		 */
		void onMessageDismissed(boolean accepted);
	}

	private String title;
	private String message;
	private ActionMessageType type;
	/**
	 * May be null; ActionResult.setMessage with plain strings always passes null.
	 */
	private ActionMessageCallback callback;

	public ActionMessage(String title, String message, ActionMessageType type, ActionMessageCallback callback) {
		this.title = title;
		this.message = message;
		this.type = type;
		this.callback = callback;
	}

	public ActionMessage(String title, String message, ActionMessageCallback callback) {
		this(title, message, ActionMessageType.INFORMATION, callback);
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public ActionMessageType getType() {
		return type;
	}

	public ActionMessageCallback getCallback() {
		return callback;
	}
}
