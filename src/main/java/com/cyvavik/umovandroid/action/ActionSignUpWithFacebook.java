/*
 * Gathers a Facebook user's profile with a synchronous Graph "me" request and packs it into an
 * intent for the sign-up screen. doAction calls requestNameAndEmail first, because the extras read
 * the fields that it fills. Alongside the profile values, the intent carries the session token and
 * the workspace. The intent is placed in the action result rather than started here. If the
 * request fails, the profile fields remain null in the intent.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.cyvavik.umovandroid.view.ActivitySignUpWithFacebook;

public class ActionSignUpWithFacebook extends LinkedAction {
	private Session session;
	private String workspace;
	private String facebookUserName;
	private String facebookEmail;
	private String facebookGenerateLogin;
	private String facebookCity;
		
	public ActionSignUpWithFacebook(Activity activity, Session session, String workspace) {
		super(activity);
		this.session = session;
		this.workspace = workspace;
	}

	@Override
	public void doAction() {
		// Blocks until the Graph request returns, so the fields below are filled before the intent
		// reads them.
		requestNameAndEmail();
		
		Intent intent = new Intent(getActivity(), ActivitySignUpWithFacebook.class);
		
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookToken", 
				this.session.getAccessToken());
		
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookName", 
				this.facebookUserName);
		
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookEmail", 
				this.facebookEmail);
		
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.workspace", 
				this.workspace);
		
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookLoginGenerate", 
				this.facebookGenerateLogin);
		
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookCity", 
				this.facebookCity);
		
		// The caller of this action decides when to start the intent held in the result.
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
	
	private void requestNameAndEmail() {
		Request request = Request.newMeRequest(this.session, null);
		
		Bundle parameters = request.getParameters();
		// Limits the response to the email, name and location fields.
		parameters.putString("fields", "email,name,location");
		request.setParameters(parameters);
		
		try {
			Response response = request.executeAndWait();
			
			if (response != null) {
				GraphObject graphObject = response.getGraphObject();
				
				if (graphObject != null) {
					this.facebookUserName = (String) graphObject.getProperty("name");
					this.facebookEmail = (String) graphObject.getProperty("email");		
					// The Facebook user id is what gets passed on as the generated login.
					this.facebookGenerateLogin = (String) graphObject.getProperty("id");
					
					// If the profile has no location, getJSONObject throws and the catch below
					// runs; name, email and id keep the values already assigned and only the city
					// stays null.
					facebookCity = graphObject.getInnerJSONObject().getJSONObject("location").getString("name");
				}
			}
		} catch (Exception e) {
			// Failures are only printed, so doAction still builds the intent with whatever fields
			// were set.
			e.printStackTrace();
		}
	}
}
