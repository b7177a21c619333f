package com.calraro.holistichealth.bean;

/**
 * Request body of userFormDataadd (sent as Gson JSON). "submitJson" is itself JSON text;
 * "type" 1 column form, 2 abnormal data, 3 portrait.
 */
public class SubmitFormBean {
    private String name;
    /**
     * As a string, it is escaped inside the outer JSON, and the receiver parses it a second time.
     */
    private String submitJson;
    /**
     * 0 when never set, which matches no type.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubmitJson() {
        return submitJson;
    }

    public void setSubmitJson(String submitJson) {
        this.submitJson = submitJson;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
