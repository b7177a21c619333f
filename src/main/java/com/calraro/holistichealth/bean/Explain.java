package com.calraro.holistichealth.bean;

/**
 * Reply of getexplainDetail: an explanation's name and encoded HTML content.
 */
public class Explain extends BaseBean {
    /**
     * Null when the reply has no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * Encoded HTML, to be decoded before display.
         */
        private String content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
