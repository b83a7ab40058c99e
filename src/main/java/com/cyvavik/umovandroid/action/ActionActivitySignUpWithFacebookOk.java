/*
 * Completes a Facebook-based sign-up. doAction validates the entered fields, registers the user
 * through AuthService, and schedules a login as the next action only when both steps succeed.
 * SettingsProperties, loaded once in the constructor, decides which fields are mandatory and
 * whether the password confirmation is checked. When the compilation setting is sshampoo, two
 * extra remote calls through AgentApiService update the agent and add it to a route, and either
 * one can stop the flow. Each failure writes a message to the result and marks it for undo.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.Session;
import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithFacebookSession;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SettingsProperties;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.api.AgentApiService;

import me.umov.auth.client.model.SignUpResponse;

public class ActionActivitySignUpWithFacebookOk extends LinkedAction {

	private String workspace;
	private String name;
	private String email;
	private String password;
	private String passwordConfirmation;
	private String city;
	private String state;
	private String facebookToken;
	private AuthService authService;
	private SettingsProperties settingsProperties;
	private AgentService agentService;
	private String sshampooUserType;

	public ActionActivitySignUpWithFacebookOk(Activity activity, String workspace, String name, String email, String password, String passwordConfirmation, String city, String state, String facebookToken, String sshampooUserType) {
		super(activity);

		this.workspace = workspace;
		this.name = name;
		this.email = email;
		this.password = password;
		this.passwordConfirmation = passwordConfirmation;
		this.city = city;
		this.state = state;
		this.facebookToken = facebookToken;
		this.authService = new AuthService(activity);

		settingsProperties = new SettingsPropertiesService(getActivity()).getSettingsProperties();
		
		this.agentService = new AgentService(activity);
		
		this.sshampooUserType = sshampooUserType;
	}

	public void setAuthService(AuthService authService) {
		this.authService = authService;
	}

	@Override
	public void doAction() {
		// The && short-circuits, so the remote sign-up is never attempted when validation fails,
		// and login is queued only after both steps return true.
		if (validate() && createUserWithUMovAuth()) {
			doLogin();
		}
	}

	/**
	 * Checks run in order: mandatory fields first, then password confirmation, and only the first
	 * failure sets its message. The user-type check below runs only when both of those passed.
	 */
	private boolean validate() {
		boolean result = false;

		if (areAllMandatoryFieldsFilled()) {
			if (isPasswordConfirmed()) {
				result = true;
			} else {
				getResult().setMessage(getString(R.string.signUpWithFacebookPasswordConfirmationError));
				getResult().setUndo(true);
			}
		} else {
			getResult().setMessage(getString(R.string.signUpWithFacebookFillMandatoryFieldsMessage));
			getResult().setUndo(true);
		}
		
		if(result && isSshampooCompilation()){
			// An empty user type, or the literal Selecione compared ignoring case, is rejected.
			if(TextUtils.isEmpty(sshampooUserType) || sshampooUserType.equalsIgnoreCase("Selecione")){
				result = false;
				getResult().setMessage("Voc\u00ea deve selecionar o seu tipo de usu\u00e1rio!");
				getResult().setUndo(true);
			}
		}

		return result;
	}

	private String getString(int id) {
		try {
			return getActivity().getString(id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean areAllMandatoryFieldsFilled() {
		boolean result = true;

		// The non-short-circuit & still evaluates every check, but once any check clears result it
		// stays false. For example, with the city field shown and the state field hidden, a
		// non-empty name and an empty city give false whatever state holds.
		result = result & !TextUtils.isEmpty(name);

		if (settingsProperties.isShowCityFieldIndSignUpFacebook()) {
			result = result & !TextUtils.isEmpty(city);
		}

		if (settingsProperties.isShowStateFieldInSignUpFacebook()) {
			result = result & !TextUtils.isEmpty(state);
		}

		return result;
	}

	private boolean isPasswordConfirmed() {
		boolean result = true;

		// When the password field is hidden, confirmation is skipped and the check passes.
		// TextUtils.equals treats two nulls as equal.
		if (settingsProperties.isShowPasswordFieldInSignUpFacebook()) {
			result = TextUtils.equals(password, passwordConfirmation);
		}

		return result;
	}

	private boolean createUserWithUMovAuth() {
		boolean result = false;

		SignUpResponse signUpResponse = authService.signUpWithFacebook(workspace, email, password, name, email, city, state, facebookToken, settingsProperties.isMemorizeUserPasswordOnSignUpApiRequest());

		if (authService.isSuccessfulResponse(signUpResponse)) {
			// The local agent is saved with the new password and email before the sshampoo calls,
			// so it keeps these values even if a later step below fails.
			this.updateAgentPasswordAndAlternativeIdentifier();
						
			// updateSshampooAgent must succeed before addAgentOnSshampooRoute is tried, and the
			// first failing DataResult supplies the message shown.
			DataResult<Agent> dataResult = updateSshampooAgent();
			
			if(dataResult.isOk()){
				dataResult = this.addAgentOnSshampooRoute();
				
				if(dataResult.isOk()){
					result = true;
				}else{
					getResult().setMessage(dataResult.getMessage());
					getResult().setUndo(true);
				}					
			}else{
				getResult().setMessage(dataResult.getMessage());
				getResult().setUndo(true);
			}
		} else {
			getResult().setMessage(signUpResponse.getMessage());
			getResult().setUndo(true);
		}

		return result;
	}

	private void updateAgentPasswordAndAlternativeIdentifier() {
		Agent agent = agentService.getCurrentAgent();
		agent.setPassword(password);

		agent.setAlternativeIdentifier(email);

		agentService.update(agent);
	}
	
	private DataResult<Agent> updateSshampooAgent(){
		// The default result is OK with an empty message, so outside the sshampoo compilation this
		// step and addAgentOnSshampooRoute never block sign-up.
		DataResult<Agent> result = new DataResult<Agent>(true, "", null);
		
		if(isSshampooCompilation()){
			AgentApiService agentApiService = new AgentApiService(this.getActivity());
			// A new Agent that carries only the name and email is sent, not the stored current
			// agent.
			Agent agent = new Agent();
			agent.setName(name);
			agent.setAlternativeIdentifier(email);			
			
			result = agentApiService.update(agent, sshampooUserType);
		}
		
		return result;
	}
	
	private DataResult<Agent> addAgentOnSshampooRoute() {
		DataResult<Agent> result = new DataResult<Agent>(true, "", null);
		
		if(isSshampooCompilation()){
			AgentApiService agentApiService = new AgentApiService(this.getActivity());
			Agent agent = new Agent();
			agent.setName(name);
			agent.setAlternativeIdentifier(email);
			
			result = agentApiService.addAgentOnSshampooRoute(agent, sshampooUserType);
		}
		
		return result;
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

	/**
	 * Without an active Facebook session, the next action goes back instead of logging in.
	 */
	private void doLogin() {
		Session session = Session.getActiveSession();
		if (session != null) {
			getResult().setNextAction(new ActionDoLoginWithFacebookSession(getActivity(), workspace, session, session.getState(), true));
		} else {
			getResult().setNextAction(new ActionBack(getActivity()));
		}
	}
	
	private boolean isSshampooCompilation(){
		// This case-insensitive match on the compilation setting drives every sshampoo-specific
		// branch in this class.
		return settingsProperties.getCompilation().equalsIgnoreCase("sshampoo");
	}

}
