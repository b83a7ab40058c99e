/*
 * Builds a user sign-up form and passes the entered values to a registration action. The stored
 * settings properties and localized texts decide each field's hint, length limit and visibility.
 * onCreateBusiness sets up every field once. register is reached from the menu item or the save
 * button, and it packs the field texts and several setting flags into a Bundle for
 * ActionActivitySignUpRegister. A UiLifecycleHelper gets this activity as its status callback and
 * each lifecycle event is forwarded to it, so Facebook session changes arrive in call, which
 * starts a Facebook login for the displayed workspace.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionActivitySignUpRegister;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithFacebookAuthentication;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithFacebookSession;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.SettingsProperties;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivitySignUp extends TTActionBarActivity implements Session.StatusCallback {

	private EditText username;
	private EditText workspace;
	private EditText login;
	private EditText password;
	private EditText passwordConfirmation;
	private EditText email;
	/**
	 * Assigned only when extra sign-up data is enabled in the settings; otherwise they stay null
	 * and register sends empty strings in their place.
	 */
	private EditText idd, ddd, phone, enterprise;

	private SettingsPropertiesService settingsPropertiesService;

	/**
	 * Created in onCreateBusiness; each lifecycle override below forwards to it and prints any
	 * exception it throws instead of letting it propagate.
	 */
	private UiLifecycleHelper uiHelper;

	/**
	 * Locale text of the device captured at creation, for example "en_US", sent to the
	 * registration action as BUNDLE_IDIOM.
	 */
	private String idiomAccordingDevice;

	private LinearLayout sshampooUserTypeContainer;
	/**
	 * Created only for the sshampoo compilation and null otherwise, so it is read only after
	 * isSshampooCompilation has been checked.
	 */
	private TTUniqueListNew sshampooUserType;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		// The layout has to be set before the create helpers run, because each of them looks up
		// its view by id in it.
		setContentView(R.layout.activity_signup);

		settingsPropertiesService = new SettingsPropertiesService(this);

		sshampooUserTypeContainer = (LinearLayout) findViewById(R.id.sshampooUserTypeContainer);

		createWorkspaceField();

		createUsernameField();

		createLoginField();

		createPasswordField();

		createPasswordConfirmationField();

		createEmailField();

		createDdiDddPhoneAndEnterpriseFields();

		createSshampooUserType();
		
		setIdiomAccordingDevice();

		setActionBarBackButton(LanguageService.getValue(this, getString(R.string.userNotRegistered)), new ActionBack(
				this));

		// Passing this activity as the callback makes call the receiver of Facebook session state
		// changes.
		uiHelper = new UiLifecycleHelper(this, this);
		try {
			uiHelper.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}

		/* Mostra ou esconde o botão de cadastro pelo Facebook, conforme as settings properties */
		showOrHideFacebookButton();
	}

	/**
	 * Shows the Facebook sign-up button and its surrounding container only when the login settings
	 * enable authentication by Facebook; both visibilities are always set together.
	 */
	private void showOrHideFacebookButton() {

		LinearLayout defaultloginOrFacebookLogin = (LinearLayout) findViewById(R.id.defaultloginOrFacebookLogin);

		Button signUpWithFacebookButton = ((Button) findViewById(R.id.activity_signup_signUpWithFacebook));
		signUpWithFacebookButton.setText(LanguageService.getValue(this, getString(R.string.signUpFacebook)));

		boolean authenticationByFacebook = new SettingsPropertiesService(this).getSettingsProperties().getLoginSettings().getAuthenticationByFacebook();

		if (authenticationByFacebook) {
			defaultloginOrFacebookLogin.setVisibility(View.VISIBLE);
			signUpWithFacebookButton.setVisibility(View.VISIBLE);
		} else {
			defaultloginOrFacebookLogin.setVisibility(View.GONE);
			signUpWithFacebookButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			uiHelper.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			uiHelper.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
		try {
			uiHelper.onSaveInstanceState(savedState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			uiHelper.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setIdiomAccordingDevice() {
		// Captured once, so a locale change while the screen is open is not reflected in the
		// registration request.
		idiomAccordingDevice = Locale.getDefault().toString();
	}

	private void createWorkspaceField() {

		workspace = (EditText) findViewById(R.id.activity_signup_workspace);
		// With both focus flags off the user cannot type into the workspace; its value comes only
		// from the default workspace setting.
		workspace.setFocusable(false);
		workspace.setFocusableInTouchMode(false);
		workspace.setHint(LanguageService.getValue(this, "newUserRegistration.workspace"));
		workspace.setText(new SettingsPropertiesService(this).getSettingsProperties().getDefaultWorkspace());

		// Hiding the field does not clear it: register and both Facebook actions still read its
		// text.
		if (settingsPropertiesService.getSettingsProperties().isHideEnvironmentField()) {
			workspace.setVisibility(View.GONE);
		} else {
			workspace.setVisibility(View.VISIBLE);
		}
	}

	private void createUsernameField() {
		username = (EditText) findViewById(R.id.activity_signup_username);
		SettingsProperties settingsProperties = settingsPropertiesService.getSettingsProperties();
		String hint = settingsProperties.getUserPlaceholderOfSignup();
		// A login placeholder wins and gets " *" appended. Otherwise the signup placeholder is
		// used as is, without the asterisk. If that is also empty, the localized user label gets "
		// *". Example: login placeholder "CPF" gives the hint "CPF *".
		if (TextUtils.isEmpty(settingsPropertiesService.getSettingsProperties().getUserLoginPlaceHolderOnSignUp())) {
			if (TextUtils.isEmpty(hint)) {
				hint = LanguageService.getValue(this, "newUserRegistration.user") + " " + "*";
			}
		} else {
			hint = settingsPropertiesService.getSettingsProperties().getUserLoginPlaceHolderOnSignUp() + " " + "*";
		}
		username.setHint(hint);
		// Input in the username field is capped at 50 characters.
		username.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
	}

	private void createLoginField() {
		login = (EditText) findViewById(R.id.activity_signup_login);

		// The login hint is a fixed text rather than a localized one.
		login.setHint("Login *");
		login.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		
		// When email serves as login, the login field and its underline are hidden and register
		// copies the email text into BUNDLE_LOGIN instead.
		if (settingsPropertiesService.getSettingsProperties().isUseEmailAsLoginAndAlternativeIdentifierOnSignUp()) {
			login.setVisibility(View.GONE);
			findViewById(R.id.activity_signup_login_bottom_line).setVisibility(View.GONE);
		} else {
			login.setVisibility(View.VISIBLE);
			findViewById(R.id.activity_signup_login_bottom_line).setVisibility(View.VISIBLE);
		}
	}

	private void createPasswordField() {
		password = (EditText) findViewById(R.id.activity_signup_password);
		password.setHint(LanguageService.getValue(this, "newUserRegistration.password") + " *");
		// Both password fields are capped at 10 characters.
		password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
	}

	private void createPasswordConfirmationField() {
		passwordConfirmation = (EditText) findViewById(R.id.activity_signup_password_confirmation);
		passwordConfirmation.setHint(LanguageService.getValue(this, "newUserRegistration.confirmPassword") + " *");
		passwordConfirmation.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
	}

	private void createEmailField() {

		email = (EditText) findViewById(R.id.activity_signup_email);

		String emailPlaceholder = settingsPropertiesService.getSettingsProperties().getEmailPlaceHolderOnSignUp();
		// A configured placeholder is used verbatim, without the asterisk the localized default
		// receives.
		if (TextUtils.isEmpty(emailPlaceholder)) {
			email.setHint(LanguageService.getValue(this, "newUserRegistration.email") + " *");
		} else {
			email.setHint(emailPlaceholder);
		}

		email.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
	}

	/**
	 * Click handler taking the clicked view; it uses the same register path as the menu item, so
	 * both submit identical data.
	 */
	public void onSaveButton(View saveButton) {
		register();
	}

	private void createDdiDddPhoneAndEnterpriseFields() {

		boolean showExtraDataSignup = settingsPropertiesService.getSettingsProperties().getShowExtraDataSignup();
		// Only when extra data is enabled are the container shown and the four fields looked up,
		// which is why register must null-check them.
		if (showExtraDataSignup) {

			View phoneAndEnterpriseContainenr = findViewById(R.id.activity_signup_phone_and_enterprise_container);
			phoneAndEnterpriseContainenr.setVisibility(View.VISIBLE);

			idd = (EditText) findViewById(R.id.activity_signup_idd);
			idd.setHint(LanguageService.getValue(this, "newUserRegistration.idd"));

			ddd = (EditText) findViewById(R.id.activity_signup_ddd);
			ddd.setHint(LanguageService.getValue(this, "newUserRegistration.ddd"));

			phone = (EditText) findViewById(R.id.activity_signup_phone);
			phone.setHint(LanguageService.getValue(this, "newUserRegistration.phone"));

			enterprise = (EditText) findViewById(R.id.activity_signup_enterprise);
			enterprise.setHint(LanguageService.getValue(this, "newUserRegistration.enterprise"));
			// The filter checks each inserted character between start and end before accepting the
			// change.
			enterprise.setFilters(new InputFilter[] { new InputFilter() {
				public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
					for (int i = start; i < end; i++) {
						if (!Character.isLetterOrDigit(src.charAt(i))) {
							// Returning an empty string drops the whole inserted chunk: pasting
							// "AB-12" inserts nothing because of the hyphen, and a typed space is
							// rejected too.
							return "";
						}
					}
					// Returning null keeps the inserted text unchanged.
					return null;
				}
			} });
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_signup, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The title is tinted through the inherited customThemeService, while the icon comes from
		// a newly obtained CustomThemeService.
		menu.findItem(R.id.menu_activity_signup_register).setTitle(
				customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this,
						"newUserRegistration.title")));

		menu.findItem(R.id.menu_activity_signup_register).setIcon(
				new ServiceProvider(this).getService(CustomThemeService.class).getDrawableIdByButtonsIconsGroup(
						"icon_check"));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Base handling runs first; afterwards true is returned for every item, matched here or
		// not.
		super.onOptionsItemSelected(item);

		if (item.getItemId() == R.id.menu_activity_signup_register) {
			register();
		}
		return true;
	}

	private void register() {

		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_WORKSPACE", this.workspace.getText().toString());
		bundle.putString("BUNDLE_USERNAME", this.username.getText().toString());
		
		/* Caso a opção "Usar o e-mail como login alternativo" esteja marcada nas settings properties */
		if(settingsPropertiesService.getSettingsProperties().isUseEmailAsLoginAndAlternativeIdentifierOnSignUp()){
			bundle.putString("BUNDLE_LOGIN", this.email.getText().toString());
		}
		/* Caso a opção não esteja marcada, pega o login do campo de login do formulário */
		else{
			bundle.putString("BUNDLE_LOGIN", this.login.getText().toString());
		}
		
		bundle.putString("BUNDLE_PASSWORD", this.password.getText().toString());
		bundle.putString("BUNDLE_PASSWORD_CONFIRMATION", this.passwordConfirmation.getText()
				.toString());
		bundle.putString("BUNDLE_EMAIL", this.email.getText().toString());
		bundle.putString("BUNDLE_IDIOM", idiomAccordingDevice);
		// This flag travels with the four extra values below; when it is false those fields were
		// never looked up, so the null checks put empty strings instead.
		bundle.putBoolean("BUNDLE_EXTRA_DATA_SIGNUP", settingsPropertiesService
				.getSettingsProperties().getShowExtraDataSignup());
		bundle.putString("BUNDLE_IDD", idd != null ? this.idd.getText().toString() : "");
		bundle.putString("BUNDLE_DDD", ddd != null ? this.ddd.getText().toString() : "");
		bundle.putString("BUNDLE_PHONE", phone != null ? this.phone.getText().toString()
				: "");
		bundle.putString("BUNDLE_ENTERPRISE", enterprise != null ? this.enterprise.getText()
				.toString() : "");
		bundle.putBoolean("BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST",
				settingsPropertiesService.getSettingsProperties().isMemorizeUserPasswordOnSignUpApiRequest());

		// The user type key is added only for the sshampoo compilation, the only case in which
		// sshampooUserType exists.
		bundle.putBoolean("BUNDLE_IS_SSHAMPOO_COMPILATION", isSshampooCompilation());
		if (isSshampooCompilation()) {
			bundle.putString("BUNDLE_SSHAMPOO_USER_TYPE", getSshampooUserTypeAnswer());
		}

		new ActionActivitySignUpRegister(this, bundle).execute();
	}

	public void signUpWithFacebook(View signUpWithFacebook) {
		// Starts Facebook authentication for the workspace currently shown, which may be a hidden
		// field filled from settings.
		new ActionDoLoginWithFacebookAuthentication(this, this.workspace.getText().toString()).execute();
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// The exception argument is not forwarded; the login action receives the session and
		// state, with false as its last flag.
		ActionDoLoginWithFacebookSession action = new ActionDoLoginWithFacebookSession(this, this.workspace.getText()
				.toString(), session, state, false);
		action.execute();
	}

	// ---------------- sshampoo user type -------------------

	private void createSshampooUserType() {
		if (isSshampooCompilation()) {

			// A single option is offered and then preselected with setAnswer("0"), so register has
			// a chosen answer to read.
			List<SimpleModel> answersAvailables = new ArrayList<SimpleModel>(4);
			answersAvailables.add(new SimpleModel("0", "Profissional", ""));

			sshampooUserType = new TTUniqueListNew("Tipo de Usuário", this, answersAvailables, null, true);
			sshampooUserType.setDoNotShowClearButton(true);

			// createView builds the list's view, which is attached to the container before the
			// container is made visible.
			sshampooUserTypeContainer.addView(sshampooUserType.createView(this, false));
			sshampooUserTypeContainer.setVisibility(View.VISIBLE);

			try {
				sshampooUserType.setAnswer("0");
			} catch (Exception e) {

			}

			findViewById(R.id.sshampooMessage).setVisibility(View.VISIBLE);
		}
	}

	private boolean isSshampooCompilation() {
		// The comparison ignores case, so "SShampoo" also matches; getCompilation must return a
		// non-null value or this call throws.
		return settingsPropertiesService.getSettingsProperties().getCompilation().equalsIgnoreCase("sshampoo");
	}

	private String getSshampooUserTypeAnswer() {
		return sshampooUserType.getAnswerExternalValue();
	}

}
