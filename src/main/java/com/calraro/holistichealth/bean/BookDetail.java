/*
 * One DataBean serves both calls. A book header reply fills the cover, name, author, publisher and
 * date, and a chapter reply fills content; fields a reply lacks stay null.
 */
package com.calraro.holistichealth.bean;

/**
 * Reply of getBookDetail (book header) and bookListDetail (chapter "content", encoded HTML).
 */
public class BookDetail extends BaseBean {
    /**
     * Null when the reply carries no data, so callers must check before reading it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cover;
        private String name;
        private String author;
        private String publishingHouse;
        /**
         * Kept as the raw string the server sends; it is not parsed as a date.
         */
        private String publishingDate;
        private String content;

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getPublishingHouse() {
            return publishingHouse;
        }

        public String getPublishingDate() {
            return publishingDate;
        }

        public String getContent() {
            return content;
        }
    }
}
