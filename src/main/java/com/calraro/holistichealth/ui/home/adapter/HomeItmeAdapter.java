/*
 * Binds child entries to cells showing an icon loaded through Glide and the entry's name with
 * leading and trailing whitespace removed. No child click targets are registered, so only
 * whole-item clicks apply.
 */
package com.calraro.holistichealth.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.base_ls_library.base.BaseApp;
import com.android.base_ls_library.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.bean.ChildrenBean;

public class HomeItmeAdapter  extends BaseQuickAdapter<ChildrenBean, BaseViewHolder> {

    public HomeItmeAdapter() {
        super(R.layout.home_itme);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenBean item) {
        ImageView icon = helper.getView(androidx.media.R.id.icon);
        TextView tv_name = helper.getView(R.id.tv_name);
        GlideUtils.setImage(BaseApp.BaseAppConext,item.getIcon(),icon,R.drawable.icon_default);
        // trim is called on the name directly, so an entry with a null name throws here.
        tv_name.setText(item.getName().trim());
    }
}
