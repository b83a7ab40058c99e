/*
 * Holds one section's description and display options: whether it uses a default item, whether it
 * is mandatory or only for consultation, and how its fields screen behaves. It also keeps the last
 * master group and item group picked. Every member is a getter/setter pair, and every boolean
 * starts false.
 */
package com.cyvavik.umovandroid.model;

/**
 * A section of an activity: a group of fields, filled per item.
 */
public class Section extends BaseEntity {
	private String description;
	/**
	 * usesDefaultItem and defaultItem are set separately, so the flag can be true while
	 * defaultItem is still null.
	 */
	private boolean usesDefaultItem;
	private Item defaultItem;
	private boolean activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;
	/**
	 * lastMasterGroupSelected and lastItemGroupSelected hold whole objects and are null until set.
	 */
	private MasterGroup lastMasterGroupSelected;
	private ItemGroup lastItemGroupSelected;
	private boolean showSomeFieldsPage;
	/**
	 * Stored independently of mandatory; both may be true at once, since nothing here checks them
	 * together.
	 */
	private boolean consultationSection;
	private boolean focusOnFirstEditableField;
	private boolean canAlternateItemsOnFieldsScreen;
	/**
	 * Starts false, so a section is optional unless set otherwise.
	 */
	private boolean mandatory;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isUsesDefaultItem() {
		return usesDefaultItem;
	}

	public void setUsesDefaultItem(boolean usesDefaultItem) {
		this.usesDefaultItem = usesDefaultItem;
	}

	public Item getDefaultItem() {
		return defaultItem;
	}

	public void setDefaultItem(Item defaultItem) {
		this.defaultItem = defaultItem;
	}

	public boolean isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted() {
		return activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;
	}

	public void setActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(boolean activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted) {
		this.activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted = activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;
	}

	public MasterGroup getLastMasterGroupSelected() {
		return lastMasterGroupSelected;
	}

	public void setLastMasterGroupSelected(MasterGroup lastMasterGroupSelected) {
		this.lastMasterGroupSelected = lastMasterGroupSelected;
	}

	public ItemGroup getLastItemGroupSelected() {
		return lastItemGroupSelected;
	}

	public void setLastItemGroupSelected(ItemGroup lastItemGroupSelected) {
		this.lastItemGroupSelected = lastItemGroupSelected;
	}

	public boolean isShowSomeFieldsPage() {
		return showSomeFieldsPage;
	}

	public void setShowSomeFieldsPage(boolean showSomeFieldsPage) {
		this.showSomeFieldsPage = showSomeFieldsPage;
	}

	public boolean isConsultationSection() {
		return consultationSection;
	}

	public void setConsultationSection(boolean consultationSection) {
		this.consultationSection = consultationSection;
	}

	public boolean isFocusOnFirstEditableField() {
		return focusOnFirstEditableField;
	}

	public void setFocusOnFirstEditableField(boolean focusOnFirstEditableField) {
		this.focusOnFirstEditableField = focusOnFirstEditableField;
	}

	public boolean isCanAlternateItemsOnFieldsScreen() {
		return canAlternateItemsOnFieldsScreen;
	}

	public void setCanAlternateItemsOnFieldsScreen(boolean canAlternateItemsOnFieldsScreen) {
		this.canAlternateItemsOnFieldsScreen = canAlternateItemsOnFieldsScreen;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
}
