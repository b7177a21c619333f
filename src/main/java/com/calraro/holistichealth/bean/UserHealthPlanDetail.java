/*
 * Parses one health plan under "data". It holds the plan's id, its name, its start and end dates
 * as text, and its rows as JSON text that a caller must parse again in a second step.
 */
package com.calraro.holistichealth.bean;

/**
 * Reply of getuserHealthPlanDetail: one plan; "submitJson" is the AddSubmit list as JSON text.
 */
public class UserHealthPlanDetail extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /** "yyyy-MM-dd". */
        private String startTime;
        private String endTime;
        /**
         * A plain string, so Gson does not decode it here. A null value must be handled before
         * decoding.
         */
        private String submitJson;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getSubmitJson() {
            return submitJson;
        }
    }
}
