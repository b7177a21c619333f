/*
 * Gson model of one comment as the server sends it, plus a client-only play flag. Server fields
 * are read-only except userId, content, audio and picture. Those have setters, so a comment can be
 * filled in on the client.
 */
package com.calraro.holistichealth.bean;

/**
 * One comment or reply. It also travels between screens as Gson JSON.
 */
public class CommentInfoBean {
    private int id;
    private int userId;
    private String nickName;
    private String icon;
    private String content;
    /**
     * Absent keys stay null, so audio and picture must be null-checked before loading.
     */
    private String audio;
    private String picture;
    /** Epoch milliseconds. */
    private long createTime;
    private String bdContent;
    private String ccContent;
    /** 0 pending, 1 approved, 2 rejected. */
    private int auditStatus;
    private String reason;
    /** Client only: this row's audio is playing. */
    private boolean isplay;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * For display, pass this to TimeUtil.getTime with a pattern.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getBdContent() {
        return bdContent;
    }

    public String getCcContent() {
        return ccContent;
    }

    /**
     * An int defaults to 0, so a reply without this key reads as pending.
     */
    public int getAuditStatus() {
        return auditStatus;
    }

    public String getReason() {
        return reason;
    }

    /** Java callers use isplay(); Kotlin's property {@code isplay} maps onto getIsplay(). */
    public boolean isplay() {
        return isplay;
    }

    public boolean getIsplay() {
        return isplay;
    }

    /**
     * isplay is not transient, so Gson writes it into the JSON it makes. A comment passed between
     * screens keeps its play state.
     */
    public void setIsplay(boolean isplay) {
        this.isplay = isplay;
    }
}
