/*
 * Binds each query string into the content TextView of the search_item layout; the search screen
 * uses one instance each for its history and popular chip lists.
 */
package com.calraro.holistichealth.ui.search.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;

public class SearchHotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public SearchHotAdapter() {
        super(R.layout.search_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        TextView contenttext = helper.getView(R.id.content);
        contenttext.setText(s);
    }
}
