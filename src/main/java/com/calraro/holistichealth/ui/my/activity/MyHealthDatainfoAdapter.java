/*
 * Binds one row per health item, showing the item's name and an inner list of its sub-items. Each
 * row gets its own nested RecyclerView, which is driven by a MyHealthDatainfoitmeAdapter.
 */
package com.calraro.holistichealth.ui.my.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.bean.GetHealthList;

class MyHealthDatainfoAdapter extends BaseQuickAdapter<GetHealthList.DataBean.UserHealthItemBean, BaseViewHolder> {

    public MyHealthDatainfoAdapter() {
        super(R.layout.health_info);
    }


    @Override
    protected void convert(BaseViewHolder helper, GetHealthList.DataBean.UserHealthItemBean item) {
        TextView titile = helper.getView(R.id.title);
        RecyclerView recycler = helper.getView(R.id.recycler);
        titile.setText(item.getItemName());
        // A new layout manager and adapter are built on every bind. A recycled row may be re-bound
        // to a different item, and this replaces whatever sub-items it showed before.
        recycler.setLayoutManager(new LinearLayoutManager(getContext().getApplicationContext()));
        MyHealthDatainfoitmeAdapter healthDatainfoAdapter = new MyHealthDatainfoitmeAdapter();
        recycler.setAdapter(healthDatainfoAdapter);
        healthDatainfoAdapter.setList(item.getUserSonHealthItems());
    }
}
