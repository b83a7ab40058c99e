/*
 * Stand-in for the maker's auth client library (me.umov.auth.client.model.SignUpResponse): the
 * answer to a sign-up, with the credentials of the user created.
 */
package me.umov.auth.client.model;

public class SignUpResponse extends AuthResponse {

	private String login;
	private String password;
	private String conversationToken;

	public SignUpResponse(int status, String message) {
		super(status, message);
	}

	public SignUpResponse(String login, String password, String conversationToken) {
		super(201, "Created");
		this.login = login;
		this.password = password;
		this.conversationToken = conversationToken;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public String getConversationToken() {
		return conversationToken;
	}
}
