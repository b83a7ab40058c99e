/*
 * Holds one item's display data (description, extra info, icon download URL) together with the
 * names of its master group and item group and a few state flags, all as getter/setter pairs.
 */
package com.cyvavik.umovandroid.model;

/**
 * An item of a section (a product, an asset) that fields are answered for.
 */
public class Item extends BaseEntity {
	private String description;
	private String additionalInfo;
	private String urlIconDownload;
	/**
	 * Only a flag: setting it removes nothing, and the item stays until other code acts on it.
	 */
	private boolean delete;
	private boolean onlyHeader;
	/**
	 * masterGroupDescription and itemGroupDescription carry the group names as text, not the
	 * MasterGroup or ItemGroup objects or their ids.
	 */
	private String masterGroupDescription;
	private String itemGroupDescription;
	/**
	 * Time of the last insert or update, held as a long; 0 when never set.
	 */
	private long dateTimeOnInsertOrUpdateItem;
	/**
	 * Shares its name and type with FieldHistorical's groupingDuplicateItemId, so the two can be
	 * compared directly.
	 */
	private long groupingDuplicateItemId;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public void setUrlIconDownload(String urlIconDownload) {
		this.urlIconDownload = urlIconDownload;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isOnlyHeader() {
		return onlyHeader;
	}

	public void setOnlyHeader(boolean onlyHeader) {
		this.onlyHeader = onlyHeader;
	}

	public String getMasterGroupDescription() {
		return masterGroupDescription;
	}

	public void setMasterGroupDescription(String masterGroupDescription) {
		this.masterGroupDescription = masterGroupDescription;
	}

	public String getItemGroupDescription() {
		return itemGroupDescription;
	}

	public void setItemGroupDescription(String itemGroupDescription) {
		this.itemGroupDescription = itemGroupDescription;
	}

	public long getDateTimeOnInsertOrUpdateItem() {
		return dateTimeOnInsertOrUpdateItem;
	}

	public void setDateTimeOnInsertOrUpdateItem(long dateTimeOnInsertOrUpdateItem) {
		this.dateTimeOnInsertOrUpdateItem = dateTimeOnInsertOrUpdateItem;
	}

	public long getGroupingDuplicateItemId() {
		return groupingDuplicateItemId;
	}

	public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
		this.groupingDuplicateItemId = groupingDuplicateItemId;
	}
}
