/*
 * Holds the reply of an article or video detail request. The payload sits in one DataBean under
 * "data", and its getters only read what was parsed, since there are no setters.
 */
package com.calraro.holistichealth.bean;

/**
 * Reply of getArticleDetail and getVideoDetail.
 */
public class GetArticleDetail extends BaseBean {
    /**
     * Null when the reply carries no "data" object, so callers check it before reading the detail
     * or the video address.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String author;
        private String source;
        private int readingQuantity;
        /** Encoded HTML. */
        private String detail;
        /** Non-blank for a video. */
        private String videoUrl;

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getSource() {
            return source;
        }

        public int getReadingQuantity() {
            return readingQuantity;
        }

        public String getDetail() {
            return detail;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
