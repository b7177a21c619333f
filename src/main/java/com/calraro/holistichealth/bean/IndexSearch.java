/*
 * Parses column search results into DataBean objects with each column's id, type and name. An
 * empty list means no column matched.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of columnindexSearch: the columns whose name matches.
 */
public class IndexSearch extends BaseBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * Reads 0 when the reply omits it.
         */
        private int type;
        private String name;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
