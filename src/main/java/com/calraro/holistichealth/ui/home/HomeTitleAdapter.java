/*
 * Binds column tabs for a horizontal title strip. Each tab holds the same name in two text views,
 * a selected one with a themed colour and indicator and a plain one, and shows one of them. The
 * public position field decides which row counts as selected; selectPosititon changes it and
 * rebinds every row.
 */
package com.calraro.holistichealth.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base_ls_library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.ChildrenBean;

public class HomeTitleAdapter extends BaseQuickAdapter<ChildrenBean, BaseViewHolder> {

    /**
     * Adapter position of the highlighted tab; it starts at 0, so the first tab is selected until
     * told otherwise.
     */
    public int position = 0;

    public HomeTitleAdapter() {
        super(R.layout.home_title_itme);

    }

    @Override
    protected void convert(BaseViewHolder holder, ChildrenBean item) {
        TextView name =holder.getView(R.id.name);
        TextView name1 =holder.getView(R.id.name1);
        ImageView indicator = holder.getView(R.id.indicator);
        name.setText(item.getName());
        name1.setText(item.getName());
        String schemaColor = UserConfig.getString("schemaColor");
        // The colours change only when a scheme is stored, so a blank setting keeps the colours
        // from the item layout.
        if(!StringUtil.isBlank(schemaColor)){
            if(schemaColor.equals("blue")){
                name.setTextColor(getContext().getColor(R.color.color_blue));
                indicator.setImageResource(R.drawable.ic_blue_home_indicator);
            }else {

                name.setTextColor(getContext().getColor(R.color.color_00CE9F));
                indicator.setImageResource(R.drawable.ic_home_indicator);
            }
        }
        if(position == holder.getAdapterPosition()){
            name.setVisibility(View.VISIBLE);
            name1.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
        }else {
            name.setVisibility(View.GONE);
            name1.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows so that the previously selected tab goes back to its
     * plain look.
     */
    public void selectPosititon(int positiont) {
        position = positiont;
        notifyDataSetChanged();
    }
}
