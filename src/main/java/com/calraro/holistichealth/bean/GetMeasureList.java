/*
 * Parses one page of measured values. Each ListBean names an item and carries its lower and upper
 * bounds, the actual reading, and server-written messages about difference, excess and risk.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getMeasureList: a page of measured values compared with their standard. "lowest",
 * "highest" and "actualMsg" hold integers as text.
 */
public class GetMeasureList extends BaseBean {
    /**
     * Read from the "list" key, not "data"; a page with no entries leaves it empty.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String importance;
        private String diffMsg;
        private String beyondMsg;
        /**
         * Because the bounds are text, compare them after Integer.parseInt. A plain string
         * comparison would rank "9" above "10".
         */
        private String lowest;
        private String highest;
        private String actualMsg;
        private String riskMsg;
        /** "yyyy-MM-dd". */
        private String measuredTime;

        public String getName() {
            return name;
        }

        public String getImportance() {
            return importance;
        }

        public String getDiffMsg() {
            return diffMsg;
        }

        public String getBeyondMsg() {
            return beyondMsg;
        }

        public String getLowest() {
            return lowest;
        }

        public String getHighest() {
            return highest;
        }

        public String getActualMsg() {
            return actualMsg;
        }

        public String getRiskMsg() {
            return riskMsg;
        }

        public String getMeasuredTime() {
            return measuredTime;
        }
    }
}
