package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getHealPlan: the plan template, a note (HTML) and its controls. The screen also builds
 * one DataBean per plan row.
 */
public class GetHealthPlan extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String annotate;
        private List<ControlsBean> controls = new ArrayList<>();

        public String getAnnotate() {
            return annotate;
        }

        public List<ControlsBean> getControls() {
            return controls;
        }

        /**
         * Replaces the list reference. Each per-row DataBean needs its own list, since rows
         * sharing one list would edit each other's controls.
         */
        public void setControls(List<ControlsBean> controls) {
            this.controls = controls;
        }
    }
}
