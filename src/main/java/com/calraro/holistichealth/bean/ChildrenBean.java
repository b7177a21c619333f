package com.calraro.holistichealth.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the home column tree. "type" routes a tap: 1/4 rich-text page, 2 form, 3 assistant,
 * 5 exhibit list, 6/7 tab switch. Leaves have an empty "children".
 */
public class ChildrenBean implements Serializable {
    /**
     * Serializable along with its children, so a whole subtree can pass in an Intent.
     */
    private int id;
    private int type;
    private String name;
    private String icon;
    /**
     * Starts empty, so leaves can be walked without a null check.
     */
    private List<ChildrenBean> children = new ArrayList<>();
    /** Client only: 1 leaf strip, 2 group list (Home_model_type_3Adapter). */
    private int selectype;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setSelectype(int selectype) {
        this.selectype = selectype;
    }
}
