/*
 * A Gson and Serializable holder of one plan row's controls, as name and value pairs read and
 * written through plain accessors.
 */
package com.calraro.holistichealth.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a user's health plan, stored as JSON in the plan's "submitJson":
 * {"controls": [{"name", "value"}]}.
 */
public class AddSubmit implements Serializable {
    /**
     * Empty, not null, when the JSON has no controls key.
     */
    private List<ControlsBean> controls = new ArrayList<>();

    public List<ControlsBean> getControls() {
        return controls;
    }

    public void setControls(List<ControlsBean> controls) {
        this.controls = controls;
    }

    /**
     * Serializable as well, because serializing the outer object includes every element of
     * controls.
     */
    public static class ControlsBean implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
