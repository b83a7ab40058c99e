/*
 * Gson target for one retroalimentation rule. Gson fills the fields from JSON, and they are only
 * read afterwards, because there are no setters.
 */
package com.cyvavik.umovandroid.model.retroalimentation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One rule of an activity task's retroalimentation JSON: at which moment, on which entity and
 * with which operation the answers of section fields are written back.
 */
public class Retroalimentation {

	/**
	 * The two entity names that a rule's entity string is compared against.
	 */
	public static final String ENTITY_TASK = "task";
	public static final String ENTITY_CUSTOM_ENTITY_ENTRY = "customEntityEntry";

	public enum Operation {
		@SerializedName("insert") INSERT,
		@SerializedName("update") UPDATE,
		@SerializedName("insertOrUpdate") INSERT_OR_UPDATE;

		/**
		 * Each check is an identity test, so INSERT_OR_UPDATE answers false to both
		 * isInsertOperation and isUpdateOperation and true only to isInsertOrUpdateOperation.
		 */
		public boolean isInsertOperation() {
			return this == INSERT;
		}

		public boolean isUpdateOperation() {
			return this == UPDATE;
		}

		public boolean isInsertOrUpdateOperation() {
			return this == INSERT_OR_UPDATE;
		}
	}

	private boolean executeOnMobile;
	private int executionMoment;
	private String entity;
	private long customEntityId;
	private long recordIdSectionFieldId;
	private Operation operation;
	private List<RetroalimentationFields> retroalimentationFields;

	public boolean mustExecuteOnMobile() {
		return executeOnMobile;
	}

	public int getExecutionMoment() {
		return executionMoment;
	}

	public String getEntity() {
		return entity;
	}

	public boolean isEntityCustomEntityEntry() {
		// Calling equals on the constant first makes a null entity read as false instead of
		// throwing.
		return ENTITY_CUSTOM_ENTITY_ENTRY.equals(entity);
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	/**
	 * The section field whose answers are the ids of the entries to update.
	 */
	public long getRecordIdSectionFieldId() {
		return recordIdSectionFieldId;
	}

	public Operation getOperation() {
		return operation;
	}

	public List<RetroalimentationFields> getRetroalimentationFields() {
		return retroalimentationFields;
	}
}
