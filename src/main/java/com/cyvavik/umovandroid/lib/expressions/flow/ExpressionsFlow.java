/*
 * Result of a validation run, returned by ExpressionsController and read by the screen to decide
 * whether to continue, warn or block and how to show the message.
 */
package com.cyvavik.umovandroid.lib.expressions.flow;

/**
 * What the screen does after validation expressions ran: go on (1), go on and show the message
 * (2), or reject the value and show the message (3).
 */
public class ExpressionsFlow {

	public static final int FLOW_CONTINUE = 1;
	public static final int FLOW_WARNING = 2;
	public static final int FLOW_BLOCK = 3;

	private int flow;
	private boolean showMessageAsToast;
	/**
	 * Null on every continue flow the controller builds.
	 */
	private String message;

	public ExpressionsFlow(int flow, boolean showMessageAsToast, String message) {
		this.flow = flow;
		this.showMessageAsToast = showMessageAsToast;
		this.message = message;
	}

	public int getFlow() {
		return flow;
	}

	public boolean isShowMessageAsToast() {
		return showMessageAsToast;
	}

	public String getMessage() {
		return message;
	}
}
