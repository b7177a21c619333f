package com.calraro.holistichealth.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getColumnList: the home column tree. Each top-level section picks its layout by
 * "itemType" (0 title strip with cards, 1 vertical section list).
 */
public class GetColumnList extends BaseBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    /**
     * BRVAH's multi-type adapter asks getItemType for the layout, so every itemType the reply can
     * send needs a registered layout. An absent key gives 0, the title strip.
     */
    public static class DataBean implements MultiItemEntity {
        private int itemType;
        private String name;
        private List<ChildrenBean> children = new ArrayList<>();

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }
    }
}
