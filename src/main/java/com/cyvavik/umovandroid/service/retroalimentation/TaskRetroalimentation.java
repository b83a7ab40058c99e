/*
 * Applies feedback rules to the task currently being executed, which is read from
 * TaskExecutionManager when the object is built. Property mappings change only the task in memory,
 * and the task is written once through TaskService when the field pass ends.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.ArrayList;
import java.util.List;

public class TaskRetroalimentation extends EntityRetroalimentation {

    private TaskService taskService;
    /**
     * Captured once in the constructor, so a later change of the current task does not reach this
     * handler.
     */
    private Task task;

    public TaskRetroalimentation(Context context) {
        super(context);
        this.taskService = new TaskService(context);
        this.task = TaskExecutionManager.getInstance().getCurrentTask();
    }

    @Override
    public void updateProperty(String toFieldId, long fromSectionFieldId, ActivityHistorical activityHistorical, boolean mustDeleteToFieldValueWhenFromSectionFieldIsNull) {

        // The base class decides from the historical answers, using the default item id, whether
        // the property must change and to what value, including clearing it when the source field
        // is null and deletion is requested.
        RetroalimentationPropertyStatus retroalimentationPropertyStatus = getValueToUpdateProperty(activityHistorical, getDefaultItemId(), fromSectionFieldId, mustDeleteToFieldValueWhenFromSectionFieldIsNull);

        if (retroalimentationPropertyStatus.isMustDoPropertyRetroalimentation()) {

            // Only the "observation" property is mapped; any other toFieldId is ignored.
            switch (toFieldId) {
                case "observation":
                    task.setObservation(retroalimentationPropertyStatus.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRetroalimentationFieldsStart() {
    }

    @Override
    public void onRetroalimentationFieldsEnd() {
        // Saves every property change from the pass in one update.
        taskService.update(task);
    }

    @Override
    public List<RecordIdAndItemId> getRecordIds(ActivityHistorical activityHistorical) {
        List<RecordIdAndItemId> recordsIdAndItemsId = new ArrayList<>();
        RecordIdAndItemId recordIdAndItemId = new RecordIdAndItemId();
        recordIdAndItemId.setRecordId(TaskExecutionManager.getInstance().getCurrentTask().getId());
        if (getRetroalimentation().getExecutionMoment() == 2) {
            Item item = TaskExecutionManager.getInstance().getCurrentItem();
            recordIdAndItemId.setItemId(item.getId());
            recordIdAndItemId.setGroupingDuplicateItemId(item.getGroupingDuplicateItemId());
        } else {
            recordIdAndItemId.setItemId(getDefaultItemId());
        }
        recordsIdAndItemsId.add(recordIdAndItemId);
        return recordsIdAndItemsId;
    }
}
