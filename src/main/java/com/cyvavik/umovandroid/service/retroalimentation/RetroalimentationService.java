/*
 * Reads a JSON list of feedback rules stored on an activity task and applies the rules that run on
 * the mobile at the given execution moment. For each matching rule, a factory supplies an entity
 * handler, the rule is attached to it, and the rule's operation chooses insert, update or
 * insert-or-update. An update walks the rule's field mappings between the handler's
 * onRetroalimentationFieldsStart and onRetroalimentationFieldsEnd calls. Any exception is caught
 * once around the whole loop and written to the error log with the activity description, so a
 * failing rule also stops every rule after it.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.retroalimentation.Retroalimentation;
import com.cyvavik.umovandroid.model.retroalimentation.RetroalimentationFields;
import com.cyvavik.umovandroid.service.UMovTroublesOnExecutionLogService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RetroalimentationService {

    private Context context;

    public RetroalimentationService(Context context) {
        this.context = context;
    }

    /**
     * Uses a TypeToken so Gson builds a list of Retroalimentation objects rather than generic
     * maps. The caller still checks the result for null before using it.
     */
    public List<Retroalimentation> getRetroalimentations(String json) {
        Type tipoLista = new TypeToken<ArrayList<Retroalimentation>>() {
        }.getType();
        return new Gson().fromJson(json, tipoLista);
    }

    public void executeRetroalimentations(ActivityTask activityTask, ActivityHistorical activityHistorical, int executionMoment) {
        try {
            String retroalimentationJson = activityTask.getRetroalimentation();
            // A null or empty JSON string means the task has no rules, so nothing runs and nothing
            // is logged.
            if (!TextUtils.isEmpty(retroalimentationJson)) {
                List<Retroalimentation> retroalimentations = getRetroalimentations(retroalimentationJson);
                if (retroalimentations != null) {
                    EntityRetroalimentationFactory entityRetroalimentationFactory = new EntityRetroalimentationFactory();
                    for (Retroalimentation retroalimentationItem : retroalimentations) {
                        // A rule is skipped unless it is flagged for the mobile and its moment
                        // equals the caller's. For example, a call with executionMoment 2 applies
                        // only rules whose getExecutionMoment() is 2.
                        if (retroalimentationItem.mustExecuteOnMobile() && executionMoment == retroalimentationItem.getExecutionMoment()) {
                            EntityRetroalimentation entityRetroalimentation = entityRetroalimentationFactory.getEntityRetroalimentation(context, retroalimentationItem.getEntity());
                            entityRetroalimentation.setRetroalimentation(retroalimentationItem);
                            // The operation is checked as insert, then update, then
                            // insert-or-update. A rule that matches none of these gets its handler
                            // built and its rule set, but no operation runs.
                            if (retroalimentationItem.getOperation().isInsertOperation()) {
                                doInsertOperationOnCustomEntityEntry(retroalimentationItem, activityHistorical, entityRetroalimentation);
                            } else if (retroalimentationItem.getOperation().isUpdateOperation()) {
                                // Passing true makes doUpdateOperation load the custom entity
                                // entries itself, because this path has not loaded them yet.
                                doUpdateOperation(retroalimentationItem, activityHistorical, entityRetroalimentation, true);
                            } else if (retroalimentationItem.getOperation().isInsertOrUpdateOperation()) {
                                doInsertOrUpdateOperationOnCustomEntityEntry(retroalimentationItem, activityHistorical, entityRetroalimentation);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A NumberFormatException from a non-numeric customField id is among the errors that
            // end up here.
            new UMovTroublesOnExecutionLogService(context).saveErrorLogFile("Erro na retroalimentação offline (revisar json da atividade " + activityTask.getDescription() + "): " + e.toString());
        }
    }

    /**
     * Inserts only when the rule targets a custom entity entry; for any other entity this does
     * nothing. The cast relies on the factory returning a CustomEntityEntryRetroalimentation for
     * that entity.
     */
    public void doInsertOperationOnCustomEntityEntry(Retroalimentation retroalimentationItem, ActivityHistorical activityHistorical, EntityRetroalimentation entityRetroalimentation) {
        if (retroalimentationItem.isEntityCustomEntityEntry()) {
            ((CustomEntityEntryRetroalimentation) entityRetroalimentation).insertCustomEntityEntry(activityHistorical);
        }
    }

    /**
     * With a null handler nothing happens. loadEntriesToBeUpdated is false when the caller has
     * already loaded the entries, so they are not loaded a second time.
     */
    public void doUpdateOperation(Retroalimentation retroalimentationItem, ActivityHistorical activityHistorical, EntityRetroalimentation entityRetroalimentation, boolean loadEntriesToBeUpdated) {
        if (entityRetroalimentation != null) {
            if (loadEntriesToBeUpdated && retroalimentationItem.isEntityCustomEntityEntry()) {
                ((CustomEntityEntryRetroalimentation) entityRetroalimentation).loadCustomEntityEntriesToBeUpdated(activityHistorical, false);
            }
            List<RetroalimentationFields> retroalimentationFieldsList = retroalimentationItem.getRetroalimentationFields();
            entityRetroalimentation.onRetroalimentationFieldsStart();
            for (RetroalimentationFields retroalimentationFieldsItem : retroalimentationFieldsList) {
                // Each mapping copies a section field into either a named property or a numeric
                // custom field. Any other target type is ignored.
                switch (retroalimentationFieldsItem.getToFieldIdType()) {
                    case "property":
                        entityRetroalimentation.updateProperty(retroalimentationFieldsItem.getToFieldId(), retroalimentationFieldsItem.getFromSectionFieldId(), activityHistorical, retroalimentationFieldsItem.isMustDeleteToFieldValueWhenFromSectionFieldIsNull());
                        break;
                    case "customField":
                        entityRetroalimentation.createOrUpdateCustomFieldValue(Long.parseLong(retroalimentationFieldsItem.getToFieldId()), retroalimentationFieldsItem.getFromSectionFieldId(), activityHistorical, retroalimentationFieldsItem.isMustDeleteToFieldValueWhenFromSectionFieldIsNull());
                        break;
                    default:
                        break;
                }
            }
            // Called once after every mapping has been applied. Handlers can save all their
            // changes here; TaskRetroalimentation, for example, saves its task at this point.
            entityRetroalimentation.onRetroalimentationFieldsEnd();
        }
    }

    /**
     * Loads the entries with the flag set to true. The handler then reports whether matching
     * records exist to update and whether records still need inserting, so a single rule can both
     * update and insert.
     */
    public void doInsertOrUpdateOperationOnCustomEntityEntry(Retroalimentation retroalimentationItem, ActivityHistorical activityHistorical, EntityRetroalimentation entityRetroalimentation) {
        if (retroalimentationItem.isEntityCustomEntityEntry()) {
            CustomEntityEntryRetroalimentation customEntityEntryRetroalimentation = (CustomEntityEntryRetroalimentation) entityRetroalimentation;
            customEntityEntryRetroalimentation.loadCustomEntityEntriesToBeUpdated(activityHistorical, true);
            if (customEntityEntryRetroalimentation.thereAreRecordsToBeUpdated()) {
                doUpdateOperation(retroalimentationItem, activityHistorical, entityRetroalimentation, false);
            }
            if (customEntityEntryRetroalimentation.thereAreRecordsToBeInsertedAfterUpdateOperation()) {
                doInsertOperationOnCustomEntityEntry(retroalimentationItem, activityHistorical, entityRetroalimentation);
            }
        }
    }
}
