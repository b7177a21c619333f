/*
 * Models one column as parsed from the reply. A DataBean under "data" holds the column's scalar
 * settings plus three lists: case entries, assistant questions and form sections. The nested beans
 * are read-only except ColumnAssistantBean, whose answer field can be written back after parsing.
 * The same object therefore carries both the server's question and the user's choice.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getColumnDetail and getColumn: one column with its cases, assistant questions and
 * form sections.
 */
public class GetColumnDetail extends BaseBean {
    /**
     * Null when the reply has no "data" object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private int type;
        /** 1 shows the in-column search bar; may be absent. */
        private Integer search;
        private String richTextUrl;
        /** 1 offers the Excel download. */
        private int excel;
        /**
         * The three lists start empty, so a reply that leaves out these keys still yields lists a
         * caller can loop over without a null check.
         */
        private List<ColumnCaseListBean> columnCaseList = new ArrayList<>();
        private List<ColumnAssistantBean> columnAssistant = new ArrayList<>();
        private List<ColumnFormListBean> columnFormList = new ArrayList<>();

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        /**
         * Returns null when the reply lacks the key. Test it with Integer.valueOf(1).equals(...)
         * rather than unboxing, which would throw NullPointerException.
         */
        public Integer getSearch() {
            return search;
        }

        public String getRichTextUrl() {
            return richTextUrl;
        }

        /**
         * Reads 0 when the key is absent, so a missing value counts the same as any value other
         * than 1.
         */
        public int getExcel() {
            return excel;
        }

        public List<ColumnCaseListBean> getColumnCaseList() {
            return columnCaseList;
        }

        public List<ColumnAssistantBean> getColumnAssistant() {
            return columnAssistant;
        }

        public List<ColumnFormListBean> getColumnFormList() {
            return columnFormList;
        }

        public static class ColumnCaseListBean {
            private int id;
            /** Encoded HTML. */
            private String richTextContent;
            /** Buttons shown: 1 speak, 2 comments, 3 source, 4 comparison. */
            private List<Integer> btn = new ArrayList<>();
            private String bdContent;
            private String ccContent;

            public int getId() {
                return id;
            }

            public String getRichTextContent() {
                return richTextContent;
            }

            /**
             * Holds the button codes listed on the field. An empty list gives no buttons, and
             * duplicates are kept as sent.
             */
            public List<Integer> getBtn() {
                return btn;
            }

            public String getBdContent() {
                return bdContent;
            }

            public String getCcContent() {
                return ccContent;
            }
        }

        public static class ColumnAssistantBean {
            private String name;
            /** The chosen answer, written by the assistant screen. */
            private String conent;
            private List<String> values = new ArrayList<>();

            public String getName() {
                return name;
            }

            /**
             * Gson matches JSON keys to field names here. Renaming the field "conent" would change
             * the key it reads and writes.
             */
            public String getConent() {
                return conent;
            }

            public void setConent(String conent) {
                this.conent = conent;
            }

            /**
             * Nothing here ties conent to an entry of this list, and setConent accepts any string,
             * null included.
             */
            public List<String> getValues() {
                return values;
            }
        }
    }
}
