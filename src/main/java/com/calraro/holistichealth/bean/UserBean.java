/*
 * Parses the signed-in user from a login or profile reply: one DataBean under "data" holds the
 * token and the profile fields. Only the mobile number has a setter, so it is the one field code
 * can change after parsing.
 */
package com.calraro.holistichealth.bean;

/**
 * Reply of login, user info and WeChat login: the signed-in user in "data".
 */
public class UserBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the reply omits it. This class only stores the value and does not persist it
         * anywhere.
         */
        private String token;
        private int id;
        private String userName;
        private String nickName;
        private String icon;
        private String mobile;
        private String wechatNickName;

        public String getToken() {
            return token;
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIcon() {
            return icon;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getWechatNickName() {
            return wechatNickName;
        }
    }
}
