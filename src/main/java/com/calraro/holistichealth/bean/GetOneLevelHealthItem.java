/*
 * Parses health items into DataBean objects. Each carries an id, a name, a standard, extra named
 * notes and a description of its input. The same object also holds the value the user enters, so a
 * screen can set selectv on each parsed item and read the values back afterwards.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getOneLevelHealthItem, getRiskItemList and getSecondLevelHealthItem: health items.
 * "actualType" picks the input: 1 number, 2 text, 3 choose from "actualOptions".
 */
public class GetOneLevelHealthItem extends BaseBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String standard;
        /**
         * Each entry pairs a note's name with its content. The list is empty when the reply has
         * none.
         */
        private List<OthersBean> others = new ArrayList<>();
        /**
         * Reads 0 when the key is absent, which matches none of the input kinds listed above. A
         * switch over it needs a default branch.
         */
        private int actualType;
        /**
         * Used by the choose kind (3). It is empty when the reply leaves it out, so a choice row
         * may have nothing to pick.
         */
        private List<String> actualOptions = new ArrayList<>();
        /** Client only: the value entered. */
        private String selectv;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStandard() {
            return standard;
        }

        public List<OthersBean> getOthers() {
            return others;
        }

        public int getActualType() {
            return actualType;
        }

        public List<String> getActualOptions() {
            return actualOptions;
        }

        public String getSelectv() {
            return selectv;
        }

        public void setSelectv(String selectv) {
            this.selectv = selectv;
        }

        public static class OthersBean {
            private String name;
            private String content;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
