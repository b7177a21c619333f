/*
 * Binds each top-level section of the home screen. The section's name goes into a title, and its
 * child items go to a new Home_model_type_3Adapter hosted in the row's own vertical nested list.
 * After that, the title and side image are tinted from the stored "schemaColor" setting.
 */
package com.calraro.holistichealth.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_ls_library.base.BaseApp;
import com.android.base_ls_library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.ChildrenBean;

public class Home_model_type_1Adapter extends BaseQuickAdapter<ChildrenBean, BaseViewHolder> {


    public Home_model_type_1Adapter() {
        super(R.layout.item_home_model_type);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChildrenBean item) {
        TextView tv_name = holder.getView(R.id.tv_name);
        ImageView image = holder.getView(R.id.image);
        tv_name.setText(item.getName());
        RecyclerView recyclerView = holder.getView(R.id.recycler);
        // A fresh nested adapter is made on every bind, so a recycled row shows only this
        // section's children.
        Home_model_type_3Adapter adapter = new Home_model_type_3Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.BaseAppConext));
        recyclerView.setAdapter(adapter);
        adapter.setList(item.getChildren());

        String schemaColor = UserConfig.getString("schemaColor");
        // Only "blue" picks the blue image and colour, and any other non-blank value picks the
        // green pair. A blank value changes neither view.
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor.equals("blue")) {
                image.setImageResource(R.drawable.ic_blue_vertical);
                tv_name.setTextColor(getContext().getColor(R.color.color_blue));
            } else {
                image.setImageResource(R.drawable.ic_green_vertical);
                tv_name.setTextColor(getContext().getColor(R.color.color_00CE9F));
            }
        }

    }
}
