/*
 * Holds the navigation state of the agent's current execution as plain fields with getters and
 * setters, reached through a lazily created shared instance. A few settings (the task search text,
 * the GPS-check flag and the task display mode) are static instead and live apart from the
 * instance. Screens write a position before moving on and read it back later, so any ordering
 * depends only on the callers. Nothing here validates or links the fields, and setting one field
 * never clears another.
 */
package com.cyvavik.umovandroid.manager;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import java.util.List;
import java.util.Set;

/**
 * The in-memory state of the agent's current execution: task, activity, section, item and screen positions. One instance is shared by the screens.
 */
public class TaskExecutionManager {
	/**
	 * All reference fields start null, ints start at 0 and booleans start false until a setter
	 * runs; nothing here resets them.
	 */
	private Task currentTask;
	private ActivityTask currentActivityTask;
	private ActivityHistorical currentActivityHistorical;
	private ActivityType currentActivityType;
	private Agent currentAgent;
	private MobileParameters mobileParameters;
	private Section currentSection;
	/**
	 * Non-null only while a section field has moved the execution to another section;
	 * currentSectionOpennedBySectionFieldType reads just this null check.
	 */
	private Section sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;
	private MasterGroup currentMasterGroup;
	private ItemGroup currentItemGroup;
	private Item currentItem;
	/**
	 * Kept apart from currentItem; setting one leaves the other unchanged.
	 */
	private Item currentItemForExpression;
	/**
	 * List setters store the caller's reference without copying, so later changes to that list
	 * show through the getters.
	 */
	private List<Field> currentActivityFields;
	private List<FieldHistorical> currentFieldHistoricals;
	private List<Section> currentSections;
	private List<MasterGroup> allGroups;
	private List<ItemGroup> currentItemGroups;
	/**
	 * Written by setCurrentItemGroupsByCurrentMasterGroup, whose name does not match the getter's;
	 * it is separate from currentItemGroups, and nothing here keeps the two consistent.
	 */
	private List<ItemGroup> currentItemGroupsFromCurrentMasterGroup;
	/**
	 * The item search text and its results are stored independently; changing the text does not
	 * clear the old results.
	 */
	private String valueToFindOnItemsSearch;
	private List<Item> currentItemsSearchResult;
	private int currentPage;
	/**
	 * The four using-list flags are independent booleans; more than one can be true at once, since
	 * no setter clears the others.
	 */
	private boolean usingSectionList;
	private boolean usingGroupList;
	private boolean usingItemList;
	private boolean usingMasterGroupList;
	/**
	 * The last chosen positions, 0 until set; they are kept as given and are not checked against
	 * any list size.
	 */
	private int indexOfLastSelectedItem;
	private int indexOfLastSelectedItemGroup;
	private int indexOfLastSelectedMasterGroup;
	/**
	 * An int code held as given; no values are defined or checked here.
	 */
	private int whereTheSearchComes;
	private int currentItemIndex;
	private String currentPhotoTip;
	/**
	 * The display and execution modes are raw ints, 0 until set, with no range checks.
	 */
	private int modeShowItems;
	private List<ItemTag> itemsTags;
	private int itemExecutionMode;
	/**
	 * Stored by reference like the lists; a null set can be stored and is returned as is.
	 */
	private Set<String> selectedItemsTags;
	private List<TTComponent> currentComponents;
	/**
	 * Plain text passed through unchanged.
	 */
	private String webRouterData;

	public Task getCurrentTask() {
		return currentTask;
	}

	/**
	 * Setting the task does not clear the activity, section or item fields; callers must set each
	 * one.
	 */
	public void setCurrentTask(Task currentTask) {
		this.currentTask = currentTask;
	}

	public ActivityTask getCurrentActivityTask() {
		return currentActivityTask;
	}

	public void setCurrentActivityTask(ActivityTask currentActivityTask) {
		this.currentActivityTask = currentActivityTask;
	}

	public ActivityHistorical getCurrentActivityHistorical() {
		return currentActivityHistorical;
	}

	public void setCurrentActivityHistorical(ActivityHistorical currentActivityHistorical) {
		this.currentActivityHistorical = currentActivityHistorical;
	}

	public ActivityType getCurrentActivityType() {
		return currentActivityType;
	}

	public void setCurrentActivityType(ActivityType currentActivityType) {
		this.currentActivityType = currentActivityType;
	}

	public void setCurrentAgent(Agent currentAgent) {
		this.currentAgent = currentAgent;
	}

	public void setMobileParameters(MobileParameters mobileParameters) {
		this.mobileParameters = mobileParameters;
	}

	public Section getCurrentSection() {
		return currentSection;
	}

	public void setCurrentSection(Section currentSection) {
		this.currentSection = currentSection;
	}

	public MasterGroup getCurrentMasterGroup() {
		return currentMasterGroup;
	}

	public void setCurrentMasterGroup(MasterGroup currentMasterGroup) {
		this.currentMasterGroup = currentMasterGroup;
	}

	public ItemGroup getCurrentItemGroup() {
		return currentItemGroup;
	}

	public void setCurrentItemGroup(ItemGroup currentItemGroup) {
		this.currentItemGroup = currentItemGroup;
	}

	public Item getCurrentItem() {
		return currentItem;
	}

	/**
	 * Changing the item does not update currentItemIndex; the two are set separately.
	 */
	public void setCurrentItem(Item currentItem) {
		this.currentItem = currentItem;
	}

	public Item getCurrentItemForExpression() {
		return currentItemForExpression;
	}

	public void setCurrentItemForExpression(Item currentItemForExpression) {
		this.currentItemForExpression = currentItemForExpression;
	}

	public List<Field> getCurrentActivityFields() {
		return currentActivityFields;
	}

	public void setCurrentActivityFields(List<Field> currentActivityFields) {
		this.currentActivityFields = currentActivityFields;
	}

	public List<FieldHistorical> getCurrentFieldHistoricals() {
		return currentFieldHistoricals;
	}

	public void setCurrentFieldHistoricals(List<FieldHistorical> currentFieldHistoricals) {
		this.currentFieldHistoricals = currentFieldHistoricals;
	}

	public List<Section> getCurrentSections() {
		return currentSections;
	}

	public void setCurrentSections(List<Section> currentSections) {
		this.currentSections = currentSections;
	}

	public List<MasterGroup> getAllGroups() {
		return allGroups;
	}

	public void setAllGroups(List<MasterGroup> allGroups) {
		this.allGroups = allGroups;
	}

	public List<ItemGroup> getCurrentItemGroups() {
		return currentItemGroups;
	}

	public void setCurrentItemGroups(List<ItemGroup> currentItemGroups) {
		this.currentItemGroups = currentItemGroups;
	}

	public List<ItemGroup> getCurrentItemGroupsFromCurrentMasterGroup() {
		return currentItemGroupsFromCurrentMasterGroup;
	}

	/**
	 * Null until set; an empty string is stored as given, not turned into null.
	 */
	public String getValueToFindOnItemsSearch() {
		return valueToFindOnItemsSearch;
	}

	public void setValueToFindOnItemsSearch(String valueToFindOnItemsSearch) {
		this.valueToFindOnItemsSearch = valueToFindOnItemsSearch;
	}

	public List<Item> getCurrentItemsSearchResult() {
		return currentItemsSearchResult;
	}

	public void setCurrentItemsSearchResult(List<Item> currentItemsSearchResult) {
		this.currentItemsSearchResult = currentItemsSearchResult;
	}

	/**
	 * 0 until set; page bounds are not checked here.
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public boolean isUsingSectionList() {
		return usingSectionList;
	}

	public void setUsingSectionList(boolean usingSectionList) {
		this.usingSectionList = usingSectionList;
	}

	public boolean isUsingGroupList() {
		return usingGroupList;
	}

	public void setUsingGroupList(boolean usingGroupList) {
		this.usingGroupList = usingGroupList;
	}

	public boolean isUsingItemList() {
		return usingItemList;
	}

	public void setUsingItemList(boolean usingItemList) {
		this.usingItemList = usingItemList;
	}

	public boolean isUsingMasterGroupList() {
		return usingMasterGroupList;
	}

	public void setUsingMasterGroupList(boolean usingMasterGroupList) {
		this.usingMasterGroupList = usingMasterGroupList;
	}

	public int getIndexOfLastSelectedItem() {
		return indexOfLastSelectedItem;
	}

	public void setIndexOfLastSelectedItem(int indexOfLastSelectedItem) {
		this.indexOfLastSelectedItem = indexOfLastSelectedItem;
	}

	public int getIndexOfLastSelectedItemGroup() {
		return indexOfLastSelectedItemGroup;
	}

	public void setIndexOfLastSelectedItemGroup(int indexOfLastSelectedItemGroup) {
		this.indexOfLastSelectedItemGroup = indexOfLastSelectedItemGroup;
	}

	public int getIndexOfLastSelectedMasterGroup() {
		return indexOfLastSelectedMasterGroup;
	}

	public void setIndexOfLastSelectedMasterGroup(int indexOfLastSelectedMasterGroup) {
		this.indexOfLastSelectedMasterGroup = indexOfLastSelectedMasterGroup;
	}

	public int getWhereTheSearchComes() {
		return whereTheSearchComes;
	}

	public void setWhereTheSearchComes(int whereTheSearchComes) {
		this.whereTheSearchComes = whereTheSearchComes;
	}

	public int getCurrentItemIndex() {
		return currentItemIndex;
	}

	/**
	 * Any int is accepted, including negatives; the value is not checked against currentSections
	 * or the search results.
	 */
	public void setCurrentItemIndex(int currentItemIndex) {
		this.currentItemIndex = currentItemIndex;
	}

	public String getCurrentPhotoTip() {
		return currentPhotoTip;
	}

	public void setCurrentPhotoTip(String currentPhotoTip) {
		this.currentPhotoTip = currentPhotoTip;
	}

	public int getModeShowItems() {
		return modeShowItems;
	}

	public void setModeShowItems(int modeShowItems) {
		this.modeShowItems = modeShowItems;
	}

	public List<ItemTag> getItemsTags() {
		return itemsTags;
	}

	public void setItemsTags(List<ItemTag> itemsTags) {
		this.itemsTags = itemsTags;
	}

	public int getItemExecutionMode() {
		return itemExecutionMode;
	}

	public void setItemExecutionMode(int itemExecutionMode) {
		this.itemExecutionMode = itemExecutionMode;
	}

	/**
	 * May return null before the first set; no empty set is created here.
	 */
	public Set<String> getSelectedItemsTags() {
		return selectedItemsTags;
	}

	public void setSelectedItemsTags(Set<String> selectedItemsTags) {
		this.selectedItemsTags = selectedItemsTags;
	}

	public List<TTComponent> getCurrentComponents() {
		return currentComponents;
	}

	public void setCurrentComponents(List<TTComponent> currentComponents) {
		this.currentComponents = currentComponents;
	}

	public String getWebRouterData() {
		return webRouterData;
	}

	public void setWebRouterData(String webRouterData) {
		this.webRouterData = webRouterData;
	}

	/**
	 * These static fields belong to the class, not the instance, so their values are held apart
	 * from whatever getInstance returns.
	 */
	private static TaskExecutionManager instance;
	private static String valueToFindOnTasksSearch;
	/**
	 * False until set; it stays set for the life of the process unless a caller resets it.
	 */
	private static boolean checkGPSOnMenuAlreadyDone;
	private static int modeShowTasks;

	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls still share one
	 * instance; later reads and writes of its fields are not synchronized. The public default
	 * constructor still allows separate instances, each with its own state.
	 */
	public static synchronized TaskExecutionManager getInstance() {
		if (instance == null) {
			instance = new TaskExecutionManager();
		}
		return instance;
	}

	public static String getValueToFindOnTasksSearch() {
		return valueToFindOnTasksSearch;
	}

	/**
	 * Static like the GPS flag, so the text is kept across uses of the shared instance.
	 */
	public static void setValueToFindOnTasksSearch(String value) {
		valueToFindOnTasksSearch = value;
	}

	public static boolean isCheckGPSOnMenuAlreadyDone() {
		return checkGPSOnMenuAlreadyDone;
	}

	public static void setCheckGPSOnMenuAlreadyDone(boolean done) {
		checkGPSOnMenuAlreadyDone = done;
	}

	public static int getModeShowTasks() {
		return modeShowTasks;
	}

	public static void setModeShowTasks(int mode) {
		modeShowTasks = mode;
	}

	/**
	 * The item groups of the current master group.
	 */
	public void setCurrentItemGroupsByCurrentMasterGroup(List<ItemGroup> itemGroups) {
		// Stored by reference; the name differs from getCurrentItemGroupsFromCurrentMasterGroup,
		// which reads this value.
		this.currentItemGroupsFromCurrentMasterGroup = itemGroups;
	}

	/**
	 * The section to go back to, while a section field's item selection opened another section.
	 */
	public void setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(Section section) {
		// Passing null marks the return as done; any non-null value makes
		// currentSectionOpennedBySectionFieldType true.
		this.sectionBeforeSelectItemOfAnotherSectionBySectionFieldType = section;
	}

	public Section getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType() {
		return sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;
	}

	/**
	 * True exactly when a section to go back to is stored; no other state is consulted.
	 */
	public boolean currentSectionOpennedBySectionFieldType() {
		return sectionBeforeSelectItemOfAnotherSectionBySectionFieldType != null;
	}
}
