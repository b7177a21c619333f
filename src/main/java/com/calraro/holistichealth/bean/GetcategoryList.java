/*
 * Parses the participation categories into Serializable DataBean objects, so one can be written
 * whole through Java serialization, for example into an Intent extra. The type and name setters
 * and the client-only icon field let code build an extra local entry beside the parsed ones.
 */
package com.calraro.holistichealth.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getcategoryList: the participation categories (type 1 book, 2 video, 3 article).
 */
public class GetcategoryList extends BaseBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Boxed fields read null when the key is absent, so compare type with equals or check for
         * null before unboxing. id has no setter, so an entry built in code keeps a null id.
         */
        private Integer id;
        private Integer type;
        private String name;
        private String icon;
        /** Client only: a drawable id for the local entry (type 10). */
        private int fixationicon;

        public Integer getId() {
            return id;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public int getFixationicon() {
            return fixationicon;
        }

        public void setFixationicon(int fixationicon) {
            this.fixationicon = fixationicon;
        }
    }
}
