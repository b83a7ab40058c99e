/*
 * Checks that PersonAttributeRetriever answers person attributes from the stored agent. It covers
 * named attributes, the numbered custom slot, a custom field looked up by its description, and the
 * empty answers given to a visitor login.
 */
package com.cyvavik.umovandroid.expressions;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.type.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonAttributeRetrieverTest {

	@Test
	public void personAttributesComeFromTheStoredAgent() {
		Context context = RuntimeEnvironment.getApplication();
		// The full reset empties both the agent and the custom field tables, so only the rows
		// written here are read.
		DataBaseManager.getInstance(context).deleteTablesContentOnDataReset(true);
		Agent agent = new Agent();
		agent.setId(1);
		agent.setCentralId(77);
		agent.setName("Ana Lima");
		agent.setEmail("ana@example.org");
		agent.setCellphone("99887766");
		agent.setCustomField3("north");
		agent.setActiveToWork(true);
		new AgentService(context).update(agent);

		PersonAttributeRetriever retriever = new PersonAttributeRetriever(context, TaskExecutionManager.getInstance());
		assertEquals("ana@example.org", retriever.getPersonFieldValue("email").toString());
		assertEquals("Ana Lima", retriever.getPersonFieldValue("name").toString());
		// A numeric key selects the agent's numbered custom field, so "3" returns customField3.
		assertEquals("north", retriever.getPersonFieldValue("3").toString());
		assertEquals("99887766", retriever.getPersonFieldValue("cellphone").toString());
		// With the agent active to work, lastSituation answers "1".
		assertEquals("1", retriever.getPersonFieldValue("lastSituation").toString());
		SQLiteDatabase db = DataBaseManager.getInstance(context).getSqLiteDatabase();
		db.execSQL("insert into CUSTOMFIELD (centralId, type, description) values (61, 'A', 'Region')");
		// The value is matched through the agent's centralId 77 as entityId, with entityType 1,
		// and the name "Region" is resolved to custom field 61 through its description.
		db.execSQL("insert into CUSTOMFIELDVALUE (entityId, customFieldId, externalValue, entityType) values (77, 61, 'Northeast', 1)");
		assertEquals("Northeast", retriever.getPersonFieldValue("Region").toString());

		agent.setLoginType(LoginType.VISITOR);
		new AgentService(context).update(agent);
		// After the login type is changed to VISITOR, the same name attribute comes back empty.
		assertEquals("", retriever.getPersonFieldValue("name").toString());
	}
}
