/*
 * Keeps the task-execution screen state across an Android activity being destroyed and recreated,
 * using the `Bundle` given to the constructor as the only storage. `save` writes the state of
 * three collaborators into that bundle. The task manager's part is written mostly as entity ids,
 * presence flags and plain values rather than whole objects. `restore` reads the same keys back,
 * reloads each entity by id through the service classes, puts back the per-instance flags,
 * rebuilds the on-screen components and restarts background services. The restore steps must run
 * in order, because later loaders read values that earlier setters have just put on the task
 * manager. Both directions do nothing when the feature toggle is off, and any exception is logged
 * instead of thrown.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValueChangedType;
import com.cyvavik.umovandroid.model.saveAndRestoreContext.ComponentAnswerData;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.sync.AutomaticSync;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SaveAndRestoreUmovContext {

    /**
     * Used to build every service and as the activity handed to `ViewController`. `restore` casts
     * it to `Activity`, so restoring needs an activity context.
     */
    private Context context;
    /**
     * Saving writes into this bundle and restoring reads from it. Keys are prefixed with the name
     * of the object they belong to, so save and restore must use exactly the same key strings.
     */
    private Bundle bundle;

    /**
     * Read once in the constructor. A toggle change after this object exists does not affect its
     * `save` or `restore` calls.
     */
    private FeatureToggle featureToggle;

    /**
     * Creating this object reads the feature toggle through `FeatureToggleService` right away. The
     * bundle should be non-null for any call that reaches the bundle code.
     */
    public SaveAndRestoreUmovContext(Bundle savedInstanceState, Context context) {
        this.bundle = savedInstanceState;
        this.context = context;
        featureToggle = new FeatureToggleService(context).getFeatureToggle();
    }

    /**
     * Writes the three collaborators in a fixed order: expressions controller, then fields pages
     * manager, then task execution manager. If one step throws, the steps after it are skipped,
     * but keys already written stay in the bundle.
     */
    public void save(TaskExecutionManager taskExecutionManager, FieldsPagesManager fieldsPagesManager, ExpressionsController expressionsController) {
        if (featureToggle.isEnableSaveAndRestoreAndroidContext()) {
            try {
                saveExpressionsController(expressionsController);
                saveFieldsPagesManager(fieldsPagesManager);
                saveTaskExecutionManager(taskExecutionManager);
            } catch (Exception e) {
                e.printStackTrace();
                new UMovTroublesOnExecutionLogService(context).saveExceptionOnLogFile(e,
                        "Não foi possível SALVAR o contexto do uMov.me a partir da Activity " + context.getClass().getName());
            }
        }
    }

    /**
     * Restores in dependency order. The current activity is registered first. The expressions
     * controller and fields pages manager come next, because the rebuilt components are wired to
     * them. The task manager follows, then services that depend on the restored state, and bitmap
     * icons last. An exception stops the remaining steps and is only logged.
     */
    public void restore(TaskExecutionManager taskExecutionManager, FieldsPagesManager fieldsPagesManager, ExpressionsController expressionsController) {
        if (featureToggle.isEnableSaveAndRestoreAndroidContext()) {
            try {
                restoreCurrentActivity();
                restoreExpressionsController(expressionsController, taskExecutionManager);
                restoreFieldsPagesManager(fieldsPagesManager);
                restoreTaskExecutionManager(taskExecutionManager, expressionsController, fieldsPagesManager);
                restoreServices();
                BitmapStaticIcons.loadBitmapIcons(context);
            } catch (Exception e) {
                e.printStackTrace();
                new UMovTroublesOnExecutionLogService(context).saveExceptionOnLogFile(e,
                        "Não foi possível RESTAURAR o contexto do uMov.me a partir da Activity " + context.getClass().getName());
            }
        }
    }

    private void restoreCurrentActivity() {
        // A context that is not an `Activity` throws `ClassCastException` here. The catch in
        // `restore` handles it, and none of the later restore steps run.
        ViewController.setCurrentActivity((Activity) context);
    }

    /**
     * Restarts the background work that an activity restart could leave inactive: the FenviLix
     * service, automatic sync, GPS tracking, the foreground service and background data sync. It
     * runs after the task manager is restored, so these managers see the restored state.
     */
    private void restoreServices() {
        FenviLixService.getInstance(context).enableFenviLix();
        AutomaticSync.getInstance().resetAutomaticSync(context);
        GpsTrackingProviderFactory.getInstance(context).manageGpsTracking();
        new UMovForegroundService().manageEmptyForegroundService(context, false);
        new BackgroundSyncDataService().manageService(context);
    }

    /**
     * Setter order matters. The single entities are set first (agent, task, activity type,
     * activity task, historical, section, groups, item). The list loaders that follow read them
     * back through getters. For example, `loadCurrentItem` reads the section set on the line
     * before, and `loadCurrentItemGroups` reads the current task. Reordering these calls changes
     * what the loaders see.
     */
    public void restoreTaskExecutionManager(TaskExecutionManager taskExecutionManager, ExpressionsController expressionsController, FieldsPagesManager fieldsPagesManager) {
        taskExecutionManager.setCurrentAgent(loadCurrentAgent());
        taskExecutionManager.setCurrentTask(loadCurrentTask());
        taskExecutionManager.setCurrentActivityType(loadCurrentActivityType());
        taskExecutionManager.setCurrentActivityTask(loadCurrentActivityTask());
        taskExecutionManager.setCurrentActivityHistorical(loadCurrentActivityHistorical());
        taskExecutionManager.setCurrentSection(loadCurrentSection());
        taskExecutionManager.setCurrentMasterGroup(loadCurrentMasterGroup());
        taskExecutionManager.setCurrentItemGroup(loadCurrentItemGroup());
        // Needs the current section set above, because the default-item check reads it.
        taskExecutionManager.setCurrentItem(loadCurrentItem(taskExecutionManager));
        // Also reads the current section, for the case where the saved id matches the system
        // default item id.
        taskExecutionManager.setCurrentItemForExpression(loadCurrentItemForExpression(taskExecutionManager));
        taskExecutionManager.setCurrentActivityFields(loadCurrentActivityFields(taskExecutionManager));
        taskExecutionManager.setCurrentSections(loadCurrentSections(taskExecutionManager));
        taskExecutionManager.setAllGroups(loadAllGroups(taskExecutionManager));
        taskExecutionManager.setCurrentItemGroups(loadCurrentItemGroups(taskExecutionManager));
        taskExecutionManager.setCurrentItemGroupsByCurrentMasterGroup(loadCurrentItemGroupsByCurrentMasterGroup(taskExecutionManager));
        taskExecutionManager.setValueToFindOnItemsSearch(bundle.getString("taskExecutionManager_valueToFindOnItemsSearch"));
        taskExecutionManager.setCurrentItemsSearchResult(loadCurrentItemsSearchResult(taskExecutionManager));
        // `Bundle.getInt` and `getBoolean` return 0 and false for missing keys, so a bundle saved
        // without these keys restores them as 0 or false.
        taskExecutionManager.setCurrentPage(bundle.getInt("taskExecutionManager_currentPage"));
        taskExecutionManager.setUsingSectionList(bundle.getBoolean("taskExecutionManager_usingSectionList"));
        taskExecutionManager.setUsingGroupList(bundle.getBoolean("taskExecutionManager_usingGroupList"));
        taskExecutionManager.setUsingItemList(bundle.getBoolean("taskExecutionManager_usingItemList"));
        taskExecutionManager.setUsingMasterGroupList(bundle.getBoolean("taskExecutionManager_usingMasterGroupList"));
        taskExecutionManager.setIndexOfLastSelectedItem(bundle.getInt("taskExecutionManager_indexOfLastSelectedItem"));
        taskExecutionManager.setIndexOfLastSelectedItemGroup(bundle.getInt("taskExecutionManager_indexOfLastSelectedItemGroup"));
        taskExecutionManager.setIndexOfLastSelectedMasterGroup(bundle.getInt("taskExecutionManager_indexOfLastSelectedMasterGroup"));
        // Static setter, so the restored tasks-search text is shared by every
        // `TaskExecutionManager`, not only this instance.
        TaskExecutionManager.setValueToFindOnTasksSearch(bundle.getString("taskExecutionManager_valueToFindOnTasksSearch"));
        taskExecutionManager.setWhereTheSearchComes(bundle.getInt("taskExecutionManager_whereTheSearchComes"));
        // Mobile parameters are not stored in the bundle. They are read fresh from
        // `MobileParametersService`.
        taskExecutionManager.setMobileParameters(loadMobileParameters());
        TaskExecutionManager.setCheckGPSOnMenuAlreadyDone(bundle.getBoolean("taskExecutionManager_checkGPSOnMenuAlreadyDone"));
        taskExecutionManager.setCurrentItemIndex(bundle.getInt("taskExecutionManager_currentItemIndex"));
        taskExecutionManager.setCurrentPhotoTip(bundle.getString("taskExecutionManager_currentPhotoTip"));
        // This section is read back as a serialized object, not reloaded by id like the current
        // section. It keeps whatever state it had when saved.
        taskExecutionManager.setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType((Section) bundle.getSerializable("taskExecutionManager_sectionBeforeSelectItemOfAnotherSectionBySectionFieldType"));
        taskExecutionManager.setModeShowItems(bundle.getInt("taskExecutionManager_modeShowItems"));
        TaskExecutionManager.setModeShowTasks(bundle.getInt("taskExecutionManager_modeShowTasks"));
        // Needs the current section restored above. `loadItemsTags` returns null when that section
        // is null.
        taskExecutionManager.setItemsTags(loadItemsTags(taskExecutionManager));
        taskExecutionManager.setItemExecutionMode(bundle.getInt("taskExecutionManager_itemExecutionMode"));

        // These three steps run after every setter above. Component rebuilding looks up fields in
        // the current activity fields, and field historicals are loaded into the already restored
        // manager.
        restoreSelectedItemsTagsOnTaskExecutionManager(taskExecutionManager);
        restoreCurrentComponentsAndAnswersOnTaskExecutionManager(taskExecutionManager, expressionsController, fieldsPagesManager);
        restoreCurrentFieldHistoricals(taskExecutionManager);
    }

    /**
     * The agent is not saved in the bundle. It is always fetched from `AgentService`, and any
     * failure restores a null agent.
     */
    private Agent loadCurrentAgent() {
        try {
            return new AgentService(context).getCurrentAgent();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An id of 0 means no task, because `saveTaskExecutionManager` writes 0 when the current task
     * is null. The keep-on-mobile flag is not part of the stored task, so it is reapplied from the
     * bundle. Any exception during lookup results in null.
     */
    private Task loadCurrentTask() {
        try {
            long taskId = bundle.getLong("taskExecutionManager_currentTask");
            if (taskId > 0) {
                Task task = new TaskService(context).retrieveTaskWithLocal(taskId);
                if (task != null) {
                    task.setAllActivitiesConfiguredToKeepOnMobile(bundle.getBoolean("taskExecutionManager_currentTask_allActivitiesConfiguredToKeepOnMobile"));
                }
                return task;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same id-then-flags pattern as the task. With id 0 it returns null. Otherwise the retrieved
     * record gets its finisher-section flag and static image default from the bundle, but only
     * when the lookup returned an object.
     */
    private ActivityTask loadCurrentActivityTask() {
        try {
            long id = bundle.getLong("taskExecutionManager_currentActivityTask");
            if (id > 0) {
                ActivityTask activityTask = new ActivityTaskService(context).retrieveById(id);
                if (activityTask != null) {
                    activityTask.setFinalizedFromActivityFinisherSection(bundle.getBoolean("taskExecutionManager_currentActivityTask_finalizedFromActivityFinisherSection"));
                    activityTask.setStaticImageDefault(bundle.getString("taskExecutionManager_currentActivityTask_staticImageDefault"));
                }
                return activityTask;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * When the saved id is positive, the retrieved historical gets its selected-to-be-deleted flag
     * back. If the lookup returns null, the setter call throws, and the catch turns that into a
     * null historical.
     */
    private ActivityHistorical loadCurrentActivityHistorical() {
        try {
            long id = bundle.getLong("taskExecutionManager_currentActivityHistorical");
            if (id > 0) {
                ActivityHistorical activityHistorical = new ActivityHistoricalService(context).retrieveById(id);
                activityHistorical.setSelectedToBeDeleted(bundle.getBoolean("taskExecutionManager_currentActivityHistorical_selectedToBeDeleted"));
                return activityHistorical;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reloads the activity type by id. A saved value of 0, written for a null type, or any
     * exception gives null.
     */
    private ActivityType loadCurrentActivityType() {
        try {
            ActivityTypeService activityTypeService = new ActivityTypeService(context);
            long id = bundle.getLong("taskExecutionManager_currentActivityType");
            if (id > 0) {
                return activityTypeService.retrieveById(id);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds the section and its per-instance state. The finisher flag and show-fields-page flag
     * come from the bundle. The last selected master group and item group are reloaded by their
     * own ids, and each is restored only when its saved id is positive, so 0 leaves the service's
     * value in place.
     */
    private Section loadCurrentSection() {
        try {
            long id = bundle.getLong("taskExecutionManager_currentSection");
            if (id > 0) {
                Section section = new SectionService(context).retrieveById(id);
                section.setActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(bundle.getBoolean("taskExecutionManager_currentSection_activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted"));
                long lastMasterGroupId = bundle.getLong("taskExecutionManager_currentSection_lastMasterGroupSelected");
                if (lastMasterGroupId > 0) {
                    section.setLastMasterGroupSelected(new MasterGroupService(context).retrieveById(lastMasterGroupId));
                }
                long lastItemGroupId = bundle.getLong("taskExecutionManager_currentSection_lastItemGroupSelected");
                if (lastItemGroupId > 0) {
                    section.setLastItemGroupSelected(new ItemGroupService(context).retrieveById(lastItemGroupId));
                }
                section.setShowSomeFieldsPage(bundle.getBoolean("taskExecutionManager_currentSection_showSomeFieldsPage"));
                return section;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reloads the master group by id. An id of 0 or any exception gives null.
     */
    private MasterGroup loadCurrentMasterGroup() {
        try {
            long id = bundle.getLong("taskExecutionManager_currentMasterGroup");
            if (id > 0) {
                return new MasterGroupService(context).retrieveById(id);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The item count is restored from the bundle rather than recounted, so the group shows the
     * count it had when saved. A null lookup result causes an exception, which yields null.
     */
    private ItemGroup loadCurrentItemGroup() {
        try {
            long id = bundle.getLong("taskExecutionManager_currentItemGroup");
            if (id > 0) {
                ItemGroup itemGroup = new ItemGroupService(context).retrieveById(id);
                itemGroup.setCountItems(bundle.getInt("taskExecutionManager_currentItemGroup_countItems"));
                return itemGroup;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The bundle id is used only to fetch the item from `ItemService` when the current section
     * does not use a default item. After `checkSectionUsingDefaultItem`, a section that uses one
     * supplies its own default item, and the saved flags and descriptions are then written onto
     * it. A null current section throws here, and the method returns null.
     */
    private Item loadCurrentItem(TaskExecutionManager taskExecutionManager) {
        try {
            long id = bundle.getLong("taskExecutionManager_currentItem");
            if (id > 0) {
                Section currentSection = taskExecutionManager.getCurrentSection();
                new SectionService(context).checkSectionUsingDefaultItem(currentSection);
                Item item;
                if (currentSection.isUsesDefaultItem()) {
                    item = currentSection.getDefaultItem();
                } else {
                    item = new ItemService(context).retrieveById(id);
                }
                item.setDelete(bundle.getBoolean("taskExecutionManager_currentItem_delete"));
                item.setOnlyHeader(bundle.getBoolean("taskExecutionManager_currentItem_onlyHeader"));
                item.setMasterGroupDescription(bundle.getString("taskExecutionManager_currentItem_masterGroupDescription"));
                item.setItemGroupDescription(bundle.getString("taskExecutionManager_currentItem_itemGroupDescription"));
                item.setAdditionalInfo(bundle.getString("taskExecutionManager_currentItem_additionalInfo"));
                item.setDateTimeOnInsertOrUpdateItem(bundle.getLong("taskExecutionManager_currentItem_dateTimeOnInsertOrUpdateItem"));
                item.setGroupingDuplicateItemId(bundle.getLong("taskExecutionManager_currentItem_groupingDuplicateItemId"));
                return item;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Chooses between two sources by comparing the saved id with the system default item id. For
     * example, with a default item id of 5, a saved id of 5 returns the current section's default
     * item, while a saved id of 8 loads item 8 from `ItemService`. A saved 0 returns null.
     */
    private Item loadCurrentItemForExpression(TaskExecutionManager taskExecutionManager) {
        try {
            long id = bundle.getLong("taskExecutionManager_currentItemForExpression");
            if (id > 0) {
                long defaultItemId = new SystemParametersService(context).getSystemParameters().getDefaultItemId();
                if (id != defaultItemId) {
                    return new ItemService(context).retrieveById(id);
                } else {
                    Section currentSection = taskExecutionManager.getCurrentSection();
                    return currentSection.getDefaultItem();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The bundle holds only a flag saying the list was non-null when saved. The list is queried
     * again for the current activity task, so its contents reflect the stored data at restore
     * time.
     */
    private List<Field> loadCurrentActivityFields(TaskExecutionManager taskExecutionManager) {
        try {
            if (bundle.getBoolean("taskExecutionManager_currentActivityFields")) {
                return new FieldService(context).loadCurrentActivityFields(taskExecutionManager.getCurrentActivityTask()).getQueryResult();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same presence-flag pattern: the sections of the current activity task are queried again only
     * when a list existed at save time.
     */
    private List<Section> loadCurrentSections(TaskExecutionManager taskExecutionManager) {
        try {
            if (bundle.getBoolean("taskExecutionManager_currentSections")) {
                return new SectionService(context).retrieveSectionsFromActivity(taskExecutionManager.getCurrentActivityTask()).getQueryResult();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads the item groups for the current section, task id and location id, then groups them
     * into master groups with item counts. A null current task throws inside the try, which yields
     * null.
     */
    private List<MasterGroup> loadAllGroups(TaskExecutionManager taskExecutionManager) {
        try {
            if (bundle.getBoolean("taskExecutionManager_allGroups")) {
                List<ItemGroup> itemGroups = new ItemGroupService(context).retrieveItemGroupsFromSectionTaskLocal(
                        taskExecutionManager.getCurrentSection(), taskExecutionManager.getCurrentTask().getId(),
                        taskExecutionManager.getCurrentTask().getLocationId()).getQueryResult();

                return new MasterGroupService(context).retrieveMasterGroupsWithCountItems(itemGroups);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Depends on the current item groups and current master group already set on the manager, so
     * it must run after `loadCurrentItemGroups` and `loadCurrentMasterGroup`.
     */
    private List<ItemGroup> loadCurrentItemGroupsByCurrentMasterGroup(TaskExecutionManager taskExecutionManager) {
        try {
            if (bundle.getBoolean("taskExecutionManager_currentItemGroupsFromCurrentMasterGroup")) {
                return new ItemGroupService(context).getItemGroupsByMasterGroup(taskExecutionManager.getCurrentItemGroups(), taskExecutionManager.getCurrentMasterGroup());
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same query as `loadAllGroups` but returns the item groups themselves. Like that
     * method, it needs a non-null current task.
     */
    private List<ItemGroup> loadCurrentItemGroups(TaskExecutionManager taskExecutionManager) {
        try {
            if (bundle.getBoolean("taskExecutionManager_currentItemGroups")) {
                return new ItemGroupService(context).retrieveItemGroupsFromSectionTaskLocal(
                        taskExecutionManager.getCurrentSection(), taskExecutionManager.getCurrentTask().getId(),
                        taskExecutionManager.getCurrentTask().getLocationId()).getQueryResult();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds the search result by running the search again with the restored search text and the
     * restored task, section, master group and item group. The result matches current data, not
     * the saved list.
     */
    private List<Item> loadCurrentItemsSearchResult(TaskExecutionManager taskExecutionManager) {
        try {
            if (bundle.getBoolean("taskExecutionManager_currentItemsSearchResult")) {
                ItemQuery itemQuery = new ItemQuery();
                itemQuery.setQueryType(1);
                itemQuery.setSearchKeywords(taskExecutionManager.getValueToFindOnItemsSearch());
                return new ItemService(context).searchItems(itemQuery, taskExecutionManager.getCurrentTask(),
                        taskExecutionManager.getCurrentSection(), taskExecutionManager.getCurrentMasterGroup(),
                        taskExecutionManager.getCurrentItemGroup(), taskExecutionManager).getQueryResult();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * No try block here. An exception from the service propagates out of
     * `restoreTaskExecutionManager`, and the catch in `restore` then skips every remaining restore
     * step.
     */
    private MobileParameters loadMobileParameters() {
        return new MobileParametersService(context).getMobileParameters();
    }

    /**
     * Reloads tags only when a list existed at save time and a current section was restored. There
     * is no try block, so a service exception ends the whole restore.
     */
    private List<ItemTag> loadItemsTags(TaskExecutionManager taskExecutionManager) {
        if (bundle.getBoolean("taskExecutionManager_itemsTags") && taskExecutionManager.getCurrentSection() != null) {
            return new ItemsTagsService(context).retrieveItemsTagsFromSectionItems(taskExecutionManager.getCurrentSection()).getQueryResult();
        }
        return null;
    }

    /**
     * Tags are stored as an `ArrayList` and turned back into a set. When the key is absent, the
     * manager's selected tags are left as they were rather than cleared.
     */
    private void restoreSelectedItemsTagsOnTaskExecutionManager(TaskExecutionManager taskExecutionManager) {
        if (bundle.containsKey("taskExecutionManager_selectedItemsTags")) {
            ArrayList<String> list = (ArrayList<String>) bundle.getSerializable("taskExecutionManager_selectedItemsTags");
            taskExecutionManager.setSelectedItemsTags(new HashSet<>(list));
        }
    }

    /**
     * Each saved parcel is a component from the previous activity. It is used only as a property
     * source: a new component is built by the factory from the matching field in the current
     * activity fields, wired to the fields pages manager and expressions controller, and then
     * given the saved properties and answer. With no parcels, current components are set to null.
     */
    private void restoreCurrentComponentsAndAnswersOnTaskExecutionManager(TaskExecutionManager taskExecutionManager, ExpressionsController expressionsController, FieldsPagesManager fieldsPagesManager) {
        Parcelable[] parcels = bundle.getParcelableArray("taskExecutionManager_currentComponentsData");
        ArrayList<ComponentAnswerData> componentAnswers = (ArrayList<ComponentAnswerData>) bundle.getSerializable("taskExecutionManager_currentComponentsAnswersData");
        List<TTComponent> components = null;
        if (parcels != null) {
            components = new ArrayList<>(parcels.length);
            for (Parcelable parcel : parcels) {
                TTComponent component = (TTComponent) parcel;
                Field field = getField(taskExecutionManager, component.getField().getId());
                TTComponent ttComponent = ComponentsFactory.getInstance().makeComponent(field, context, taskExecutionManager);
                ttComponent.setValueChangedByUserOrExpressionValue(fieldsPagesManager);
                ttComponent.setExpressionsController(expressionsController);
                ttComponent.copyPropertiesFromRestauredComponent(component);
                // Runs after the properties are copied, so the saved answer is applied on top of
                // the copied state.
                restoreComponentAnswer(componentAnswers, ttComponent);
                components.add(ttComponent);
            }
        }
        taskExecutionManager.setCurrentComponents(components);
    }

    /**
     * Matches saved answers to the component by section field id, and applies every entry with
     * that id. A failure while applying one answer is ignored, so the component keeps its state
     * and the remaining entries are still tried.
     */
    private void restoreComponentAnswer(ArrayList<ComponentAnswerData> componentAnswers, TTComponent ttComponent) {
        if (componentAnswers != null) {
            for (ComponentAnswerData data : componentAnswers) {
                if (ttComponent.getSectionField().getId() == data.getFieldId()) {
                    try {
                        ttComponent.setAnswer(data.getAnswer(), data.getExternalValue(), data.getListValue());

                        // After its answer is set, an audio recorder component also refreshes
                        // whether it shows the recorder or the player layout.
                        if (ttComponent instanceof TTAudioRecorder) {
                            TTAudioRecorder ttAudioRecorder = (TTAudioRecorder) ttComponent;
                            ttAudioRecorder.showRecorderOrPlayerLayout();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Linear search of the current activity fields by id. It returns null when no field matches,
     * and it requires the list to be non-null because it iterates it directly.
     */
    private Field getField(TaskExecutionManager taskExecutionManager, long id) {
        for (Field field : taskExecutionManager.getCurrentActivityFields()) {
            if (field.getId() == id) {
                return field;
            }
        }
        return null;
    }

    /**
     * The historicals are not in the bundle. The flag only records that some existed, and the
     * service loads them again into the manager.
     */
    private void restoreCurrentFieldHistoricals(TaskExecutionManager taskExecutionManager) {
        if (bundle.getBoolean("taskExecutionManager_thereAreCurrentFieldHistoricals")) {
            new FieldHistoricalService(context).loadCurrentActivityFieldsHistorical(taskExecutionManager);
        }
    }

    /**
     * Saves the value-changed state, the last visible page, the manual page feed flag and the
     * skipped pages. `restoreFieldsPagesManager` reads these same keys.
     */
    public void saveFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {
        bundle.putSerializable("fieldsPagesManager_valueChanged", fieldsPagesManager.getValueChanged());
        bundle.putInt("fieldsPagesManager_lastVisiblePage", fieldsPagesManager.getLastVisiblePage());
        bundle.putBoolean("fieldsPagesManager_manualPageFeedOccurred", fieldsPagesManager.isManualPageFeedOccurred());
        saveSkippedPagesFromFieldsPagesManager(fieldsPagesManager);
    }

    public void saveExpressionsController(ExpressionsController expressionsController) {
        // Stores only the ids. `restoreExpressionsController` later uses them to rebuild the
        // current editable fields.
        bundle.putLongArray("expressionsController_currentFieldsId", expressionsController.getCurrentFieldsIds());
    }

    public void restoreExpressionsController(ExpressionsController expressionsController, TaskExecutionManager taskExecutionManager) {
        long[] currentFieldsIds = bundle.getLongArray("expressionsController_currentFieldsId");
        // A missing id array leaves the controller unchanged, for example when the save step threw
        // before reaching it.
        if (currentFieldsIds != null) {
            expressionsController.setCurrentEditableFieldsIds(currentFieldsIds, taskExecutionManager);
        }
    }

    public void restoreFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {
        // A missing key yields null here, and 0 or false on the next two lines.
        fieldsPagesManager.setValueChanged((ValueChangedType) bundle.getSerializable("fieldsPagesManager_valueChanged"));
        fieldsPagesManager.setLastVisiblePage(bundle.getInt("fieldsPagesManager_lastVisiblePage"));
        fieldsPagesManager.setManualPageFeedOccurred(bundle.getBoolean("fieldsPagesManager_manualPageFeedOccurred"));
        restoreSkippedPagesOnFieldsPagesManager(fieldsPagesManager);
    }

    /**
     * Skipped pages are stored as an `ArrayList<Integer>` and converted back to a set. The key is
     * absent when the set was null at save time, and then the current skipped pages are kept.
     */
    private void restoreSkippedPagesOnFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {
        if (bundle.containsKey("fieldsPagesManager_skippedPages")) {
            ArrayList<Integer> list = (ArrayList<Integer>) bundle.getSerializable("fieldsPagesManager_skippedPages");
            fieldsPagesManager.setSkippedPages(new HashSet<>(list));
        }
    }

    /**
     * The set is copied into an `ArrayList` so it can be stored as a `Serializable`. The list
     * order follows the set's iteration order, which does not matter once it is turned back into a
     * set. A null set writes nothing.
     */
    private void saveSkippedPagesFromFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {
        Set<Integer> skippedPages = fieldsPagesManager.getSkippedPages();
        if (skippedPages != null) {
            ArrayList<Integer> skippedPagesArray = new ArrayList<>();
            for (Integer skippedPage : skippedPages) {
                skippedPagesArray.add(skippedPage);
            }
            bundle.putSerializable("fieldsPagesManager_skippedPages", skippedPagesArray);
        }
    }

    /**
     * Each null entity is written as id 0 with false or null for its extra attributes. The restore
     * loaders treat only ids greater than 0 as present, so saved ids are expected to be positive.
     */
    public void saveTaskExecutionManager(TaskExecutionManager taskExecutionManager) {
        bundle.putLong("taskExecutionManager_currentTask", taskExecutionManager.getCurrentTask() == null ? 0 : taskExecutionManager.getCurrentTask().getId());
        bundle.putBoolean("taskExecutionManager_currentTask_allActivitiesConfiguredToKeepOnMobile", taskExecutionManager.getCurrentTask() == null ? false : taskExecutionManager.getCurrentTask().isAllActivitiesConfiguredToKeepOnMobile());
        bundle.putLong("taskExecutionManager_currentActivityTask", taskExecutionManager.getCurrentActivityTask() == null ? 0 : taskExecutionManager.getCurrentActivityTask().getId());
        bundle.putBoolean("taskExecutionManager_currentActivityTask_finalizedFromActivityFinisherSection", taskExecutionManager.getCurrentActivityTask() == null ? false : taskExecutionManager.getCurrentActivityTask().isFinalizedFromActivityFinisherSection());
        bundle.putString("taskExecutionManager_currentActivityTask_staticImageDefault", taskExecutionManager.getCurrentActivityTask() == null ? null : taskExecutionManager.getCurrentActivityTask().getStaticImageDefault());
        bundle.putLong("taskExecutionManager_currentActivityHistorical", taskExecutionManager.getCurrentActivityHistorical() == null ? 0 : taskExecutionManager.getCurrentActivityHistorical().getId());
        bundle.putBoolean("taskExecutionManager_currentActivityHistorical_selectedToBeDeleted", taskExecutionManager.getCurrentActivityHistorical() == null ? false : taskExecutionManager.getCurrentActivityHistorical().isSelectedToBeDeleted());
        bundle.putLong("taskExecutionManager_currentSection", taskExecutionManager.getCurrentSection() == null ? 0 : taskExecutionManager.getCurrentSection().getId());
        bundle.putBoolean("taskExecutionManager_currentSection_activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted", taskExecutionManager.getCurrentSection() == null ? false : taskExecutionManager.getCurrentSection().isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted());
        // Written as 0 when either the section or its last selected master group is null.
        // `loadCurrentSection` then skips restoring it.
        bundle.putLong("taskExecutionManager_currentSection_lastMasterGroupSelected", taskExecutionManager.getCurrentSection() == null || taskExecutionManager.getCurrentSection().getLastMasterGroupSelected() == null ? 0 : taskExecutionManager.getCurrentSection().getLastMasterGroupSelected().getId());
        bundle.putLong("taskExecutionManager_currentSection_lastItemGroupSelected", taskExecutionManager.getCurrentSection() == null || taskExecutionManager.getCurrentSection().getLastItemGroupSelected() == null ? 0 : taskExecutionManager.getCurrentSection().getLastItemGroupSelected().getId());
        bundle.putBoolean("taskExecutionManager_currentSection_showSomeFieldsPage", taskExecutionManager.getCurrentSection() == null ? false : taskExecutionManager.getCurrentSection().isShowSomeFieldsPage());
        bundle.putLong("taskExecutionManager_currentMasterGroup", taskExecutionManager.getCurrentMasterGroup() == null ? 0 : taskExecutionManager.getCurrentMasterGroup().getId());
        bundle.putLong("taskExecutionManager_currentItemGroup", taskExecutionManager.getCurrentItemGroup() == null ? 0 : taskExecutionManager.getCurrentItemGroup().getId());
        bundle.putInt("taskExecutionManager_currentItemGroup_countItems", taskExecutionManager.getCurrentItemGroup() == null ? 0 : taskExecutionManager.getCurrentItemGroup().getCountItems());
        bundle.putLong("taskExecutionManager_currentItem", taskExecutionManager.getCurrentItem() == null ? 0 : taskExecutionManager.getCurrentItem().getId());
        bundle.putBoolean("taskExecutionManager_currentItem_delete", taskExecutionManager.getCurrentItem() == null ? false : taskExecutionManager.getCurrentItem().isDelete());
        bundle.putBoolean("taskExecutionManager_currentItem_onlyHeader", taskExecutionManager.getCurrentItem() == null ? false : taskExecutionManager.getCurrentItem().isOnlyHeader());
        bundle.putString("taskExecutionManager_currentItem_masterGroupDescription", taskExecutionManager.getCurrentItem() == null ? null : taskExecutionManager.getCurrentItem().getMasterGroupDescription());
        bundle.putString("taskExecutionManager_currentItem_itemGroupDescription", taskExecutionManager.getCurrentItem() == null ? null : taskExecutionManager.getCurrentItem().getItemGroupDescription());
        bundle.putString("taskExecutionManager_currentItem_additionalInfo", taskExecutionManager.getCurrentItem() == null ? null : taskExecutionManager.getCurrentItem().getAdditionalInfo());
        bundle.putLong("taskExecutionManager_currentItem_dateTimeOnInsertOrUpdateItem", taskExecutionManager.getCurrentItem() == null ? 0 : taskExecutionManager.getCurrentItem().getDateTimeOnInsertOrUpdateItem());
        bundle.putLong("taskExecutionManager_currentItem_groupingDuplicateItemId", taskExecutionManager.getCurrentItem() == null ? 0 : taskExecutionManager.getCurrentItem().getGroupingDuplicateItemId());
        bundle.putLong("taskExecutionManager_currentItemForExpression", taskExecutionManager.getCurrentItemForExpression() == null ? 0 : taskExecutionManager.getCurrentItemForExpression().getId());
        // Only whether each list exists is recorded here and on the following flag lines. The
        // lists themselves are queried again on restore.
        bundle.putBoolean("taskExecutionManager_currentActivityFields", taskExecutionManager.getCurrentActivityFields() != null);
        bundle.putBoolean("taskExecutionManager_currentSections", taskExecutionManager.getCurrentSections() != null);
        bundle.putBoolean("taskExecutionManager_allGroups", taskExecutionManager.getAllGroups() != null);
        bundle.putBoolean("taskExecutionManager_currentItemGroups", taskExecutionManager.getCurrentItemGroups() != null);
        bundle.putBoolean("taskExecutionManager_currentItemGroupsFromCurrentMasterGroup", taskExecutionManager.getCurrentItemGroupsFromCurrentMasterGroup() != null);
        bundle.putString("taskExecutionManager_valueToFindOnItemsSearch", taskExecutionManager.getValueToFindOnItemsSearch());
        bundle.putBoolean("taskExecutionManager_currentItemsSearchResult", taskExecutionManager.getCurrentItemsSearchResult() != null);
        bundle.putInt("taskExecutionManager_currentPage", taskExecutionManager.getCurrentPage());
        bundle.putBoolean("taskExecutionManager_usingSectionList", taskExecutionManager.isUsingSectionList());
        bundle.putBoolean("taskExecutionManager_usingGroupList", taskExecutionManager.isUsingGroupList());
        bundle.putBoolean("taskExecutionManager_usingItemList", taskExecutionManager.isUsingItemList());
        bundle.putBoolean("taskExecutionManager_usingMasterGroupList", taskExecutionManager.isUsingMasterGroupList());
        bundle.putInt("taskExecutionManager_indexOfLastSelectedItem", taskExecutionManager.getIndexOfLastSelectedItem());
        bundle.putInt("taskExecutionManager_indexOfLastSelectedItemGroup", taskExecutionManager.getIndexOfLastSelectedItemGroup());
        bundle.putInt("taskExecutionManager_indexOfLastSelectedMasterGroup", taskExecutionManager.getIndexOfLastSelectedMasterGroup());
        // Static getter: the tasks-search text is shared across manager instances, and restore
        // sets it back through the static setter.
        bundle.putString("taskExecutionManager_valueToFindOnTasksSearch", TaskExecutionManager.getValueToFindOnTasksSearch());
        bundle.putInt("taskExecutionManager_whereTheSearchComes", taskExecutionManager.getWhereTheSearchComes());
        bundle.putBoolean("taskExecutionManager_checkGPSOnMenuAlreadyDone", TaskExecutionManager.isCheckGPSOnMenuAlreadyDone());
        bundle.putInt("taskExecutionManager_currentItemIndex", taskExecutionManager.getCurrentItemIndex());
        bundle.putString("taskExecutionManager_currentPhotoTip", taskExecutionManager.getCurrentPhotoTip());
        // The whole section is serialized, so the section class must be `Serializable` for this
        // put to work.
        bundle.putSerializable("taskExecutionManager_sectionBeforeSelectItemOfAnotherSectionBySectionFieldType", taskExecutionManager.getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType());
        bundle.putInt("taskExecutionManager_modeShowItems", taskExecutionManager.getModeShowItems());
        bundle.putInt("taskExecutionManager_modeShowTasks", TaskExecutionManager.getModeShowTasks());
        bundle.putBoolean("taskExecutionManager_itemsTags", taskExecutionManager.getItemsTags() != null);
        // Records only that historicals existed. `restoreCurrentFieldHistoricals` reloads them
        // from the service.
        bundle.putBoolean("taskExecutionManager_thereAreCurrentFieldHistoricals", taskExecutionManager.getCurrentFieldHistoricals() != null);
        bundle.putInt("taskExecutionManager_itemExecutionMode", taskExecutionManager.getItemExecutionMode());
        bundle.putLong("taskExecutionManager_currentActivityType", taskExecutionManager.getCurrentActivityType() != null ? taskExecutionManager.getCurrentActivityType().getId() : 0L);
        // Components and their answers are saved under separate keys, and restore combines them
        // again by field id.
        saveCurrentComponentsData(taskExecutionManager);
        saveCurrentComponentsAnswersData(taskExecutionManager);
        saveSelectedItemsTagsFromTaskExecutionManager(taskExecutionManager);
    }

    /**
     * Copies the component list into a `TTComponent[]` for `putParcelableArray`. A null list
     * stores a null array, and restore then sets current components to null.
     */
    private void saveCurrentComponentsData(TaskExecutionManager taskExecutionManager) {
        TTComponent[] components = null;
        if (taskExecutionManager.getCurrentComponents() != null) {
            List<TTComponent> currentComponents = taskExecutionManager.getCurrentComponents();
            components = new TTComponent[currentComponents.size()];
            for (int i = 0; i < currentComponents.size(); i++) {
                components[i] = currentComponents.get(i);
            }
        }
        bundle.putParcelableArray("taskExecutionManager_currentComponentsData", components);
    }

    /**
     * Only components with a non-empty answer get an entry, keyed by section field id. An empty
     * list is still stored when there are no components or no answers.
     */
    private void saveCurrentComponentsAnswersData(TaskExecutionManager taskExecutionManager) {
        ArrayList<ComponentAnswerData> componentAnswers = new ArrayList<>();
        if (taskExecutionManager.getCurrentComponents() != null) {
            for (TTComponent ttComponent : taskExecutionManager.getCurrentComponents()) {
                if (!TextUtils.isEmpty(ttComponent.getAnswer())) {
                    ComponentAnswerData componentAnswerData = new ComponentAnswerData();
                    componentAnswerData.setFieldId(ttComponent.getSectionField().getId());
                    componentAnswerData.setAnswer(ttComponent.getAnswer());
                    componentAnswerData.setExternalValue(ttComponent.getAnswerExternalValue());
                    // The list value is cast to `ArrayList` so it can be stored as `Serializable`.
                    // It must therefore be an `ArrayList` or null at runtime.
                    componentAnswerData.setListValue((ArrayList<String>) ttComponent.getAnswerListValue());
                    componentAnswers.add(componentAnswerData);
                }
            }
        }
        bundle.putSerializable("taskExecutionManager_currentComponentsAnswersData", componentAnswers);
    }

    /**
     * Writes the key only when the set is non-null. On restore, an absent key leaves the manager's
     * selected tags untouched.
     */
    private void saveSelectedItemsTagsFromTaskExecutionManager(TaskExecutionManager taskExecutionManager) {
        Set<String> selectedItemsTags = taskExecutionManager.getSelectedItemsTags();
        if (selectedItemsTags != null) {
            ArrayList<String> selectedItemsTagsArray = new ArrayList<>();
            for (String selectedItemsTag : selectedItemsTags) {
                selectedItemsTagsArray.add(selectedItemsTag);
            }
            bundle.putSerializable("taskExecutionManager_selectedItemsTags", selectedItemsTagsArray);
        }
    }

}
