/*
 * Binds each second-level directory entry's name into a books_catalogue_two_itme row;
 * BooksCatalogueAdapter uses it for the nested list inside each of its rows.
 */
package com.calraro.holistichealth.ui.participation.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.bean.DirectoryList;

public class BooksCataloguTwoAdapter extends BaseQuickAdapter<DirectoryList.DataBean.SonListBean, BaseViewHolder> {

    public BooksCataloguTwoAdapter() {
        super(R.layout.books_catalogue_two_itme);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectoryList.DataBean.SonListBean item) {
        // Only the name is bound; the row has no other per-item state.
        TextView mName = helper.getView(R.id.name);
        mName.setText(item.getName());

    }
}
