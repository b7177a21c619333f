/*
 * Builds the body of a measurement submission. The caller sets the index id, the kind, the date
 * and the chosen attributes. It then adds one ItemListBean per top-level item, each holding
 * ItemIndexListBean entries that pair a sub-item id with its value. Gson writes fields by name, so
 * the field names are the JSON keys.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request body of submitIndexData (sent as Gson JSON): the measured values of one submission.
 */
public class IndexKey {
    /**
     * Boxed so it can stay null. Gson leaves null fields out of its output by default, so an unset
     * id is simply absent from the JSON.
     */
    private Integer indexId;
    /** 1 against a standard, 2 risk items. */
    private int type;
    /** "yyyy-MM-dd". */
    private String measuredTime;
    /**
     * Null until setSelectSku is called, and omitted from the JSON until then. Values are Objects,
     * so Gson writes each by its runtime type; for example, a String becomes a JSON string.
     */
    private Map<String, Object> selectSku;
    private List<ItemListBean> itemList = new ArrayList<>();

    public Integer getIndexId() {
        return indexId;
    }

    public void setIndexId(Integer indexId) {
        this.indexId = indexId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMeasuredTime() {
        return measuredTime;
    }

    public void setMeasuredTime(String measuredTime) {
        this.measuredTime = measuredTime;
    }

    public Map<String, Object> getSelectSku() {
        return selectSku;
    }

    public void setSelectSku(Map<String, Object> selectSku) {
        this.selectSku = selectSku;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public static class ItemListBean {
        /**
         * An int, so an id that was never set is sent as 0 rather than left out.
         */
        private int itemId;
        private List<ItemIndexListBean> itemIndexList = new ArrayList<>();

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public List<ItemIndexListBean> getItemIndexList() {
            return itemIndexList;
        }

        public void setItemIndexList(List<ItemIndexListBean> itemIndexList) {
            this.itemIndexList = itemIndexList;
        }

        public static class ItemIndexListBean {
            private int itemId;
            /**
             * Sent as text; a null value is left out of its entry.
             */
            private String actualMsg;

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public String getActualMsg() {
                return actualMsg;
            }

            public void setActualMsg(String actualMsg) {
                this.actualMsg = actualMsg;
            }
        }
    }
}
