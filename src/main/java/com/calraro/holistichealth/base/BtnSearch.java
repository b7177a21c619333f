/*
 * Gson maps the reply's data array into DataBean rows, each holding a column's id, type and
 * display name.
 */
package com.calraro.holistichealth.base;

import com.calraro.holistichealth.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of btnSearch (search inside one column): the matching columns.
 */
public class BtnSearch extends BaseBean {
    /**
     * Starts empty, so a reply without a data key gives an empty list rather than null.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int type;
        private String txtName;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTxtName() {
            return txtName;
        }
    }
}
