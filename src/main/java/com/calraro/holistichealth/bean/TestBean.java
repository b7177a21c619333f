package com.calraro.holistichealth.bean;

import com.calraro.holistichealth.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the unused getData call: {"errorCode", "data": {"datas": [...]}}. FilinHealthinformationActivity
 * also obtains one as a view model.
 */
public class TestBean extends BaseViewModel {
    /**
     * Zero when absent.
     */
    private int errorCode;
    private DataBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DatasBean> datas = new ArrayList<>();

        public List<DatasBean> getDatas() {
            return datas;
        }

        /**
         * It has no fields, so Gson drops every key of each element and only the element count
         * survives.
         */
        public static class DatasBean {
        }
    }
}
