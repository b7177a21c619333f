/*
 * Binds simple entries to rows showing a name and an image view whose visibility depends on the
 * entry's src value.
 */
package com.calraro.holistichealth.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;

public class HomeListAdapter extends BaseQuickAdapter<HomeItmeBean, BaseViewHolder> {

    public HomeListAdapter() {
        super(R.layout.home_list_itme);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItmeBean item) {
        ImageView view = helper.getView(com.chad.library.R.id.image);
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());
        // src is only tested against zero: 0 hides the image and any other value shows it. The
        // image content itself is not set here.
        if (item.getSrc()==0){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
