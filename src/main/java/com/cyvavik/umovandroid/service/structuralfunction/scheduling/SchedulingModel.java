/*
 * Holds a scheduling date and hour range plus the originating task id, and serializes them as the
 * props of a fixed view descriptor.
 */
package com.cyvavik.umovandroid.service.structuralfunction.scheduling;

import com.google.gson.Gson;

public class SchedulingModel {

    private String initialDate;
    private String initialHour;
    private String finalDate;
    private String finalHour;
    private long originTaskId;

    /**
     * Builds the JSON with Gson from the private fields; null fields are left out by Gson's
     * default settings. With only originTaskId 42 set, the result is {"view":
     * "task-edit-resume-wrapper", "props": {"originTaskId":42}}.
     */
    public static String generateJson(SchedulingModel schedulingModel) {
        return "{\"view\": \"task-edit-resume-wrapper\", \"props\": " + new Gson().toJson(schedulingModel) + "}";
    }

    public void setInitialDate(String initialDate) {
        this.initialDate = initialDate;
    }

    public void setInitialHour(String initialHour) {
        this.initialHour = initialHour;
    }

    public void setFinalDate(String finalDate) {
        this.finalDate = finalDate;
    }

    public void setFinalHour(String finalHour) {
        this.finalHour = finalHour;
    }

    public void setOriginTaskId(long originTaskId) {
        this.originTaskId = originTaskId;
    }
}
