/*
 * Keeps the record of one execution of an activity inside a task: task and activity ids, start and
 * finish text, status flags, and two sets that track which sections and which item groups are
 * completed. The sets live in memory as HashSets. They are saved and restored as flat text through
 * each paired ...List getter and setter, with every entry ended by ';'. Feeding a getter's output
 * back to its setter gives the same set, but entry order in the text follows HashSet iteration
 * rather than insertion. Item-group entries are built from three ids in one fixed pattern and are
 * matched as exact strings.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ActivityHistorical extends BaseEntity implements
		AutoIncrementIndex, Cloneable {
	private long taskId;
	private long activityId;
	private boolean changeStatusToReturnedFromField;	
	private long syncCounter;

	private int gpsRetryCount;
	private boolean taskUsingInternalId;
	private boolean waitingForMandatorySync;
	private String locationDescription;

	/**
	 * Start and finish begin as empty strings rather than null, so until set these getters return
	 * "".
	 */
	private String dateAndTimeStart = "";
	private String dateAndTimeFinish = "";

	private String identifier = "";
	private HashSet<Long> completedSectionsIds = new HashSet<Long>();
	
	private String activityTaskDescription = "";
	private String activityTaskAlternativeId = "";
	// keys formatted as "sectionId|groupId|itemGroupId"
	private HashSet<String> completedItemGroups = new HashSet<String>();
	private boolean backgroundExecution;
	private boolean blockActivityTaskExecutionEdit;
	private boolean hasAudioByActivityTask;
	private boolean selectedToBeDeleted;
	private boolean completed;
	private boolean requestHistoricalApproval;

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setDateAndTimeStart(String dateAndTimeStart) {
		this.dateAndTimeStart = dateAndTimeStart;
	}

	public String getDateAndTimeStart() {
		return dateAndTimeStart;
	}

	public void setDateAndTimeFinish(String dateAndTimeFinish) {
		this.dateAndTimeFinish = dateAndTimeFinish;
	}

	public String getDateAndTimeFinish() {
		return dateAndTimeFinish;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}

	public long getSyncCounter() {
		return syncCounter;
	}

	public void setChangeStatusToReturnedFromField(boolean changeStatusToReturnedFromField) {
		this.changeStatusToReturnedFromField = changeStatusToReturnedFromField;
	}
	
	public boolean isChangeStatusToReturnedFromField() {
		return changeStatusToReturnedFromField;
	}

	/**
	 * Replaces the whole set instead of merging into it, and null or "" leaves it empty.
	 * String.split drops trailing empty pieces, so "3;7;" from the getter gives {3, 7}. An empty
	 * middle piece, as in "3;;7", or any non-numeric piece makes Long.parseLong throw
	 * NumberFormatException, and the new set then holds only the ids parsed before it.
	 */
	public void setCompletedSectionsIdsList(final String completedSectionsIdsList) {
		
		completedSectionsIds = new HashSet<Long>();
		
		if (completedSectionsIdsList != null && completedSectionsIdsList.length() > 0) {
			final String[] sectionsIdsSeparateds = completedSectionsIdsList.split(";");
			for (String sectionId : sectionsIdsSeparateds) {
				completedSectionsIds.add(Long.parseLong(sectionId));
			}
		}
	}
	
	/**
	 * Writes each id followed by ';', the last one included, so {3, 7} becomes "3;7;" or "7;3;".
	 * An empty set gives "", which the setter reads back as empty.
	 */
	public String getCompletedSectionsIdsList() {
		
		final StringBuilder completedSectionsStringBuilder = new StringBuilder();
		
		for (Long sectionId : completedSectionsIds) {
			completedSectionsStringBuilder.append(sectionId);
			completedSectionsStringBuilder.append(';');
		}
		
		return completedSectionsStringBuilder.toString();
	}
	
	/**
	 * Adding an id that is already present changes nothing.
	 */
	public void addCompletedSectionId(final long sectionId) {
		completedSectionsIds.add(sectionId);
	}
	
	public void removeCompletedSectionId(final long sectionId) {
		completedSectionsIds.remove(sectionId);
	}
	
	public boolean containsCompletedSectionId(final long sectionId) {
		return completedSectionsIds.contains(sectionId);
	}

	public int getGpsRetryCount() {
		return gpsRetryCount;
	}

	public void setGpsRetryCount(int gpsRetryCount) {
		this.gpsRetryCount = gpsRetryCount;
	}
	
	/**
	 * Delegates to the superclass clone and only narrows the return type; this method does not
	 * itself copy completedSectionsIds or completedItemGroups.
	 */
	@Override
	public ActivityHistorical clone() throws CloneNotSupportedException {
		return (ActivityHistorical) super.clone();
	}


	public void setTaskUsingInternalId(final boolean taskUsingInternalId) {
		this.taskUsingInternalId = taskUsingInternalId;
	}

	public boolean isTaskUsingInternalId() {
		return taskUsingInternalId;
	}

	public void setActivityTaskDescription(final String activityTaskDescription) {
		this.activityTaskDescription = activityTaskDescription;
	}

	public String getActivityTaskDescription() {
		return activityTaskDescription;
	}

	public void setActivityTaskAlternativeId(final String activityTaskAlternativeId) {
		this.activityTaskAlternativeId = activityTaskAlternativeId;
	}

	public String getActivityTaskAlternativeId() {
		return activityTaskAlternativeId;
	}
	
	/**
	 * Replaces the whole set with the ';'-separated pieces as they are, without checking their
	 * form. Null or "" gives an empty set. A trailing ';' adds nothing, but an empty middle piece,
	 * as in "a;;b", is stored as an "" entry.
	 */
	public void setCompletedItemGroupsList(final String completedItemGroupsList) {
		
		completedItemGroups = new HashSet<String>();
		
		if (completedItemGroupsList != null && completedItemGroupsList.length() > 0) {
			final String[] itemGroupsSeparateds = completedItemGroupsList.split(";");
			for (String itemGroup : itemGroupsSeparateds) {
				completedItemGroups.add(itemGroup);
			}
		}
	}

	public String getCompletedItemGroupsList() {

		final StringBuilder completedItemGroupsStringBuilder = new StringBuilder();
		
		for (String itemGroup : completedItemGroups) {
			completedItemGroupsStringBuilder.append(itemGroup);
			completedItemGroupsStringBuilder.append(';');
		}
		
		return completedItemGroupsStringBuilder.toString();
	}
	
	/**
	 * Section 5, group 12 and item group 40 give the key "5|12|40". The remove and contains
	 * methods build the key in the same way, so all three must be given the same ids.
	 */
	public void addCompletedItemGroup(final long sectionId, final long groupId, final long itemGroupId) {
		final String key = String.valueOf(sectionId) + "|" + String.valueOf(groupId) + "|" + String.valueOf(itemGroupId);
		completedItemGroups.add(key);
	}
	
	public void removeCompletedItemGroup(final long sectionId, final long groupId, final long itemGroupId) {
		final String key = String.valueOf(sectionId) + "|" + String.valueOf(groupId) + "|" + String.valueOf(itemGroupId);
		completedItemGroups.remove(key);
	}
	
	/**
	 * Drops every entry whose first '|'-separated token equals the section id as text. For section
	 * 5, "5|12|40" and "5|1|2" are removed but "15|12|40" is kept, because the whole token is
	 * compared rather than a prefix.
	 */
	public void removeCompletedItemGroups(final long sectionId) {

		final String currentSectionIdToString = String.valueOf(sectionId);
		// Removal must go through the iterator; calling completedItemGroups.remove inside this
		// loop would throw ConcurrentModificationException.
		final Iterator<String> iterator = completedItemGroups.iterator();

		while (iterator.hasNext()) {

			final String next = iterator.next();
			// An entry with no token, such as an "" stored by setCompletedItemGroupsList, makes
			// nextToken throw NoSuchElementException.
			final StringTokenizer stringTokenizer = new StringTokenizer(next, "|");

			// Keeps only the text before any ';' in the first token; keys built by
			// addCompletedItemGroup contain no ';', so for them the whole token is used.
			final String sectionIdToString = stringTokenizer.nextToken().split(";")[0];

			if (sectionIdToString.equals(currentSectionIdToString)) {
				iterator.remove();
			}
		}
	}
	
	public boolean containsCompletedItemGroup(final long sectionId, final long groupId, final long itemGroupId) {
		final String key = String.valueOf(sectionId) + "|" + String.valueOf(groupId) + "|" + String.valueOf(itemGroupId);
		return completedItemGroups.contains(key);
	}

	public boolean isWaitingForMandatorySync() {
		return waitingForMandatorySync;
	}

	public void setWaitingForMandatorySync(boolean waitingForMandatorySync) {
		this.waitingForMandatorySync = waitingForMandatorySync;
	}

	public String getLocationDescription() {
		return locationDescription;
	}

	public void setLocationDescription(String locationDescription) {
		this.locationDescription = locationDescription;
	}
	
	public boolean isSelectedToBeDeleted() {
		return selectedToBeDeleted;
	}

	public void setSelectedToBeDeleted(boolean selectedToBeDeleted) {
		this.selectedToBeDeleted = selectedToBeDeleted;
	}

	public boolean isBackgroundExecution() {
		return backgroundExecution;
	}

	public void setBackgroundExecution(boolean backgroundExecution) {
		this.backgroundExecution = backgroundExecution;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public boolean isBlockActivityTaskExecutionEdit() {
		return blockActivityTaskExecutionEdit;
	}

	public void setBlockActivityTaskExecutionEdit(boolean blockActivityTaskExecutionEdit) {
		this.blockActivityTaskExecutionEdit = blockActivityTaskExecutionEdit;
	}

	public boolean isRequestHistoricalApproval() {
		return requestHistoricalApproval;
	}

	public void setRequestHistoricalApproval(boolean requestHistoricalApproval) {
		this.requestHistoricalApproval = requestHistoricalApproval;
	}

	public boolean isHasAudioByActivityTask() {
		return hasAudioByActivityTask;
	}

	public void setHasAudioByActivityTask(boolean hasAudioByActivityTask) {
		this.hasAudioByActivityTask = hasAudioByActivityTask;
	}
}
