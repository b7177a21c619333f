package com.calraro.holistichealth.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A form control. "controlType" (1 number, 2 text, 3 long text, 4 time, 5 date, 6 wheel) is also
 * the adapter item type. In plan analysis rows only "name" and "value" are filled.
 */
public class ControlsBean implements MultiItemEntity {
    private String controlName;
    private int controlType;
    /**
     * Empty, not null, when the control has no options.
     */
    private List<OptionsBean> options = new ArrayList<>();
    private String name;
    private String value;
    /** Client only: the value entered; "" means not filled in. */
    private String selectv = "";
    /** Client only: the value matched against an option's relevance. */
    private String selectR;

    @Override
    public int getItemType() {
        // controlType doubles as the item type, so each value needs its row layout registered in
        // the adapter.
        return controlType;
    }

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public int getControlType() {
        return controlType;
    }

    /**
     * Changing the type also changes which row layout the adapter uses.
     */
    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getSelectv() {
        return selectv;
    }

    public void setSelectv(String selectv) {
        this.selectv = selectv;
    }

    public String getSelectR() {
        return selectR;
    }

    public void setSelectR(String selectR) {
        this.selectR = selectR;
    }

    public static class OptionsBean {
        private String name;
        /** Second-level choices; non-empty turns the picker into two levels. */
        private List<String> relevance = new ArrayList<>();
        /** Controls shown when this option is picked. */
        private List<ControlsBean> relationControls = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<String> getRelevance() {
            return relevance;
        }

        /**
         * Dependent controls are ControlsBean too, so forms can nest to any depth.
         */
        public List<ControlsBean> getRelationControls() {
            return relationControls;
        }
    }
}
