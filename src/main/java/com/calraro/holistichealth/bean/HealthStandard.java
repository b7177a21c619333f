/*
 * Parses the health standards as Serializable DataBean objects, each with an id, a name and the
 * ids of its top-level items. A chosen standard can therefore be passed whole through Java
 * serialization.
 */
package com.calraro.holistichealth.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getListhealthStandard: the health standards, each naming its top-level items.
 */
public class HealthStandard extends BaseBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Boxed, so it reads null when the reply leaves it out.
         */
        private Integer id;
        private String name;
        /**
         * Empty when the standard names no items; the ids are kept in the order sent.
         */
        private List<Integer> itemIds = new ArrayList<>();

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Integer> getItemIds() {
            return itemIds;
        }

        /**
         * Not Serializable, unlike DataBean, and it has no setters, so its two fields are filled
         * only by parsing.
         */
        public static class SkusBean {
            private String name;
            private String selectv;

            public String getName() {
                return name;
            }

            public String getSelectv() {
                return selectv;
            }
        }
    }
}
