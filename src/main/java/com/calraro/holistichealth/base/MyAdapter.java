package com.calraro.holistichealth.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * A BaseQuickAdapter on one row layout, optionally with child-click ids. convert is declared here
 * in Java, so Kotlin subclasses may take its parameters as nullable.
 */
public abstract class MyAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public MyAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MyAdapter(int layoutResId, int[] ids) {
        super(layoutResId);
        // Taps on these child views go to the child-click listener instead of the row click.
        addChildClickViewIds(ids);
    }

    @Override
    protected abstract void convert(BaseViewHolder holder, T item);
}
