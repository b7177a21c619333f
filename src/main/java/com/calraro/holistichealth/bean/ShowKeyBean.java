package com.calraro.holistichealth.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of exhibitDatapageList: a page of records, each record a list of key/name cells.
 */
public class ShowKeyBean extends BaseBean {
    /**
     * The outer list holds the page's records and each inner list one record's cells. Both are
     * empty, not null, when absent.
     */
    private List<List<ListBean>> list = new ArrayList<>();

    public List<List<ListBean>> getList() {
        return list;
    }

    /**
     * Serializable, so EventBean must stay Serializable too, or writing a ListBean fails with
     * NotSerializableException.
     */
    public static class ListBean implements Serializable {
        private String key;
        private String name;
        /**
         * Null when the cell has no links.
         */
        private EventBean event;
        /** Client only: the filter value typed for this key. */
        private String selectv;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public EventBean getEvent() {
            return event;
        }

        /**
         * Not in the reply; null until a filter is typed.
         */
        public String getSelectv() {
            return selectv;
        }

        public void setSelectv(String selectv) {
            this.selectv = selectv;
        }

        /**
         * Links of a cell: "1" column id, "2" explanation id, "3" comparison HTML, "4" source
         * HTML (encoded).
         */
        public static class EventBean implements Serializable {
            /**
             * Gson binds keys "1" to "4" through these annotations. The Java names can change
             * freely, but the annotation values cannot.
             */
            @SerializedName("1")
            private String _$1;
            @SerializedName("2")
            private String _$2;
            @SerializedName("3")
            private String _$3;
            @SerializedName("4")
            private String _$4;

            public String get_$1() {
                return _$1;
            }

            public String get_$2() {
                return _$2;
            }

            public String get_$3() {
                return _$3;
            }

            public String get_$4() {
                return _$4;
            }
        }
    }
}
