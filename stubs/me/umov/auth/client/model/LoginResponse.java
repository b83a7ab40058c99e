/*
 * Stand-in for the maker's auth client library (me.umov.auth.client.model.LoginResponse): the
 * answer to a login, an authorisation-code request or a code authorisation.
 */
package me.umov.auth.client.model;

public class LoginResponse extends AuthResponse {

	private String login;
	private String conversationToken;
	private String authorizationCode;
	private String jwttoken;

	public LoginResponse(int status, String message) {
		super(status, message);
	}

	public static LoginResponse logged(String login, String conversationToken) {
		LoginResponse response = new LoginResponse(200, "OK");
		response.login = login;
		response.conversationToken = conversationToken;
		return response;
	}

	public static LoginResponse authorizationCode(String code) {
		LoginResponse response = new LoginResponse(200, "OK");
		response.authorizationCode = code;
		return response;
	}

	public static LoginResponse jwt(String jwt) {
		LoginResponse response = new LoginResponse(200, "OK");
		response.jwttoken = jwt;
		return response;
	}

	public String getLogin() {
		return login;
	}

	public String getConversationToken() {
		return conversationToken;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public String getJwttoken() {
		return jwttoken;
	}
}
