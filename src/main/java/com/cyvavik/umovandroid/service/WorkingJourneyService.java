/*
 * Keeps one working journey row per task and day, updated each time an activity is executed, but
 * only when the feature toggle enables it. A new row gets first and last execution times, time
 * totals, time since the last finished task, traveled distance and a count of 1. An existing row
 * has its last execution time, totals, distance and negative flag refreshed, and its count
 * increased. When the task has no executed activities left, its rows move to the ready-to-be-sent
 * table and the finish time is saved in AppRuntime. That saved time feeds the next new row's time
 * without execution.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.WorkingJourneyDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.WorkingJourney;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.Calendar;
import java.util.Date;

public class WorkingJourneyService extends CrudService<WorkingJourney> {

	private WorkingJourneyDAO dao;
	private UMovUtils uMovUtils;
	
	/**
	 * Created lazily on first use and reused afterwards.
	 */
	public UMovUtils getuMovUtils() {
		if(uMovUtils == null) {
			uMovUtils = new UMovUtils(getContext());
		}
		return uMovUtils;
	}
	
	/**
	 * Seconds and milliseconds are zeroed, so "now" has minute precision.
	 */
	private Date getNow(){
		Calendar now = Calendar.getInstance();
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		return now.getTime();
	}

	public WorkingJourneyService(Context context) {
		super(new WorkingJourneyDAO(context));
		this.dao = (WorkingJourneyDAO) getDAO();
	}

	public void createOrUpdateWorkingJourney(ActivityTask activityTask, ActivityHistorical activityHistorical) {
		FeatureToggleService featureToggleService = new FeatureToggleService(getContext());

		if(featureToggleService.getFeatureToggle().isEnableWorkingJourney()) {
			AgentService agentService = new AgentService(getContext());
			NumberFormatter numberFormatter = new NumberFormatter();
			DateFormatter dateFormatter = new DateFormatter();
			Date now = this.getNow();
			// The lookup uses the same date format that is stored in the date field of new rows,
			// so a second activity on the same task and day finds the existing row.
			WorkingJourney workingJourney = this.getWorkingJourneyByTaskIdAndCurrentDate(activityHistorical.getTaskId(), dateFormatter.convertDateToStringDBFormat(now, true, false));
			if(workingJourney == null) {
				workingJourney = new WorkingJourney();
				workingJourney.setAgentId(agentService.getCurrentAgent().getCentralId());
				workingJourney.setTaskId(activityHistorical.getTaskId());
				workingJourney.setClientId(agentService.getCurrentAgent().getCentralClientId());
				workingJourney.setDate(dateFormatter.convertDateToStringDBFormat(now, true, false));
				// First execution is the activity start time, and last execution is set equal to
				// it. The task time computed next is therefore this activity's finish minus its
				// start.
				workingJourney.setDateHourFirstExecution(dateFormatter.convertDateToStringDBFormat(dateFormatter.convertStringInternalFormatToDateAndTime(activityHistorical.getDateAndTimeStart()), true, true));
				workingJourney.setDateHourLastExecution(workingJourney.getDateHourFirstExecution());
				workingJourney.setTotalTaskTime(this.getTotalTaskTime(workingJourney, activityHistorical, dateFormatter, numberFormatter));
				workingJourney.setTotalWorkedTime(this.getTotalWorkedTime(activityTask, workingJourney, activityHistorical, dateFormatter, numberFormatter));
				// Must run after the task and worked totals are set, because it reads both back
				// from the journey.
				workingJourney.setTotalNotWorkedTime(this.getTotalNotWorkedTime(workingJourney, numberFormatter));

				AppRuntime appRuntime = new AppRuntime(getContext());
				// Gives "00:00" when no task has finished yet or when the last finish was not
				// today.
				workingJourney.setTotalTimeWithoutExecution(this.getTotalTimeSinceLastTask(now, appRuntime.getDateAndTimeSinceLastTask(), dateFormatter, numberFormatter));
				workingJourney.setTotalTraveledDistance(this.getTotalTraveledDistance(activityHistorical.getTaskId()));
				workingJourney.setNegativeExecution(activityTask.isNegativeExecution() ? "1" : "0");
				workingJourney.setTotalExecutedActivities(1);
				this.create(workingJourney);
			} else {
				// Only the last execution time moves forward; the first execution time is never
				// changed after creation.
				workingJourney.setDateHourLastExecution(dateFormatter.convertDateToStringDBFormat(dateFormatter.convertStringInternalFormatToDateAndTime(activityHistorical.getDateAndTimeFinish()), true, true));
				workingJourney.setTotalTaskTime(this.getTotalTaskTime(workingJourney, activityHistorical, dateFormatter, numberFormatter));
				workingJourney.setTotalWorkedTime(this.getTotalWorkedTime(activityTask, workingJourney, activityHistorical, dateFormatter, numberFormatter));
				workingJourney.setTotalNotWorkedTime(this.getTotalNotWorkedTime(workingJourney, numberFormatter));
				workingJourney.setTotalTraveledDistance(this.getTotalTraveledDistance(activityHistorical.getTaskId()));
				// The negative flag can only change from "0" to "1"; once it is "1" it stays.
				if(workingJourney.getNegativeExecution().equals("0")){
					workingJourney.setNegativeExecution(activityTask.isNegativeExecution() ? "1" : "0");
				}
				workingJourney.setTotalExecutedActivities(workingJourney.getTotalExecutedActivities() + 1);
				this.update(workingJourney);
			}

			// The task counts as finalized when the executed-activity count is zero.
			if(taskWasFinalized(activityHistorical.getTaskId())){
				WorkingJourneyReadyToBeSentService workingJourneyReadyToBeSentService = new WorkingJourneyReadyToBeSentService(this.getContext());
				boolean moveResult = workingJourneyReadyToBeSentService.moveWorkingJourneysToReadyToBeSent(this.retrieveByTaskId(activityHistorical.getTaskId()).getQueryResult());
				// The rows are deleted only if the move committed; otherwise they stay here.
				if(moveResult) {
					this.deleteByTaskId(activityHistorical.getTaskId());
				}
				// The finish timestamp is recorded even when the move failed.
				new AppRuntime(getContext()).setDateAndTimeSinceLastTask(dateFormatter.convertDateToStringDBFormat(now, true, true));
			}
		}
	}

	private boolean taskWasFinalized(long taskId) {
		TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(getContext());
		return taskActivityTaskRelationshipService.getExecutedActivitiesCountOnTask(taskId) == 0;
	}

	public WorkingJourney getWorkingJourneyByTaskIdAndCurrentDate(long taskId, String currentDate) {
		return this.dao.getWorkingJourneyByTaskIdAndCurrentDate(taskId, currentDate);
	}

	public DataResult<WorkingJourney> retrieveByTaskId(long taskId) {
		return this.dao.retrieveByTaskId(taskId);
	}

	public DataResult<WorkingJourney> deleteByTaskId(long taskId) {
		return this.dao.deleteByTaskId(taskId);
	}

	/**
	 * Measured from the stored first execution to this activity's finish. Example: 08:00 to 10:30
	 * gives 9,000,000 ms before formatting.
	 */
	public String getTotalTaskTime(WorkingJourney workingJourney, ActivityHistorical activityHistorical, DateFormatter dateFormatter, NumberFormatter numberFormatter) {
		long millisecondsFirstExecution = dateFormatter.convertStringDBFormatToDate(workingJourney.getDateHourFirstExecution()).getTime();
		long millisecondsLastExecution = dateFormatter.convertStringInternalFormatToDateAndTime(activityHistorical.getDateAndTimeFinish()).getTime();
		long millisecondsTotalTask = millisecondsLastExecution - millisecondsFirstExecution;
		return numberFormatter.convertMillisecondsToHoursAndMinutes(millisecondsTotalTask);
	}

	/**
	 * Adds this activity's duration to the stored total. Example: an activity from 09:00 to 09:45
	 * adds 2,700,000 ms. Activities not marked to count toward the working journey leave the total
	 * unchanged.
	 */
	public String getTotalWorkedTime(ActivityTask activityTask, WorkingJourney workingJourney, ActivityHistorical activityHistorical, DateFormatter dateFormatter, NumberFormatter numberFormatter) {
		if (activityTask.isConsiderWorkingJourney()) {
			long millisecondsActivityStart = dateFormatter.convertStringInternalFormatToDateAndTime(activityHistorical.getDateAndTimeStart()).getTime();
			long millisecondsActivityFinish = dateFormatter.convertStringInternalFormatToDateAndTime(activityHistorical.getDateAndTimeFinish()).getTime();
			long millisecondsActivityTotal = millisecondsActivityFinish - millisecondsActivityStart;
			long millisecondsPreviouslyWorked = numberFormatter.getMillisecondsFromHoursAndMinutes(workingJourney.getTotalWorkedTime());
			long newMillisecondsTotalWorked = millisecondsActivityTotal + millisecondsPreviouslyWorked;
			return numberFormatter.convertMillisecondsToHoursAndMinutes(newMillisecondsTotalWorked);
		}
		return workingJourney.getTotalWorkedTime();
	}

	/**
	 * Task time minus worked time. Example: 9,000,000 − 2,700,000 = 6,300,000 ms.
	 */
	public String getTotalNotWorkedTime(WorkingJourney workingJourney, NumberFormatter numberFormatter) {
		long millisecondsTotalTask = numberFormatter.getMillisecondsFromHoursAndMinutes(workingJourney.getTotalTaskTime());
		long millisecondsTotalWorked = numberFormatter.getMillisecondsFromHoursAndMinutes(workingJourney.getTotalWorkedTime());
		long millisecondsResult = millisecondsTotalTask - millisecondsTotalWorked;
		return numberFormatter.convertMillisecondsToHoursAndMinutes(millisecondsResult);
	}

	/**
	 * The gap is measured from the last task finish to the minute-truncated now, and only when
	 * that finish happened today.
	 */
	public String getTotalTimeSinceLastTask(Date now, String dateAndTimeSinceLastTask, DateFormatter dateFormatter, NumberFormatter numberFormatter) {
		if (TextUtils.isEmpty(dateAndTimeSinceLastTask)) {
			return "00:00";
		}

		Date dateLastTask = dateFormatter.convertStringDBFormatToDate(dateAndTimeSinceLastTask);
		if (this.getuMovUtils().isToday(dateLastTask)) {
			long millisecondsNow = now.getTime();
			long millisecondsLastTask = dateLastTask.getTime();
			long millisecondsResult = millisecondsNow - millisecondsLastTask;
			return numberFormatter.convertMillisecondsToHoursAndMinutes(millisecondsResult);
		}
		return "00:00";
	}

	/**
	 * Sums the task's recorded geo-position distances; the result replaces the stored distance
	 * rather than being added to it.
	 */
	private int getTotalTraveledDistance(long taskId) {
		GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(getContext());
		return geoPositionHistoricalService.getSumOfDistancesFromTask(taskId);
	}
}
