/*
 * Binds ChildrenBean entries into RecyclerView cells inflated from home_itme3, each showing an
 * icon loaded through GlideUtils and the entry's name.
 */
package com.calraro.holistichealth.ui.home.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.base_ls_library.base.BaseApp;
import com.android.base_ls_library.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.bean.ChildrenBean;

class HomeItme extends BaseQuickAdapter<ChildrenBean, BaseViewHolder> {

    public HomeItme() {
        super(R.layout.home_itme3);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenBean item) {
        ImageView icon=helper.getView(R.id.icon);
        TextView tv_name=helper.getView(R.id.tv_name);
        // icon_default is passed to GlideUtils as the default drawable for this icon view.
        GlideUtils.setImage(BaseApp.BaseAppConext,item.getIcon(),icon,com.calraro.holistichealth.R.drawable.icon_default);
        tv_name.setText(item.getName());
    }
}
