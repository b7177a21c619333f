/*
 * Parses one page of the user's health plans under "list". Each entry holds the plan's id, its
 * name and, as text, the dates that bound it.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getuserHealthPlanPageList: a page of the user's health plans.
 */
public class GetPageList extends BaseBean {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        /** "yyyy-MM-dd". */
        private String startTime;
        /**
         * Kept as text like startTime; nothing here checks that it falls after the start.
         */
        private String endTime;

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
    }
}
