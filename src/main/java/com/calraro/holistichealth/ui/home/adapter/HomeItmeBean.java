package com.calraro.holistichealth.ui.home.adapter;

/**
 * A fixed menu row: its label, a drawable id (0 for none) and an id that selects the target.
 */
public class HomeItmeBean {
    /**
     * Set only in the constructor and without setters, so a row never changes.
     */
    private String name;
    private int src;
    private int id;

    public HomeItmeBean(String name, int src, int id) {
        this.name = name;
        this.src = src;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getSrc() {
        return src;
    }

    public int getId() {
        return id;
    }
}
