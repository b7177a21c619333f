package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getControlsByType: the controls of one form (3 = abnormal data).
 */
public class GetControlsByType extends BaseBean {
    /**
     * Empty rather than null when the reply has no "data" key.
     */
    private List<ControlsBean> data = new ArrayList<>();

    public List<ControlsBean> getData() {
        return data;
    }
}
