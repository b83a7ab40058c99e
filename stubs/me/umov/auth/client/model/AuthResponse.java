/*
 * Stand-in for the maker's auth client library: what every answer of the auth service holds,
 * an HTTP-like status and a message.
 */
package me.umov.auth.client.model;

public class AuthResponse {

	private final Integer status;
	private final String message;

	public AuthResponse(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return status >= 200 && status < 300;
	}
}
