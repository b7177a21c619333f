package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getportraitTemplateList: the form sections of the portrait composition.
 */
public class GetportraitTemplate extends BaseBean {
    /**
     * Empty, not null, when the reply has no "data" key.
     */
    private List<ColumnFormListBean> data = new ArrayList<>();

    public List<ColumnFormListBean> getData() {
        return data;
    }
}
