/*
 * Carries the device user's profile, credentials, contact and address data, last captured position
 * and login settings as plain properties, with the row id inherited from BaseEntity. The only
 * logic splits the stored login into a login part and a workspace part. The login has no
 * single-value setter and is always set together with the password.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.type.PasswordValidation;

/**
 * The agent (field worker) using the device; one row of AGENT is the current agent.
 */
public class Agent extends BaseEntity implements AutoIncrementIndex {
	/**
	 * Ten generic text slots, null until set and held as given; nothing here names or validates
	 * them.
	 */
	private String customField1;
	private String customField2;
	private String customField3;
	private String customField4;
	private String customField5;
	private String customField6;
	private String customField7;
	private String customField8;
	private String customField9;
	private String customField10;
	/**
	 * Holds the full "login.workspace" text that getLoginAndWorkspace splits; only setLogin(login,
	 * password) writes it.
	 */
	private String login;
	/**
	 * Written by setLogin(login, password) and also on its own by setPassword, so it can change
	 * without the login changing.
	 */
	private String password;
	/**
	 * Two separate token strings; setting one leaves the other unchanged.
	 */
	private String token;
	private String jwtToken;
	/**
	 * Numbers separate from the inherited id; they start at 0 until set.
	 */
	private long centralId;
	private long centralClientId;
	/**
	 * Stored as text exactly as given; nothing here compares it.
	 */
	private String appVersion;
	private String email;
	/**
	 * False until set; it is only stored here, and the password field holds its value whatever
	 * this flag says.
	 */
	private boolean memorizePassword;
	private String alternativeIdentifier;
	/**
	 * Display name, separate from the login; it may be null.
	 */
	private String name;
	private String urlImageAgent;
	/**
	 * Phone parts are kept as separate strings, for the cellphone and for the other phone, and are
	 * not joined or validated here.
	 */
	private String cellphoneIDD;
	private String cellphoneDDD;
	private String cellphone;
	private String idd;
	private String ddd;
	private String phone;
	private boolean activeToWork;
	/**
	 * The date and hour of the last situation are separate strings, with no format enforced here.
	 */
	private String lastDateSituation;
	private String lastHourSituation;
	/**
	 * Address parts are separate strings; the address geocoordinate is a single text value, unlike
	 * the captured latitude and longitude, which are two.
	 */
	private String streetType;
	private String street;
	private String streetNumber;
	private String neighborhood;
	private String city;
	private String addressGeocoordinate;
	/**
	 * The coordinates and their capture date-time are strings, so no numeric range is checked.
	 */
	private String lastCapturedLatitude;
	private String lastCapturedLongitude;
	private String lastDateAndTimeGeocoordinatesCapture;
	/**
	 * A stored flag only; nothing here acts on it.
	 */
	private boolean linkedWithFacebook;
	/**
	 * loginMode is a raw int and loginType is an enum; they are independent fields, and nothing
	 * here keeps them in step.
	 */
	private int loginMode;
	private LoginType loginType;
	/**
	 * Defaults to OFFLINE, so a new Agent reports OFFLINE until a caller sets another value;
	 * loginType, by contrast, starts null.
	 */
	private PasswordValidation passwordValidation = PasswordValidation.OFFLINE;

	/**
	 * Each accessor pair reads and writes its field directly, with no copying or checks.
	 */
	public String getCustomField1() {
		return customField1;
	}

	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	public String getCustomField2() {
		return customField2;
	}

	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	public String getCustomField3() {
		return customField3;
	}

	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	public String getCustomField4() {
		return customField4;
	}

	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	public String getCustomField5() {
		return customField5;
	}

	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	public String getCustomField6() {
		return customField6;
	}

	public void setCustomField6(String customField6) {
		this.customField6 = customField6;
	}

	public String getCustomField7() {
		return customField7;
	}

	public void setCustomField7(String customField7) {
		this.customField7 = customField7;
	}

	public String getCustomField8() {
		return customField8;
	}

	public void setCustomField8(String customField8) {
		this.customField8 = customField8;
	}

	public String getCustomField9() {
		return customField9;
	}

	public void setCustomField9(String customField9) {
		this.customField9 = customField9;
	}

	public String getCustomField10() {
		return customField10;
	}

	public void setCustomField10(String customField10) {
		this.customField10 = customField10;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Replaces the password only; the login keeps its old value.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getJwtToken() {
		return jwtToken;
	}

	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}

	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public long getCentralClientId() {
		return centralClientId;
	}

	public void setCentralClientId(long centralClientId) {
		this.centralClientId = centralClientId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Email held as given, with no format check.
	 */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isMemorizePassword() {
		return memorizePassword;
	}

	public void setMemorizePassword(boolean memorizePassword) {
		this.memorizePassword = memorizePassword;
	}

	public String getAlternativeIdentifier() {
		return alternativeIdentifier;
	}

	public void setAlternativeIdentifier(String alternativeIdentifier) {
		this.alternativeIdentifier = alternativeIdentifier;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrlImageAgent() {
		return urlImageAgent;
	}

	public void setUrlImageAgent(String urlImageAgent) {
		this.urlImageAgent = urlImageAgent;
	}

	public String getCellphoneIDD() {
		return cellphoneIDD;
	}

	public void setCellphoneIDD(String cellphoneIDD) {
		this.cellphoneIDD = cellphoneIDD;
	}

	public String getCellphoneDDD() {
		return cellphoneDDD;
	}

	public void setCellphoneDDD(String cellphoneDDD) {
		this.cellphoneDDD = cellphoneDDD;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getIdd() {
		return idd;
	}

	public void setIdd(String idd) {
		this.idd = idd;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isActiveToWork() {
		return activeToWork;
	}

	public void setActiveToWork(boolean activeToWork) {
		this.activeToWork = activeToWork;
	}

	public String getLastDateSituation() {
		return lastDateSituation;
	}

	public void setLastDateSituation(String lastDateSituation) {
		this.lastDateSituation = lastDateSituation;
	}

	public String getLastHourSituation() {
		return lastHourSituation;
	}

	public void setLastHourSituation(String lastHourSituation) {
		this.lastHourSituation = lastHourSituation;
	}

	public String getStreetType() {
		return streetType;
	}

	public void setStreetType(String streetType) {
		this.streetType = streetType;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddressGeocoordinate() {
		return addressGeocoordinate;
	}

	public void setAddressGeocoordinate(String addressGeocoordinate) {
		this.addressGeocoordinate = addressGeocoordinate;
	}

	public String getLastCapturedLatitude() {
		return lastCapturedLatitude;
	}

	public void setLastCapturedLatitude(String lastCapturedLatitude) {
		this.lastCapturedLatitude = lastCapturedLatitude;
	}

	public String getLastCapturedLongitude() {
		return lastCapturedLongitude;
	}

	public void setLastCapturedLongitude(String lastCapturedLongitude) {
		this.lastCapturedLongitude = lastCapturedLongitude;
	}

	public String getLastDateAndTimeGeocoordinatesCapture() {
		return lastDateAndTimeGeocoordinatesCapture;
	}

	public void setLastDateAndTimeGeocoordinatesCapture(String lastDateAndTimeGeocoordinatesCapture) {
		this.lastDateAndTimeGeocoordinatesCapture = lastDateAndTimeGeocoordinatesCapture;
	}

	public boolean isLinkedWithFacebook() {
		return linkedWithFacebook;
	}

	public void setLinkedWithFacebook(boolean linkedWithFacebook) {
		this.linkedWithFacebook = linkedWithFacebook;
	}

	public int getLoginMode() {
		return loginMode;
	}

	public void setLoginMode(int loginMode) {
		this.loginMode = loginMode;
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	public PasswordValidation getPasswordValidation() {
		return passwordValidation;
	}

	public void setPasswordValidation(PasswordValidation passwordValidation) {
		this.passwordValidation = passwordValidation;
	}

	/**
	 * The only way to set the login; the password is replaced in the same call, even with null.
	 */
	public void setLogin(String login, String password) {
		this.login = login;
		this.password = password;
	}

	/**
	 * The login is kept as "login.workspace": [0] is the login, [1] the workspace after the last
	 * dot ("" when there is none).
	 */
	public String[] getLoginAndWorkspace() {
		// A null login is treated as empty, giving ["", ""].
		String fullLogin = login == null ? "" : login;
		// The last dot is used, so "a.b.c" gives ["a.b", "c"]: any dots before it stay in the
		// login part.
		int dot = fullLogin.lastIndexOf('.');
		if (dot < 0) {
			// With no dot, "abc" gives ["abc", ""].
			return new String[] { fullLogin, "" };
		}
		// Edge cases: "abc." gives ["abc", ""] and ".ws" gives ["", "ws"]; the dot itself goes
		// into neither part.
		return new String[] { fullLogin.substring(0, dot), fullLogin.substring(dot + 1) };
	}
}
