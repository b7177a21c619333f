/*
 * Binds each sub-item of a health item into a row. The row shows the sub-item's name in the title
 * view and its actual message in the conent view.
 */
package com.calraro.holistichealth.ui.my.activity;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.bean.GetHealthList;

class MyHealthDatainfoitmeAdapter extends BaseQuickAdapter<GetHealthList.DataBean.UserHealthItemBean.UserSonHealthItemsBean, BaseViewHolder> {

    public MyHealthDatainfoitmeAdapter() {
        super(R.layout.healthdatainfoitme);

    }


    @Override
    protected void convert(BaseViewHolder helper, GetHealthList.DataBean.UserHealthItemBean.UserSonHealthItemsBean item) {
        TextView title = helper.getView(R.id.title);
        TextView conent = helper.getView(R.id.conent);
        title.setText(item.getItemName());
        conent.setText(item.getActualMsg());

    }
}
