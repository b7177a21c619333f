package com.calraro.holistichealth.bean;

/**
 * Reply of getExcelUrl: the download address of a column's spreadsheet.
 */
public class GetExcelUrl extends BaseBean {
    /**
     * Null when the reply has no "data"; check it before reading fileUrl.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
