/*
 * Stand-in for Firebase's InstanceIdResult (served only as an AAR): the instance token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
	String getToken();
}
