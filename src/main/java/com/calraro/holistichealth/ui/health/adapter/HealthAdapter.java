/*
 * Binds each HomeItmeBean to a health_itme row, showing its name and its drawable resource id in
 * the image view.
 */
package com.calraro.holistichealth.ui.health.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.ui.home.adapter.HomeItmeBean;

public class HealthAdapter extends BaseQuickAdapter<HomeItmeBean, BaseViewHolder> {


    public HealthAdapter() {
        super(R.layout.health_itme);
        // Registering R.id.image lets a child-click listener set on this adapter receive taps on
        // the icon separately from whole-row clicks.
        addChildClickViewIds(R.id.image);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItmeBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView image = helper.getView(R.id.image);
        tv_name.setText(item.getName());
        image.setImageResource(item.getSrc());
    }


}
