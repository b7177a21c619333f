/*
 * Shows a detail screen for a list of health items that arrives as a JSON array in the "data"
 * intent extra. Gson parses the array into UserHealthItemBean objects. The outer adapter gives
 * each item its own row, and each row nests a list of that item's sub-items. All setup happens in
 * initView, and initData does nothing.
 */
package com.calraro.holistichealth.ui.my.activity;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.bean.GetHealthList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyHealthDatainfoActivity extends BaseActivity<BaseViewModel> {


    private RecyclerView mRecycler;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_health_datainfo;
    }


    @Override

    protected void initView() {
        mCommonTitleView.setTitle("详情");
        String data = getIntent().getStringExtra("data");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // UserHealthItemBean objects instead of generic maps.
        Type type = new TypeToken<ArrayList<GetHealthList.DataBean.UserHealthItemBean>>() {
        }.getType();
        // If the extra is absent, Gson returns null here instead of a list.
        ArrayList<GetHealthList.DataBean.UserHealthItemBean> userHealthItemBeans = new Gson().fromJson(data, type);
        mRecycler = findViewById(R.id.recycler);
        MyHealthDatainfoAdapter healthDatainfoAdapter = new MyHealthDatainfoAdapter();
        // The layout manager is set before the adapter because a RecyclerView cannot lay out rows
        // without one.
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(healthDatainfoAdapter);
        healthDatainfoAdapter.setList(userHealthItemBeans);
        Log.e(TAG, "initView: " + userHealthItemBeans);
        Log.e(TAG, "data: " + data);
    }

    @Override
    protected void initData() {

    }
}
