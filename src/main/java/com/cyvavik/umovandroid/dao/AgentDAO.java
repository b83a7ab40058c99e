/*
 * Maps Agent objects to and from AGENT rows for the generic DAO. Each row holds login credentials,
 * tokens, contact, address and last captured position fields. Writing and reading use the same
 * column names and must stay in step, and rows are matched and ordered by id. Three fields need
 * care: id is written only when positive, loginType is stored as the enum constant's name, and
 * passwordValidation is stored as its integer identifier.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.type.PasswordValidation;

/**
 * The agent stored on the device, one row of AGENT.
 */
public class AgentDAO extends DAO<Agent> {

	public AgentDAO(Context context) {
		super("AGENT", context);
	}

	/**
	 * Used for both insert and update, so every column except possibly id is written each time.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(Agent object, ContentValues initialValues) {
		// With an id of 0 or less no id column is sent, so the insert takes the id from the
		// table's definition; DAO.create copies the new row id back only when Agent is an
		// AutoIncrementIndex. Update still matches by the object's id through
		// getDefaultCriteriaToCompare, whether or not it was written.
		if (object.getId() > 0) {
			initialValues.put("id", object.getId());
		}
		initialValues.put("customField1", object.getCustomField1());
		initialValues.put("customField2", object.getCustomField2());
		initialValues.put("customField3", object.getCustomField3());
		initialValues.put("customField4", object.getCustomField4());
		initialValues.put("customField5", object.getCustomField5());
		initialValues.put("customField6", object.getCustomField6());
		initialValues.put("customField7", object.getCustomField7());
		initialValues.put("customField8", object.getCustomField8());
		initialValues.put("customField9", object.getCustomField9());
		initialValues.put("customField10", object.getCustomField10());
		initialValues.put("login", object.getLogin());
		initialValues.put("password", object.getPassword());
		initialValues.put("token", object.getToken());
		initialValues.put("jwtToken", object.getJwtToken());
		initialValues.put("centralId", object.getCentralId());
		initialValues.put("centralClientId", object.getCentralClientId());
		initialValues.put("appVersion", object.getAppVersion());
		initialValues.put("email", object.getEmail());
		// Flags are stored as 1 or 0 and read back with == 1.
		initialValues.put("memorizePassword", object.isMemorizePassword());
		initialValues.put("alternativeIdentifier", object.getAlternativeIdentifier());
		initialValues.put("name", object.getName());
		initialValues.put("urlImageAgent", object.getUrlImageAgent());
		initialValues.put("cellphoneIDD", object.getCellphoneIDD());
		initialValues.put("cellphoneDDD", object.getCellphoneDDD());
		initialValues.put("cellphone", object.getCellphone());
		initialValues.put("idd", object.getIdd());
		initialValues.put("ddd", object.getDdd());
		initialValues.put("phone", object.getPhone());
		initialValues.put("activeToWork", object.isActiveToWork());
		initialValues.put("lastDateSituation", object.getLastDateSituation());
		initialValues.put("lastHourSituation", object.getLastHourSituation());
		initialValues.put("streetType", object.getStreetType());
		initialValues.put("street", object.getStreet());
		initialValues.put("streetNumber", object.getStreetNumber());
		initialValues.put("neighborhood", object.getNeighborhood());
		initialValues.put("city", object.getCity());
		initialValues.put("addressGeocoordinate", object.getAddressGeocoordinate());
		initialValues.put("lastCapturedLatitude", object.getLastCapturedLatitude());
		initialValues.put("lastCapturedLongitude", object.getLastCapturedLongitude());
		initialValues.put("lastDateAndTimeGeocoordinatesCapture", object.getLastDateAndTimeGeocoordinatesCapture());
		initialValues.put("linkedWithFacebook", object.isLinkedWithFacebook());
		initialValues.put("loginMode", object.getLoginMode());
		// loginType is stored as the constant's name, or SQL NULL when unset; renaming a LoginType
		// constant would make rows saved before the rename fail in LoginType.valueOf on read.
		initialValues.put("loginType", object.getLoginType() == null ? null : object.getLoginType().name());
		// passwordValidation must be non-null, since its identifier is taken here; the integer
		// comes back through PasswordValidation.parseByIdentifier.
		initialValues.put("passwordValidation", object.getPasswordValidation().getIdentifier());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	/**
	 * Builds the id criteria that update, delete and retrieve use for a single agent; no other
	 * field takes part in the match.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(Agent object) {
		return new Criteria("id", object.getId());
	}

	/**
	 * Rebuilds an Agent from the current row; DAO calls it for each row while the cursor is open,
	 * so every column named here must exist in the query result.
	 */
	@Override
	protected Agent readFromCursor(Cursor cursor) {
		Agent object = new Agent();
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setCustomField1(cursor.getString(cursor.getColumnIndex("customField1")));
		object.setCustomField2(cursor.getString(cursor.getColumnIndex("customField2")));
		object.setCustomField3(cursor.getString(cursor.getColumnIndex("customField3")));
		object.setCustomField4(cursor.getString(cursor.getColumnIndex("customField4")));
		object.setCustomField5(cursor.getString(cursor.getColumnIndex("customField5")));
		object.setCustomField6(cursor.getString(cursor.getColumnIndex("customField6")));
		object.setCustomField7(cursor.getString(cursor.getColumnIndex("customField7")));
		object.setCustomField8(cursor.getString(cursor.getColumnIndex("customField8")));
		object.setCustomField9(cursor.getString(cursor.getColumnIndex("customField9")));
		object.setCustomField10(cursor.getString(cursor.getColumnIndex("customField10")));
		// Login and password are read together and handed to one setter, so the two columns are
		// restored as a pair.
		object.setLogin(cursor.getString(cursor.getColumnIndex("login")), cursor.getString(cursor.getColumnIndex("password")));
		object.setToken(cursor.getString(cursor.getColumnIndex("token")));
		object.setJwtToken(cursor.getString(cursor.getColumnIndex("jwtToken")));
		object.setCentralId(cursor.getLong(cursor.getColumnIndex("centralId")));
		object.setCentralClientId(cursor.getLong(cursor.getColumnIndex("centralClientId")));
		object.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
		object.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		object.setMemorizePassword(cursor.getInt(cursor.getColumnIndex("memorizePassword")) == 1);
		object.setAlternativeIdentifier(cursor.getString(cursor.getColumnIndex("alternativeIdentifier")));
		object.setName(cursor.getString(cursor.getColumnIndex("name")));
		object.setUrlImageAgent(cursor.getString(cursor.getColumnIndex("urlImageAgent")));
		object.setCellphoneIDD(cursor.getString(cursor.getColumnIndex("cellphoneIDD")));
		object.setCellphoneDDD(cursor.getString(cursor.getColumnIndex("cellphoneDDD")));
		object.setCellphone(cursor.getString(cursor.getColumnIndex("cellphone")));
		object.setIdd(cursor.getString(cursor.getColumnIndex("idd")));
		object.setDdd(cursor.getString(cursor.getColumnIndex("ddd")));
		object.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		object.setActiveToWork(cursor.getInt(cursor.getColumnIndex("activeToWork")) == 1);
		object.setLastDateSituation(cursor.getString(cursor.getColumnIndex("lastDateSituation")));
		object.setLastHourSituation(cursor.getString(cursor.getColumnIndex("lastHourSituation")));
		object.setStreetType(cursor.getString(cursor.getColumnIndex("streetType")));
		object.setStreet(cursor.getString(cursor.getColumnIndex("street")));
		object.setStreetNumber(cursor.getString(cursor.getColumnIndex("streetNumber")));
		object.setNeighborhood(cursor.getString(cursor.getColumnIndex("neighborhood")));
		object.setCity(cursor.getString(cursor.getColumnIndex("city")));
		object.setAddressGeocoordinate(cursor.getString(cursor.getColumnIndex("addressGeocoordinate")));
		object.setLastCapturedLatitude(cursor.getString(cursor.getColumnIndex("lastCapturedLatitude")));
		object.setLastCapturedLongitude(cursor.getString(cursor.getColumnIndex("lastCapturedLongitude")));
		object.setLastDateAndTimeGeocoordinatesCapture(cursor.getString(cursor.getColumnIndex("lastDateAndTimeGeocoordinatesCapture")));
		object.setLinkedWithFacebook(cursor.getInt(cursor.getColumnIndex("linkedWithFacebook")) == 1);
		object.setLoginMode(cursor.getInt(cursor.getColumnIndex("loginMode")));
		// A NULL column stays null instead of reaching valueOf, which throws on null; any other
		// text must be the exact name of a LoginType constant, and a stored name that no longer
		// exists makes valueOf throw IllegalArgumentException.
		String loginType = cursor.getString(cursor.getColumnIndex("loginType"));
		object.setLoginType(loginType == null ? null : LoginType.valueOf(loginType));
		// The integer written from getIdentifier is parsed back into a PasswordValidation.
		object.setPasswordValidation(PasswordValidation.parseByIdentifier(cursor.getInt(cursor.getColumnIndex("passwordValidation"))));
		return object;
	}
}
