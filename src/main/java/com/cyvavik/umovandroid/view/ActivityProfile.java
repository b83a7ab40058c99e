/*
 * Shows the agent's profile screen, with a change-password button and buttons to bind or unbind a
 * Facebook account. onCreateBusiness inflates the layout, starts the Facebook UiLifecycleHelper
 * with this activity as its session callback, caches the views, and loads the settings and the
 * feature toggle. Each onResume then works out again which Facebook buttons and which label are
 * visible. The methods that take a View each build one action and run it. Facebook session changes
 * arrive through call, and activity results are passed on to the active session.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionBindWithFacebook;
import com.cyvavik.umovandroid.action.ActionBindWithFacebookSession;
import com.cyvavik.umovandroid.action.ActionRecoveryPasswordByEmail;
import com.cyvavik.umovandroid.action.ActionUnbindWithFacebook;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SettingsProperties;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityProfile extends TTActionBarActivity implements Session.StatusCallback {
	
	/**
	 * Created with this activity as both context and status callback, so Facebook session state
	 * changes are delivered to call.
	 */
	private UiLifecycleHelper uiHelper;
	private TextView labelChangePassword;
	private TextView labelFacebook;
	private Button activityLoginAuthFacebook;
	private Button activityLogoutAuthFacebook;
	private Button buttonChangePassword;
	/**
	 * Decides whether Facebook authentication is offered at all; it is read once in
	 * onCreateBusiness and kept for every later resume.
	 */
	private SettingsProperties settingsProperties;
	/**
	 * Decides whether the options menu is inflated at all.
	 */
	private FeatureToggle featureToggle;

	@Override 
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile);
        this.uiHelper = new UiLifecycleHelper(this, this);
        
        try{
        	// A failure here is only printed, and the screen goes on building its views.
        	this.uiHelper.onCreate(savedInstanceState);
        }catch(Exception e){
        	e.printStackTrace();
        }
        this.labelChangePassword = (TextView) this.findViewById(R.id.labelChangePassword);
        this.labelFacebook = (TextView) this.findViewById(R.id.labelFacebook);
        this.activityLoginAuthFacebook = (Button) this.findViewById(R.id.buttonLoginAuthFacebook);
        this.activityLogoutAuthFacebook = (Button) this.findViewById(R.id.buttonLogoutAuthFacebook);
        this.buttonChangePassword = (Button) this.findViewById(R.id.buttonChangePassword);
        this.settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();
        this.featureToggle = new FeatureToggleService().getFeatureToggle();
        
        this.setBackAction(this.getResources().getString(R.string.profile), new ActionBack(this));
        
		// Runs after the views are found above, since it sets text on each of them.
		configureFields();
    }
	
	@SuppressWarnings("unused")
	private void configureFields() {
		LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.fields_components);
		
		this.buttonChangePassword.setText(this.getString(R.string.profileButtonChangePassword));
		this.labelFacebook.setText(this.getString(R.string.profileLabelSocial));
		this.labelChangePassword.setText(this.getString(R.string.profileTitleSecurity));
		this.activityLoginAuthFacebook.setText(this.getString(R.string.profileButtonFacebookBind));
		this.activityLogoutAuthFacebook.setText(this.getString(R.string.profileButtonFacebookUnbind));
		
	} //configureFields
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    // Visibility is worked out again on every resume, so a change to the agent's Facebook link
	    // state made while the screen was away shows here.
	    this.hideButtonsAsNeeded();
	}
	
	public void hideButtonsAsNeeded() {
		// Every control is reset to visible first, so each call starts from the same state;
		// without this, a button hidden on an earlier resume would stay hidden even when no rule
		// now applies.
		this.activityLoginAuthFacebook.setVisibility(View.VISIBLE);
		this.activityLogoutAuthFacebook.setVisibility(View.VISIBLE);
		this.labelFacebook.setVisibility(View.VISIBLE);
		
		// When the settings turn off Facebook authentication, both buttons and the label go,
		// whatever the agent's state.
		if(!this.settingsProperties.getLoginSettings().getAuthenticationByFacebook()) {
			this.hideLinkWithFacebookButton();
			this.hideUnlinkWithFacebookButton();
			this.labelFacebook.setVisibility(View.GONE);
		}
		
	    // An agent whose login mode is 1 never sees the bind button.
	    if(this.getCurrentAgent().getLoginMode() == 1) {
	    	this.hideLinkWithFacebookButton();
	    }
		
	    //Se o agente já estiver vinculado, o botão para vincular é escondido
	    if(this.getCurrentAgent().isLinkedWithFacebook()) {
	    	this.hideLinkWithFacebookButton();
	    }
	    
	    //O botão para desvincular é sempre escondido
	    this.hideUnlinkWithFacebookButton();
	    
	    // The unbind button is always hidden just above, so in practice the label follows the bind
	    // button; for example, a linked agent has the bind button hidden, so the label is hidden
	    // too.
	    if(!this.hasSocialButton()) {
			this.labelFacebook.setVisibility(View.GONE);
	    }
	} //hideButtonsAsNeeded
	
	/**
	 * Returns true if either Facebook button is VISIBLE; INVISIBLE counts the same as GONE.
	 */
	private boolean hasSocialButton() {
		if(this.activityLoginAuthFacebook.getVisibility() == View.VISIBLE){
			return true;
		}
		
		if(this.activityLogoutAuthFacebook.getVisibility() == View.VISIBLE){
			return true;
		}
		
		return false;
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With the material design interface on, returning false means no menu is shown.
		if(this.featureToggle.isEnableMaterialDesignInterface()) {
			return false;
		}
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.menu_activity_settings, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		CustomThemeService customThemeService = new ServiceProvider(this).getService(CustomThemeService.class);
		MenuItem itemOk = menu.findItem(R.id.menu_activity_settings_ok);
		// The title is the localized "general.ok" text, tinted with the theme's primary color; the
		// icon comes from the configured button icon group.
		itemOk.setTitle(this.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.ok")));
		itemOk.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));
		itemOk.setVisible(true);
		return true;
	}
	
	public void doBindWithFacebook(View view) {
		// Binding is given getActivity(), while unbinding below is given this.
		ActionBindWithFacebook bindWithFacebook = new ActionBindWithFacebook(this.getActivity());
		bindWithFacebook.execute();
	}
	
	public void doUnbindWithFacebook(View view) {
		ActionUnbindWithFacebook unbindWithFacebook = new ActionUnbindWithFacebook(this);
		unbindWithFacebook.execute();
	}
	
	public void doChangePassword(View view) {
		AgentService agentService = new AgentService(this.getActivity());
		Agent agent = agentService.getCurrentAgent();
		// Reads the agent again from AgentService and passes element 1 of getLoginAndWorkspace
		// before element 0.
		ActionRecoveryPasswordByEmail actionChangePassword = new ActionRecoveryPasswordByEmail(this.getActivity(), agent.getLoginAndWorkspace()[1], agent.getLoginAndWorkspace()[0]);
		actionChangePassword.execute();
	}

	public void hideLinkWithFacebookButton() {
		this.activityLoginAuthFacebook.setVisibility(View.GONE);
	}
	
	public void hideUnlinkWithFacebookButton() {
		this.activityLogoutAuthFacebook.setVisibility(View.GONE);
	}
	
	/**
	 * Runs on every session state change, whatever the state or exception, and starts a bind using
	 * the session's current access token.
	 */
	@Override
	public void call(Session session, SessionState state,
			Exception exception) {
		ActionBindWithFacebookSession actionBind  = new ActionBindWithFacebookSession(this.getActivity(), session.getAccessToken());
		actionBind.execute(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the active Facebook session so that a login started for a result
		// can finish and report through call.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	/**
	 * Throws on every call, so the app stops unless something higher up catches the exception.
	 */
	public void forceCrash(View view) {
		throw new RuntimeException("This is a crash");
	}
		
}
