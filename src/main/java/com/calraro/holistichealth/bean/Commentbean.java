package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getcommentPageList: a page of comments or replies and the count of all matches.
 */
public class Commentbean extends BaseBean {
    private List<CommentInfoBean> list = new ArrayList<>();
    /**
     * Counts all matches, not this page. Compare it with the rows loaded so far to tell whether
     * another page exists.
     */
    private int totalCount;

    public List<CommentInfoBean> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
