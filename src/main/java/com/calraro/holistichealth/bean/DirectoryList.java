/*
 * A book's table of contents in two levels. Each DataBean is a section with a name and its
 * chapters in sonList, and each chapter is an id and a title.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of directoryList: a book's sections, each with its chapters.
 */
public class DirectoryList extends BaseBean {
    /**
     * Empty, not null, when the reply omits data.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * Starts empty, so a section without chapters gives zero rows.
         */
        private List<SonListBean> sonList = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<SonListBean> getSonList() {
            return sonList;
        }

        public static class SonListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
