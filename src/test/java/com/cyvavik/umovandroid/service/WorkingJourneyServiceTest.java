/*
 * Checks how WorkingJourneyService accumulates finished activities. With the working journey
 * toggle on, agent 77 stored, and task 42 linked to activity 1, each finish of an activity on task
 * 42 adds its times to one journey for that task and day. After the link is set back to not
 * executed, the next finish takes the journey out of the journey table and puts it in the
 * ready-to-be-sent table with that finish included.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataTestSupport;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.model.WorkingJourney;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Finished activities accumulate into the task's journey of the day; a finished task's journeys move to the ready-to-be-sent table. */
@RunWith(RobolectricTestRunner.class)
public class WorkingJourneyServiceTest {
	private Context context;
	/**
	 * Formatted once with a fixed pattern and Locale.US, so every start and finish built below
	 * falls on the same day and therefore into one journey.
	 */
	private final String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());

	@Before
	public void setUp() throws Exception {
		DataTestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		FeatureToggle featureToggle = new FeatureToggleService(context).getFeatureToggle();
		featureToggle.setEnableWorkingJourney(true);
		new FeatureToggleService(context).update(featureToggle);
		Agent agent = new Agent();
		agent.setCentralId(77);
		agent.setCentralClientId(5);
		new AgentService(context).update(agent);
		TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
		relationship.setTaskId(42);
		relationship.setActivityTaskId(1);
		// Links activity 1 to task 42, and the test later switches that link between executed and
		// not executed.
		new TaskActivityTaskRelationshipService(context).create(relationship);
	}

	/**
	 * Records one finished activity on task 42, today from start to end, flagged as negative when
	 * asked.
	 */
	private void finish(boolean negative, String start, String end) {
		ActivityTask activityTask = new ActivityTask();
		activityTask.setConsiderWorkingJourney(true);
		activityTask.setNegativeExecution(negative);
		ActivityHistorical historical = new ActivityHistorical();
		historical.setTaskId(42);
		historical.setDateAndTimeStart(today + " " + start);
		historical.setDateAndTimeFinish(today + " " + end);
		new WorkingJourneyService(context).createOrUpdateWorkingJourney(activityTask, historical);
	}

	@Test
	public void accumulatesPerTaskAndDayThenMovesWhenTheTaskIsFinished() {
		TaskActivityTaskRelationshipService relationships = new TaskActivityTaskRelationshipService(context);
		WorkingJourneyService service = new WorkingJourneyService(context);
		relationships.updateToExecuted(42, 1);
		finish(false, "08:00:00", "08:30:00");
		finish(true, "09:00:00", "09:45:00");

		List<WorkingJourney> journeys = service.retrieveByTaskId(42).getQueryResult();
		assertEquals(1, journeys.size());
		WorkingJourney journey = journeys.get(0);
		assertEquals(77, journey.getAgentId());
		// The two finishes are 08:00–08:30 and 09:00–09:45. Total task time runs from the first
		// start to the last end, giving 01:45. Worked time adds 30 and 45 minutes to give 01:15,
		// the negative one included. The 08:30–09:00 gap gives 00:30 not worked.
		assertEquals("01:45", journey.getTotalTaskTime());
		assertEquals("01:15", journey.getTotalWorkedTime());
		assertEquals("00:30", journey.getTotalNotWorkedTime());
		// Becomes "1" because one of the two finishes was negative.
		assertEquals("1", journey.getNegativeExecution());
		assertEquals(2, journey.getTotalExecutedActivities());
		assertTrue(journey.getDateHourFirstExecution().endsWith(" 08:00:00"));

		// With the link no longer executed, the next finish ends the journey.
		relationships.updateToNotExecuted(42, 1);
		finish(false, "10:00:00", "10:15:00");
		assertEquals(0, service.retrieveByTaskId(42).getQueryResult().size());
		List<WorkingJourney> ready = new WorkingJourneyReadyToBeSentService(context).retrieveAll().getQueryResult();
		assertEquals(1, ready.size());
		// The moved journey includes the third finish, 10:00–10:15: three activities, and 08:00 to
		// 10:15 gives 02:15.
		assertEquals(3, ready.get(0).getTotalExecutedActivities());
		assertEquals("02:15", ready.get(0).getTotalTaskTime());
	}
}
