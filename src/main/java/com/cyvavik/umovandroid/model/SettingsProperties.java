/*
 * Holds the build-time app settings as a plain bean: compilation, environment and default
 * workspace strings, sign-up placeholders, flags for which sign-up and login parts show, and a
 * nested LoginSettings. Strings start empty and flags start false, so a missing setting reads as
 * "" or false rather than null. The LoginSettings object is created with the instance and has no
 * setter, so callers change it through the setters of the object that getLoginSettings returns.
 */
package com.cyvavik.umovandroid.model;

/**
 * Settings the app is built with (res/raw/settings.properties): the compilation, the default workspace and environment, and what the login and sign-up screens show.
 */
public class SettingsProperties {
	/**
	 * All strings start as "", so a getter returns null only after its setter is given null.
	 */
	private String compilation = "";
	private String environment = "";
	private String defaultWorkspace = "";
	/**
	 * userPlaceholderOfSignup and userLoginPlaceHolderOnSignUp are separate values with similar
	 * names. Each has its own getter and setter, and neither falls back to the other.
	 */
	private String userPlaceholderOfSignup = "";
	private String userLoginPlaceHolderOnSignUp = "";
	private String emailPlaceHolderOnSignUp = "";
	private boolean showPasswordFieldInSignUpFacebook;
	private boolean showCityFieldIndSignUpFacebook;
	private boolean showStateFieldInSignUpFacebook;
	/**
	 * True hides the environment field; the default false keeps it shown.
	 */
	private boolean hideEnvironmentField;
	private boolean useEmailAsLoginAndAlternativeIdentifierOnSignUp;
	/**
	 * Its getter is getShowExtraDataSignup, with the get prefix, unlike the is prefix of the other
	 * flags here.
	 */
	private boolean showExtraDataSignup;
	private boolean memorizeUserPasswordOnSignUpApiRequest;
	/**
	 * A negative flag: true means the login screen is not shown, and the default false keeps it
	 * shown.
	 */
	private boolean notShowLoginScreen;
	/**
	 * Created once with the object and never replaced, since there is no setter; getLoginSettings
	 * always returns this same instance.
	 */
	private LoginSettings loginSettings = new LoginSettings();

	public String getCompilation() {
		return compilation;
	}

	public void setCompilation(String compilation) {
		this.compilation = compilation;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getDefaultWorkspace() {
		return defaultWorkspace;
	}

	public void setDefaultWorkspace(String defaultWorkspace) {
		this.defaultWorkspace = defaultWorkspace;
	}

	public String getUserPlaceholderOfSignup() {
		return userPlaceholderOfSignup;
	}

	public void setUserPlaceholderOfSignup(String userPlaceholderOfSignup) {
		this.userPlaceholderOfSignup = userPlaceholderOfSignup;
	}

	public String getUserLoginPlaceHolderOnSignUp() {
		return userLoginPlaceHolderOnSignUp;
	}

	public void setUserLoginPlaceHolderOnSignUp(String userLoginPlaceHolderOnSignUp) {
		this.userLoginPlaceHolderOnSignUp = userLoginPlaceHolderOnSignUp;
	}

	public String getEmailPlaceHolderOnSignUp() {
		return emailPlaceHolderOnSignUp;
	}

	public void setEmailPlaceHolderOnSignUp(String emailPlaceHolderOnSignUp) {
		this.emailPlaceHolderOnSignUp = emailPlaceHolderOnSignUp;
	}

	public boolean isShowPasswordFieldInSignUpFacebook() {
		return showPasswordFieldInSignUpFacebook;
	}

	public void setShowPasswordFieldInSignUpFacebook(boolean showPasswordFieldInSignUpFacebook) {
		this.showPasswordFieldInSignUpFacebook = showPasswordFieldInSignUpFacebook;
	}

	public boolean isShowCityFieldIndSignUpFacebook() {
		return showCityFieldIndSignUpFacebook;
	}

	public void setShowCityFieldIndSignUpFacebook(boolean showCityFieldIndSignUpFacebook) {
		this.showCityFieldIndSignUpFacebook = showCityFieldIndSignUpFacebook;
	}

	public boolean isShowStateFieldInSignUpFacebook() {
		return showStateFieldInSignUpFacebook;
	}

	public void setShowStateFieldInSignUpFacebook(boolean showStateFieldInSignUpFacebook) {
		this.showStateFieldInSignUpFacebook = showStateFieldInSignUpFacebook;
	}

	public boolean isHideEnvironmentField() {
		return hideEnvironmentField;
	}

	public void setHideEnvironmentField(boolean hideEnvironmentField) {
		this.hideEnvironmentField = hideEnvironmentField;
	}

	public boolean isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() {
		return useEmailAsLoginAndAlternativeIdentifierOnSignUp;
	}

	public void setUseEmailAsLoginAndAlternativeIdentifierOnSignUp(boolean useEmailAsLoginAndAlternativeIdentifierOnSignUp) {
		this.useEmailAsLoginAndAlternativeIdentifierOnSignUp = useEmailAsLoginAndAlternativeIdentifierOnSignUp;
	}

	public boolean getShowExtraDataSignup() {
		return showExtraDataSignup;
	}

	public void setShowExtraDataSignup(boolean showExtraDataSignup) {
		this.showExtraDataSignup = showExtraDataSignup;
	}

	public boolean isMemorizeUserPasswordOnSignUpApiRequest() {
		return memorizeUserPasswordOnSignUpApiRequest;
	}

	public void setMemorizeUserPasswordOnSignUpApiRequest(boolean memorizeUserPasswordOnSignUpApiRequest) {
		this.memorizeUserPasswordOnSignUpApiRequest = memorizeUserPasswordOnSignUpApiRequest;
	}

	public boolean isNotShowLoginScreen() {
		return notShowLoginScreen;
	}

	public void setNotShowLoginScreen(boolean notShowLoginScreen) {
		this.notShowLoginScreen = notShowLoginScreen;
	}

	public LoginSettings getLoginSettings() {
		return loginSettings;
	}
}
