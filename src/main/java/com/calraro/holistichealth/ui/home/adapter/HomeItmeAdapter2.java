/*
 * Binds child entries to cells showing an icon and the untrimmed name. The cell background depends
 * on a mode that is fixed when the adapter is constructed.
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
import com.calraro.holistichealth.widget.CornersLinearLayout;

public class HomeItmeAdapter2  extends BaseQuickAdapter<ChildrenBean, BaseViewHolder> {
    /**
     * Because type never changes after construction, every row of one adapter gets the same
     * background treatment, and recycling cannot mix them.
     */
    int type=0;
    public HomeItmeAdapter2(int type) {
        super(R.layout.home_itme2);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenBean item) {
        ImageView icon = helper.getView(androidx.media.R.id.icon);
        TextView tv_name = helper.getView(R.id.tv_name);
        CornersLinearLayout root_view = helper.getView(R.id.root_view);
        // Only type 1 paints the row white, and HomeModelAdpater builds this adapter with 1. Other
        // values keep the layout's background.
        if (type==1){
            root_view.setBackgroundColor(getContext().getColor(R.color.white));
        }
        GlideUtils.setImage(BaseApp.BaseAppConext,item.getIcon(),icon,R.drawable.icon_default);
        tv_name.setText(item.getName());

    }
}
