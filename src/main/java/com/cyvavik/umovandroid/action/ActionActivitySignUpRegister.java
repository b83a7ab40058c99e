/*
 * Checks the sign-up form carried in the bundle, sends it to the sign-in service, and then chains
 * a login with the same login, workspace and password. Each failure sets a message and undo on the
 * result instead of a next action. In the sshampoo compilation the new agent is also updated and
 * added to a route on the business API, and the login waits for both steps to succeed.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithAuthResponse;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.api.AgentApiService;
import com.cyvavik.umovandroid.type.LoginType;

import me.umov.auth.client.model.SignUpRequest;
import me.umov.auth.client.model.SignUpResponse;

/**
 * Registers a new user from the sign-up form on the sign-in service, then logs in with it.
 */
public class ActionActivitySignUpRegister extends LinkedAction {

	private Bundle bundle;

	public ActionActivitySignUpRegister(Activity activity, Bundle bundle) {
		super(activity);
		this.bundle = bundle;
	}

	@Override
	public void doAction() {
		SignUpRequest request = new SignUpRequest();
		request.workspace = bundle.getString("BUNDLE_WORKSPACE");
		request.name = bundle.getString("BUNDLE_USERNAME");
		request.login = bundle.getString("BUNDLE_LOGIN");
		request.password = bundle.getString("BUNDLE_PASSWORD");
		request.email = bundle.getString("BUNDLE_EMAIL");
		request.idiom = bundle.getString("BUNDLE_IDIOM");
		request.idd = bundle.getString("BUNDLE_IDD");
		request.ddd = bundle.getString("BUNDLE_DDD");
		request.phone = bundle.getString("BUNDLE_PHONE");
		request.enterprise = bundle.getString("BUNDLE_ENTERPRISE");
		request.memorizePassword = bundle.getBoolean("BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST");

		// Workspace, name, login, password and e-mail are required; phone, enterprise and the
		// other fields may be empty.
		if (TextUtils.isEmpty(request.workspace) || TextUtils.isEmpty(request.name) || TextUtils.isEmpty(request.login)
				|| TextUtils.isEmpty(request.password) || TextUtils.isEmpty(request.email)) {
			getResult().setMessage(getActivity().getString(R.string.signUpFillMandatoryFieldsMessage));
			getResult().setUndo(true);
		} else if (!request.password.equals(bundle.getString("BUNDLE_PASSWORD_CONFIRMATION"))) {
			getResult().setMessage(getActivity().getString(R.string.signUpPasswordConfirmationError));
			getResult().setUndo(true);
		} else {
			SignUpResponse response = new AuthService(getActivity()).signUp(request);
			// Starts as success so that, outside the sshampoo compilation, the flow goes straight
			// to the login.
			DataResult<Agent> sshampooResult = new DataResult<Agent>(true, "", null);
			// In the sshampoo compilation the new user is also sent, with its user type, to the
			// business API and put on the default route, as after a Facebook sign-up.
			if (response.isSuccess() && bundle.getBoolean("BUNDLE_IS_SSHAMPOO_COMPILATION")) {
				Agent agent = new Agent();
				agent.setName(request.name);
				agent.setAlternativeIdentifier(request.email);
				AgentApiService agentApiService = new AgentApiService(getActivity());
				sshampooResult = agentApiService.update(agent, bundle.getString("BUNDLE_SSHAMPOO_USER_TYPE"));
				// The route step runs only after the update succeeds, so the first failure's
				// message is the one set on the result.
				if (sshampooResult.isOk()) {
					sshampooResult = agentApiService.addAgentOnSshampooRoute(agent, bundle.getString("BUNDLE_SSHAMPOO_USER_TYPE"));
				}
			}
			if (sshampooResult.isOk()) {
				Login login = new Login(request.login, request.workspace, request.password);
				login.setLoginType(LoginType.USER_WORKSPACE_PASSWORD);
				// The sign-in service's response is passed on to the login action as it is,
				// whether or not it reports success.
				getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), login, response, null));
			} else {
				getResult().setMessage(sshampooResult.getMessage());
				getResult().setUndo(true);
			}
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
