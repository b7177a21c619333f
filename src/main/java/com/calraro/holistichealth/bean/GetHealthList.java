/*
 * Parses the user's health submissions as a three-level tree. Each DataBean is one submission with
 * a name and time, holding item groups, and each group holds leaf entries that pair a sub-item
 * name with the recorded value. A consumer walks data, then userHealthItem, then
 * userSonHealthItems, to reach the values.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getHealthList: the user's submissions, each with its items and sub-items.
 */
public class GetHealthList extends BaseBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * Kept as the text the server sent; nothing here parses or checks its format.
         */
        private String measuredTime;
        private List<UserHealthItemBean> userHealthItem = new ArrayList<>();

        public String getName() {
            return name;
        }

        public String getMeasuredTime() {
            return measuredTime;
        }

        public List<UserHealthItemBean> getUserHealthItem() {
            return userHealthItem;
        }

        public static class UserHealthItemBean {
            private String itemName;
            private List<UserSonHealthItemsBean> userSonHealthItems = new ArrayList<>();

            public String getItemName() {
                return itemName;
            }

            public List<UserSonHealthItemsBean> getUserSonHealthItems() {
                return userSonHealthItems;
            }

            public static class UserSonHealthItemsBean {
                private String itemName;
                /**
                 * Kept as text, so a caller needing a number must parse it and handle a null or
                 * non-numeric value.
                 */
                private String actualMsg;

                public String getItemName() {
                    return itemName;
                }

                public String getActualMsg() {
                    return actualMsg;
                }
            }
        }
    }
}
