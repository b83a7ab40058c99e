/*
 * Turns a person attribute name used in expressions into an ExpressionValue that pairs a display
 * label with the current agent's value. Fixed names map to Agent getters, with labels taken from
 * LanguageService keys or Android string resources. Any other name is looked up as a custom field
 * of the agent through the inherited custom field service, and getCustomFieldEntityType reports
 * the entity as PERSON.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.LoginType;

public class PersonAttributeRetriever extends DefaultEntitiesAttributeRetriever {
	
	public PersonAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
		super(context,taskExecutionManager);
	}

	/**
	 * Loads the current agent on every call. The label defaults to the key "person.customField"
	 * plus the name, so "3" reads person.customField3, and each branch after "10" replaces it.
	 * Names match exactly and case-sensitively, so a spelling such as "Email" falls through to the
	 * custom field lookup at the end.
	 */
	public ExpressionValue getPersonFieldValue(String fieldName) {
		Agent agent = new AgentService(getContext()).getCurrentAgent();
		String label = LanguageService.getValue(getContext(), "person.customField" + fieldName);
		if (fieldName.equals("1")) {
			return new ExpressionValue(label, agent.getCustomField1());
		} else if (fieldName.equals("2")) {
			return new ExpressionValue(label, agent.getCustomField2());
		} else if (fieldName.equals("3")) {
			return new ExpressionValue(label, agent.getCustomField3());
		} else if (fieldName.equals("4")) {
			return new ExpressionValue(label, agent.getCustomField4());
		} else if (fieldName.equals("5")) {
			return new ExpressionValue(label, agent.getCustomField5());
		}else if (fieldName.equals("6")) {
				return new ExpressionValue(label, agent.getCustomField6());
		}else if (fieldName.equals("7")) {
			return new ExpressionValue(label, agent.getCustomField7());
		}else if (fieldName.equals("8")) {
			return new ExpressionValue(label, agent.getCustomField8());
		}else if (fieldName.equals("9")) {
			return new ExpressionValue(label, agent.getCustomField9());
		}else if (fieldName.equals("10")) {
			return new ExpressionValue(label, agent.getCustomField10());
		} else if (fieldName.equals("11")) {
			// Name "11" returns the app version rather than an eleventh custom field, with its own
			// label.
			label = LanguageService.getValue(getContext(), "general.appVersion");
			return new ExpressionValue(label, agent.getAppVersion());
		} else if (fieldName.equals("email")) {
			label = LanguageService.getValue(getContext(), "agent.email");
			return new ExpressionValue(label, agent.getEmail());
		} else if (fieldName.equals("name")) {
			label = LanguageService.getValue(getContext(), "agent.name");
			// Visitor logins get an empty name but keep the label.
			if(agent.getLoginType()== LoginType.VISITOR) {
				return new ExpressionValue(label, "");
			}
			return new ExpressionValue(label, agent.getName());
		} else if (fieldName.equals("idiom")) {
			label = LanguageService.getValue(getContext(), "agent.idiom");
			// The language comes from the system parameters locale, not from the agent.
			return new ExpressionValue(label, getSystemParameters().getLocale());
		} else if (fieldName.equals("alternativeIdentifier")){
			label = LanguageService.getValue(getContext(), "agent.alternativeIdentifier");
			return new ExpressionValue(label, agent.getAlternativeIdentifier());
		} else if (fieldName.equals("cellphoneIdd")) {
			// Phone and situation labels come from Android string resources instead of
			// LanguageService.
			label = getContext().getResources().getString(R.string.cellphoneIdd);
			return new ExpressionValue(label, agent.getCellphoneIDD());
		} else if (fieldName.equals("cellphoneStd")) {
			label = getContext().getResources().getString(R.string.cellphoneDdd);
			return new ExpressionValue(label, agent.getCellphoneDDD());
		} else if (fieldName.equals("cellphone")) {
			label = getContext().getResources().getString(R.string.cellphone);
			return new ExpressionValue(label, agent.getCellphone());
		} else if (fieldName.equals("phoneIdd")) {
			label = getContext().getResources().getString(R.string.phoneIdd);
			return new ExpressionValue(label, agent.getIdd());
		} else if (fieldName.equals("phoneStd")) {
			label = getContext().getResources().getString(R.string.phoneDdd);
			return new ExpressionValue(label, agent.getDdd());
		} else if (fieldName.equals("phone")) {
			label = getContext().getResources().getString(R.string.phone);
			return new ExpressionValue(label, agent.getPhone());
		} else if (fieldName.equals("lastSituation")) {
			label = getContext().getResources().getString(R.string.lastSituation);
			// Active-to-work status is returned as "1" or "0".
			return new ExpressionValue(label, agent.isActiveToWork() ? "1" : "0");
		} else if (fieldName.equals("lastDateSituation")) {
			label = getContext().getResources().getString(R.string.lastDateSituation);
			return new ExpressionValue(label, agent.getLastDateSituation());
		} else if (fieldName.equals("lastHourSituation")) {
			label = getContext().getResources().getString(R.string.lastHourSituation);
			return new ExpressionValue(label, agent.getLastHourSituation());
		} else if (fieldName.equals("geoCoordinate")){
			label = getContext().getResources().getString(R.string.agentGeocoordinates);
			return new ExpressionValue(label, agent.getAddressGeocoordinate());
		} else {
			// Any other name is read as a custom field of the agent, keyed by its central id.
			return getCustomFieldValueService().retrieveExpressionValue(agent.getCentralId(),fieldName,null,getTaskExecutionManager(),false,false);
		}
	}

	@Override
	public CustomFieldEntityType getCustomFieldEntityType() {
		return CustomFieldEntityType.PERSON;
	}
}
