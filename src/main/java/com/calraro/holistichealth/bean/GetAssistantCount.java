/*
 * Reads the assistant's reply. One DataBean under "data" pairs the conclusion text with its
 * number, which reads 0 when the reply leaves it out.
 */
package com.calraro.holistichealth.bean;

/**
 * Reply of getAssistantCount: the assistant's conclusion and its number.
 */
public class GetAssistantCount extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private int number;

        public String getContent() {
            return content;
        }

        public int getNumber() {
            return number;
        }
    }
}
