package com.calraro.holistichealth.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getHealthSkus: the personal attributes to fill in. "itemType" picks the row: 1 choose
 * from "values", 2 typed text.
 */
public class GetHealthSkus extends BaseBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so every field type must stay serializable; ArrayList and String are.
     */
    public static class DataBean implements MultiItemEntity, Serializable {
        private String name;
        private List<String> values = new ArrayList<>();
        /**
         * Zero when absent, which matches neither row kind.
         */
        private int itemType;
        /** Client only: the value chosen or typed. */
        private String selectv;

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getName() {
            return name;
        }

        public List<String> getValues() {
            return values;
        }

        /**
         * Not in the reply, so it is null until the user picks or types a value.
         */
        public String getSelectv() {
            return selectv;
        }

        public void setSelectv(String selectv) {
            this.selectv = selectv;
        }
    }
}
