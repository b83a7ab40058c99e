/*
 * Stand-in for the maker's auth client library (me.umov.auth.client.model.SocialLoginResponse):
 * the answer to linking or unlinking a Facebook account.
 */
package me.umov.auth.client.model;

public class SocialLoginResponse extends AuthResponse {

	public SocialLoginResponse(int status, String message) {
		super(status, message);
	}
}
