/*
 * Applies each incoming agent record to the current agent and saves it. onExtractBegin must run
 * first, because extractRecord writes into the agent it loads. Columns are read strictly in order,
 * including two skipped ones, so the read sequence must match the record layout.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.type.PasswordValidation;

public class AgentExtractor extends EntityExtractor {
	private AgentService agentService;
	/**
	 * Set by onExtractBegin; every record in one extraction overwrites this same object.
	 */
	private Agent agent;

	public AgentExtractor(Context pContext) {
		agentService = new AgentService(pContext);
	}

	@Override
	public CrudService getService() {
		return agentService;
	}

	@Override
	public void onExtractBegin() {
		agent = agentService.getCurrentAgent();
	}

	@Override
	public void extractRecord(RecordData pRecordData) {
		agent.setCustomField1(pRecordData.getNextString());
		agent.setCustomField2(pRecordData.getNextString());
		agent.setCustomField3(pRecordData.getNextString());
		agent.setCustomField4(pRecordData.getNextString());
		agent.setCustomField5(pRecordData.getNextString());
		agent.setCustomField6(pRecordData.getNextString());
		agent.setCustomField7(pRecordData.getNextString());
		agent.setCustomField8(pRecordData.getNextString());
		agent.setCustomField9(pRecordData.getNextString());
		agent.setCustomField10(pRecordData.getNextString());
		// This column is unused but must be consumed so that login lines up.
		pRecordData.skip();
		String login = pRecordData.getNextString(); // Matricula
		String password = pRecordData.getNextString();// Senha
		// Login and password are passed together in one call rather than set separately.
		agent.setLogin(login, password);
		// Another unused column, skipped so that the central id lines up.
		pRecordData.skip();
		agent.setCentralId(pRecordData.getNextLong());	// id
		agent.setCentralClientId(pRecordData.getNextLong());	// idClient
		agent.setAppVersion(pRecordData.getNextString());	// appversion

		agent.setEmail(pRecordData.getNextString());	// email
		agent.setMemorizePassword(pRecordData.getNextBooleanAs1Or0());	//memorizePassword
		agent.setPasswordValidation(PasswordValidation.parseByIdentifier(pRecordData.getNextInt()));	// passwordValidation
		agent.setAlternativeIdentifier(pRecordData.getNextString());	// alternativeIdentifier
		agent.setName(pRecordData.getNextString());	// name
		agent.setUrlImageAgent(pRecordData.getNextString()); // urlImageAgent
		agent.setCellphoneIDD(pRecordData.getNextString());	//IDDCelular
		agent.setCellphoneDDD(pRecordData.getNextString());	//DDDCelular
		agent.setCellphone(pRecordData.getNextString());	// cellPhone
		agent.setIdd(pRecordData.getNextString());	// IDD
		agent.setDdd(pRecordData.getNextString());	// DDD
		agent.setPhone(pRecordData.getNextString());	// phone
		agent.setActiveToWork(pRecordData.getNextBooleanAs1Or0());	//activeToWork

		agent.setLastDateSituation(pRecordData.getNextString());
		agent.setLastHourSituation(pRecordData.getNextString());
		agent.setStreetType(pRecordData.getNextString());
		agent.setStreet(pRecordData.getNextString());
		agent.setStreetNumber(pRecordData.getNextString());
		agent.setNeighborhood(pRecordData.getNextString());
		agent.setCity(pRecordData.getNextString());
		agent.setAddressGeocoordinate(pRecordData.getNextString());

		// The same agent object is saved after each record, not once per extraction.
		agentService.createOrUpdate(agent);
	}
}
