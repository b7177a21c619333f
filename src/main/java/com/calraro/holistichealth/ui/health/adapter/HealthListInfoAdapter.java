/*
 * Shows HomeItmeBean names in health_list_info_itme rows and, when built with type 1, highlights
 * one selected row. The selected index lives in SELECT_POSITITON_ITME, and selectPosititonItme
 * stores a new index and redraws every row so the old highlight is cleared.
 */
package com.calraro.holistichealth.ui.health.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.ui.home.adapter.HomeItmeBean;

public class HealthListInfoAdapter extends BaseQuickAdapter<HomeItmeBean, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row is highlighted until a selection is made.
     */
    private int SELECT_POSITITON_ITME = -1;
    private int mShouType = 1;

    public HealthListInfoAdapter(int type) {
        super(R.layout.health_list_info_itme);
        mShouType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItmeBean item) {

        TextView tv_name = helper.getView(R.id.tv_name);
        LinearLayout root_view = helper.getView(R.id.root_view);
        tv_name.setText(item.getName());
        // For any type other than 1 the background is not set here and stays as the layout defines
        // it.
        if (mShouType == 1) {
            if (helper.getAdapterPosition() == SELECT_POSITITON_ITME) {
                root_view.setBackground(getContext().getDrawable(R.drawable.layout_radius_10_solid_f8f8));
            } else {
                root_view.setBackground(getContext().getDrawable(R.drawable.layout_radius_padding10_solid_white));
            }

        }

    }

    //选中某个条目
    public void selectPosititonItme(int position) {
        SELECT_POSITITON_ITME = position;
        // A full refresh is needed because both the old and the new selected rows must rebind to
        // swap backgrounds.
        notifyDataSetChanged();
    }
}
