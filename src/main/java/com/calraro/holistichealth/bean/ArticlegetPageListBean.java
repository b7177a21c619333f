/*
 * Gson target for one page of article, video or book rows. The shared envelope comes from
 * BaseBean, and list holds the rows, with fields filled by matching JSON key names.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the article, video and book lists: a page of rows.
 */
public class ArticlegetPageListBean extends BaseBean {
    /**
     * Empty rather than null when the reply omits list, so callers can iterate without a check.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String cover;
        /**
         * Gson leaves absent keys null, so rows without a video give null here.
         */
        private String videoUrl;
        private String author;
        /** Non-blank on book rows only. */
        private String publishingHouse;
        /** Epoch milliseconds. */
        private long createTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getAuthor() {
            return author;
        }

        public String getPublishingHouse() {
            return publishingHouse;
        }

        /**
         * For display, pass this to TimeUtil.getTime with a pattern.
         */
        public long getCreateTime() {
            return createTime;
        }
    }
}
