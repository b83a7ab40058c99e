/*
 * Stand-in for the maker's auth client library and its sign-in service: one in-process client
 * keeping workspaces, users, passwords, conversation tokens, Facebook links, SMS codes, sent
 * e-mails and authorisation codes in memory, answering as the service does. Facebook access
 * tokens are checked against the Facebook stand-in. Nothing passes a check it did not register.
 * It starts with the workspaces named in the system property auth.workspaces (comma separated;
 * "demo", the app's default workspace, when unset).
 */
package me.umov.auth.client;

import android.text.TextUtils;

import com.facebook.Session;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import me.umov.auth.client.model.LoginResponse;
import me.umov.auth.client.model.SignUpRequest;
import me.umov.auth.client.model.SignUpResponse;
import me.umov.auth.client.model.SocialLoginResponse;
import me.umov.auth.client.types.ModuleType;

public class AuthClient {

	public static class User {
		public String workspace, login, password, name, email, phone, enterprise, city, state, facebookId;
		public boolean guest;
	}

	private static final AuthClient instance = new AuthClient();

	private final SecureRandom random = new SecureRandom();
	private final byte[] jwtKey = new byte[32];
	private final Set<String> workspaces = new HashSet<String>();
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, User> usersByToken = new HashMap<String, User>();
	private final Map<String, Object[]> authorizationCodes = new HashMap<String, Object[]>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<String> sentEmails = new ArrayList<String>();

	private AuthClient() {
		random.nextBytes(jwtKey);
		for (String workspace : System.getProperty("auth.workspaces", "demo").split(",")) {
			addWorkspace(workspace.trim());
		}
	}

	public static AuthClient getInstance() {
		return instance;
	}

	private static String key(String workspace, String login) {
		return (workspace + "/" + login).toLowerCase();
	}

	public synchronized void addWorkspace(String workspace) {
		workspaces.add(workspace.toLowerCase());
	}

	private boolean hasWorkspace(String workspace) {
		return workspace != null && workspaces.contains(workspace.toLowerCase());
	}

	public synchronized User getUser(String workspace, String login) {
		return users.get(key(workspace, login));
	}

	private String newToken(User user) {
		String token = UUID.randomUUID().toString();
		usersByToken.put(token, user);
		return token;
	}

	public synchronized LoginResponse login(String workspace, String login, String password) {
		User user = users.get(key(workspace, login));
		if (!hasWorkspace(workspace) || user == null || !TextUtils.equals(user.password, password)) {
			return new LoginResponse(401, "Invalid user, password or workspace");
		}
		return LoginResponse.logged(user.login, newToken(user));
	}

	public synchronized SignUpResponse signUp(SignUpRequest request) {
		if (!hasWorkspace(request.workspace)) {
			return new SignUpResponse(404, "Workspace not found: " + request.workspace);
		}
		JSONObject facebookUser = null;
		if (request.facebookToken != null) {
			facebookUser = Session.getUserOfAccessToken(request.facebookToken);
			if (facebookUser == null) {
				return new SignUpResponse(401, "Invalid Facebook access token");
			}
		}
		if (TextUtils.isEmpty(request.login) || TextUtils.isEmpty(request.name)) {
			return new SignUpResponse(400, "Login and name are required");
		}
		if (users.containsKey(key(request.workspace, request.login))) {
			return new SignUpResponse(409, "The login " + request.login + " is already in use");
		}
		User user = new User();
		user.workspace = request.workspace;
		user.login = request.login;
		user.password = TextUtils.isEmpty(request.password) ? Long.toString(random.nextLong() & Long.MAX_VALUE, 36) : request.password;
		user.name = request.name;
		user.email = request.email;
		user.phone = TextUtils.isEmpty(request.phone) ? null : request.idd + request.ddd + request.phone;
		user.enterprise = request.enterprise;
		user.city = request.city;
		user.state = request.state;
		user.facebookId = facebookUser == null ? null : facebookUser.optString("id");
		users.put(key(user.workspace, user.login), user);
		return new SignUpResponse(user.login, user.password, newToken(user));
	}

	public synchronized SignUpResponse signUpGuest(String workspace) {
		if (!hasWorkspace(workspace)) {
			return new SignUpResponse(404, "Workspace not found: " + workspace);
		}
		User user = new User();
		user.workspace = workspace;
		user.login = "guest" + (users.size() + 1);
		user.password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
		user.name = "Guest";
		user.guest = true;
		users.put(key(workspace, user.login), user);
		return new SignUpResponse(user.login, user.password, newToken(user));
	}

	public synchronized LoginResponse loginFacebook(String workspace, String facebookToken) {
		JSONObject facebookUser = Session.getUserOfAccessToken(facebookToken);
		if (facebookUser == null) {
			return new LoginResponse(401, "Invalid Facebook access token");
		}
		if (!hasWorkspace(workspace)) {
			return new LoginResponse(403, "Workspace not found: " + workspace);
		}
		for (User user : users.values()) {
			if (user.workspace.equalsIgnoreCase(workspace) && facebookUser.optString("id").equals(user.facebookId)) {
				return LoginResponse.logged(user.login, newToken(user));
			}
		}
		return new LoginResponse(404, "No user linked to this Facebook account");
	}

	public synchronized SocialLoginResponse bindFacebook(String conversationToken, String facebookToken) {
		User user = usersByToken.get(conversationToken);
		JSONObject facebookUser = Session.getUserOfAccessToken(facebookToken);
		if (user == null) {
			return new SocialLoginResponse(403, "Invalid conversation token");
		}
		if (facebookUser == null) {
			return new SocialLoginResponse(400, "Invalid Facebook access token");
		}
		String facebookId = facebookUser.optString("id");
		if (facebookId.equals(user.facebookId)) {
			return new SocialLoginResponse(401, "This Facebook account is already linked to your user");
		}
		for (User other : users.values()) {
			if (other.workspace.equalsIgnoreCase(user.workspace) && facebookId.equals(other.facebookId)) {
				return new SocialLoginResponse(409, "This Facebook account is linked to another user");
			}
		}
		user.facebookId = facebookId;
		return new SocialLoginResponse(200, "OK");
	}

	public synchronized SocialLoginResponse unbindFacebook(String conversationToken) {
		User user = usersByToken.get(conversationToken);
		if (user == null) {
			return new SocialLoginResponse(403, "Invalid conversation token");
		}
		if (user.facebookId == null) {
			return new SocialLoginResponse(404, "No Facebook account is linked to your user");
		}
		user.facebookId = null;
		return new SocialLoginResponse(200, "OK");
	}

	public synchronized LoginResponse recoverPasswordByEmail(String workspace, String login) {
		User user = users.get(key(workspace, login));
		if (user == null || TextUtils.isEmpty(user.email)) {
			return new LoginResponse(404, "User not found: " + login);
		}
		sentEmails.add(user.email);
		return new LoginResponse(200, "A link to change the password was sent to " + user.email);
	}

	/** The addresses the password e-mails went to, oldest first. */
	public synchronized List<String> getSentEmails() {
		return new ArrayList<String>(sentEmails);
	}

	public synchronized LoginResponse sendSMSCode(String workspace, String login) {
		User user = users.get(key(workspace, login));
		if (user == null || TextUtils.isEmpty(user.phone)) {
			return new LoginResponse(404, "No phone number for user " + login);
		}
		smsCodes.put(key(workspace, login), String.format("%06d", random.nextInt(1000000)));
		return new LoginResponse(200, "A code was sent by SMS to " + user.phone);
	}

	/** The last code sent by SMS to the user's phone. */
	public synchronized String getSentSMSCode(String workspace, String login) {
		return smsCodes.get(key(workspace, login));
	}

	/** Sets the new password when the code is the last one sent by SMS and the confirmation matches. */
	public synchronized LoginResponse resetPasswordUsingSMS(String workspace, String login, String code, String password, String passwordConfirmation) {
		User user = users.get(key(workspace, login));
		if (user == null || code == null || !code.equals(smsCodes.get(key(workspace, login)))) {
			return new LoginResponse(401, "Invalid SMS code");
		}
		if (TextUtils.isEmpty(password) || !password.equals(passwordConfirmation)) {
			return new LoginResponse(400, "The password and its confirmation must be equal");
		}
		smsCodes.remove(key(workspace, login));
		user.password = password;
		return new LoginResponse(200, "OK");
	}

	public synchronized LoginResponse getAuthorizationCode(String conversationToken, ModuleType moduleType) {
		User user = conversationToken == null ? null : usersByToken.get(conversationToken);
		if (user == null) {
			return new LoginResponse(401, "Invalid conversation token");
		}
		String code = UUID.randomUUID().toString().replace("-", "");
		authorizationCodes.put(code, new Object[] { user, moduleType });
		return LoginResponse.authorizationCode(code);
	}

	public synchronized LoginResponse authorizeCode(String code) {
		Object[] grant = code == null ? null : authorizationCodes.remove(code);
		if (grant == null) {
			return new LoginResponse(401, "Invalid authorization code");
		}
		User user = (User) grant[0];
		try {
			JSONObject payload = new JSONObject().put("sub", user.login).put("workspace", user.workspace)
					.put("module", grant[1].toString()).put("iat", System.currentTimeMillis() / 1000);
			String content = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
					+ base64(payload.toString().getBytes(StandardCharsets.UTF_8));
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
			return LoginResponse.jwt(content + "." + base64(mac.doFinal(content.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			return new LoginResponse(500, e.getMessage());
		}
	}

	/**
	 * Whether the JWT was signed by authorizeCode here (the business API stand-in checks it).
	 */
	public synchronized boolean verifyJwt(String jwt) {
		int dot = jwt == null ? -1 : jwt.lastIndexOf('.');
		if (dot < 0) {
			return false;
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
			return base64(mac.doFinal(jwt.substring(0, dot).getBytes(StandardCharsets.UTF_8))).equals(jwt.substring(dot + 1));
		} catch (Exception e) {
			return false;
		}
	}

	private static String base64(byte[] bytes) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}
}
