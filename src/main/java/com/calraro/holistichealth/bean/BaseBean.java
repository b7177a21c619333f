package com.calraro.holistichealth.bean;

/**
 * The reply envelope {"success", "msg", "code"} shared by every backend call. Response beans
 * extend it and add their own "data" or "list".
 */
public class BaseBean {
    /**
     * A missing "success" reads as false, so such a reply counts as failed.
     */
    private boolean success;
    private String msg;
    /**
     * A missing code reads as 0.
     */
    private int code;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
