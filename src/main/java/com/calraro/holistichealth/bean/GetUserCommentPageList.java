package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getUserCommentPageList and getUserReplyCommentPageList: a page of comments.
 */
public class GetUserCommentPageList extends BaseBean {
    /**
     * One page; empty, not null, when "list" is absent.
     */
    private List<CommentInfoBean> list = new ArrayList<>();

    public List<CommentInfoBean> getList() {
        return list;
    }
}
