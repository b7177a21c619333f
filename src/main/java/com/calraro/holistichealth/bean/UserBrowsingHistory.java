/*
 * Parses one page of browsing history under "list". Each ListBean returns its type as its item
 * type, so a multi-type adapter picks the row layout from the same number. The remaining fields
 * fill the row.
 */
package com.calraro.holistichealth.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of userBrowsingHistorygetPageList: a page of what the user opened. "type" (1 article,
 * 2 video, 3 book, 4 column) is also the adapter item type.
 */
public class UserBrowsingHistory extends BaseBean {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements MultiItemEntity {
        private int type;
        private int typeId;
        /** For type 4: the column's own type. */
        private int columnType;
        private String name;
        private String cover;
        private String author;
        private String publishingHouse;
        private String videoUrl;
        /** Epoch milliseconds. */
        private long createTime;

        @Override
        public int getItemType() {
            // Reads 0 when the key is absent, which is none of the four listed types.
            return type;
        }

        public int getType() {
            return type;
        }

        public int getTypeId() {
            return typeId;
        }

        public int getColumnType() {
            return columnType;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getAuthor() {
            return author;
        }

        public String getPublishingHouse() {
            return publishingHouse;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * Milliseconds, so divide by 1000 for seconds; for example, 86400000 is one day after the
         * epoch.
         */
        public long getCreateTime() {
            return createTime;
        }
    }
}
