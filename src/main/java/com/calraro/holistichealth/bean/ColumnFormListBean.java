package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A form section: a title and its controls (column forms and the portrait template).
 */
public class ColumnFormListBean {
    private String name;
    /**
     * Empty, not null, when a section comes without controls.
     */
    private List<ControlsBean> controlList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<ControlsBean> getControlList() {
        return controlList;
    }
}
