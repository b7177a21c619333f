package com.calraro.holistichealth.bean;

/**
 * Request body of addHealPlanData (sent as Gson JSON). "submitJson" is the AddSubmit list as JSON
 * text; the times are "yyyy-MM-dd".
 */
public class KeyAddPlan {
    /**
     * Gson reads fields directly, so setters alone are enough. Any field never set is left out of
     * the body.
     */
    private String name;
    private String startTime;
    private String endTime;
    private String submitJson;

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSubmitJson(String submitJson) {
        this.submitJson = submitJson;
    }
}
