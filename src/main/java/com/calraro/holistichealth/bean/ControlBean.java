/*
 * One abnormal-data group: a title with its name/value pairs. It is mutable through setters and
 * mapped to and from JSON by field name.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One submitted abnormal-data group (type 2): a title and name/value pairs.
 */
public class ControlBean {
    private String title;
    /**
     * Empty by default. setControls stores the given list itself rather than a copy, so later
     * changes to that list show up here.
     */
    private List<ControlsBean> controls = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ControlsBean> getControls() {
        return controls;
    }

    public void setControls(List<ControlsBean> controls) {
        this.controls = controls;
    }

    /**
     * Separate from the top-level ControlsBean and from AddSubmit.ControlsBean; it keeps only the
     * name and value pair.
     */
    public static class ControlsBean {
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
