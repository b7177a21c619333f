package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One submitted form section (types 1 and 3): its title and one {controlName: value} map per
 * filled control.
 */
public class MapControlBean {
    private String title;
    /**
     * Gson writes each map as one JSON object keyed by control name, with each value written by
     * its runtime type.
     */
    private List<HashMap<String, Object>> controls = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HashMap<String, Object>> getControls() {
        return controls;
    }

    /**
     * Replaces the reference, so later edits to the passed list show through.
     */
    public void setControls(List<HashMap<String, Object>> controls) {
        this.controls = controls;
    }
}
