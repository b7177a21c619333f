/*
 * Requests the user's health data list once and shows it in a RecyclerView. Tapping a row opens
 * MyHealthDatainfoActivity with that row's item serialized to JSON.
 */
package com.calraro.holistichealth.ui.my.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.EmptyViewUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.bean.GetHealthList
import com.calraro.holistichealth.ui.my.adapter.MyHealthDataAdapter
import com.calraro.holistichealth.ui.my.viewmodel.MyViewModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.google.gson.Gson

class MyHealthDataActivity : BaseActivity<MyViewModel>() {
    var myHealthDataAdapter : MyHealthDataAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_my_health_data
    }

    override fun getModel(): MyViewModel {
        return getActivityScopeViewModel(MyViewModel::class.java)
    }

    override fun initView() {
        mCommonTitleView.setTitle("我的健康数据")
        myHealthDataAdapter = MyHealthDataAdapter()
        findViewById<RecyclerView>(R.id.recycler).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.recycler).setAdapter(myHealthDataAdapter)
    }

    override fun initData() {
        mViewModel.getHealthList()
        mViewModel.getHealthList.observe(this, Observer {
            // An empty response shows the empty view with placeholder text rather than passing an
            // empty list to setList.
            if (it.data.size > 0) {
                myHealthDataAdapter?.setList(it.data)
            } else {
                myHealthDataAdapter?.setEmptyView(EmptyViewUtils.getEmptyView(this, "暂无数据"))
            }
        })
        // The listener needs the adapter built in initView; if the adapter were null, the ?. call
        // would skip registration without any error.
        myHealthDataAdapter?.setOnItemClickListener { adapter, view, i ->
            var mHealthData : GetHealthList.DataBean = adapter.data.get(i) as GetHealthList.DataBean
            var bundle = HashMap<String, Any>()
            // Only the row's getUserHealthItem() is passed on, as a JSON string under "data" in
            // the map given to JumpActivityUilts.JumpActivity.
            bundle.put("data", Gson().toJson(mHealthData.getUserHealthItem()))
            JumpActivityUilts.JumpActivity(this, MyHealthDatainfoActivity::class.java, bundle)
        }

    }
}
