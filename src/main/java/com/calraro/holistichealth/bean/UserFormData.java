package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getuserFormDataPageList: a page of the user's form submissions.
 */
public class UserFormData extends BaseBean {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        /** Epoch milliseconds. */
        private long createTime;
        /** 2 holds ControlBean JSON, the others MapControlBean JSON. */
        private int type;
        private String submitJson;

        public String getName() {
            return name;
        }

        /**
         * Long, because epoch milliseconds overflow int.
         */
        public long getCreateTime() {
            return createTime;
        }

        /**
         * Decides how submitJson is parsed, so read it first.
         */
        public int getType() {
            return type;
        }

        public String getSubmitJson() {
            return submitJson;
        }
    }
}
