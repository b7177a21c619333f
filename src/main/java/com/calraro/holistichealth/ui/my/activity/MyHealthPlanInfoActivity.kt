/*
 * Shows one health plan: its date range, its name as the title, and a list of entries parsed from
 * the plan's submitJson string. The detail is requested in onResume, so it reloads every time the
 * screen comes back to the front, for example after the fill-in screen closes. The observer
 * registered in initView updates the time text, submitJson, id and jsondata, then refills the
 * adapter. Tapping a row's performance view passes the whole parsed list, the plan id and the row
 * position to HealthPlanFillCompletenessActivity.
 */
package com.calraro.holistichealth.ui.my.activity

import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.bean.AddSubmit
import com.calraro.holistichealth.ui.my.adapter.MyHealthPlanInfoAdapter
import com.calraro.holistichealth.ui.my.viewmodel.MyViewModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MyHealthPlanInfoActivity : BaseActivity<MyViewModel>() {


    var myHealthPlanInfoAdapter: MyHealthPlanInfoAdapter? = null
    /**
     * Raw JSON of the plan entries from the latest detail response.
     */
    var submitJson: String = ""
    /**
     * Parsed entries. This stays null until a detail response has parsed successfully, and it is
     * passed whole to the fill-in screen.
     */
    var jsondata: ArrayList<AddSubmit>? = null
    /**
     * Plan id taken from the latest response, not from the intent. It is 0 until the first
     * response arrives.
     */
    var id: Int = 0

    override fun getModel(): MyViewModel {
        return getActivityScopeViewModel(MyViewModel::class.java)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_health_plan_info
    }

    override fun initData() {


    }

    override fun onResume() {
        super.onResume()
        // Uses the "id" extra, or 0 if it is missing. Requesting here rather than once in initView
        // refreshes the plan after returning from the completeness screen.
        mViewModel.getuserHealthPlanDetail(intent.getIntExtra("id", 0))

    }

    override fun initView() {
        myHealthPlanInfoAdapter = MyHealthPlanInfoAdapter()
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = myHealthPlanInfoAdapter
        myHealthPlanInfoAdapter?.setOnItemChildClickListener { adapter, view, position ->

            Log.e(TAG, "initView: "+position )
            val addSubmit=adapter.data[position] as AddSubmit
            when(view.id){
                R.id.performance->{
                    val hashMap= HashMap<String,Any>()
                    // Needs a parsed list, because the !! throws if no detail has parsed yet.
                    hashMap["data"]=jsondata!!
                    hashMap["id"]=id
                    hashMap["position"]=position
                    JumpActivityUilts.JumpActivity(this,HealthPlanFillCompletenessActivity::class.java,hashMap)
                }
            }
        }

        mViewModel.getuserHealthPlanDetail.observe(this) {

            // Each "-" inside the start and end strings becomes ".", and the two are then joined
            // with a "-". The dash between them is therefore the only dash left.
            findViewById<TextView>(R.id.time).text = it.data.startTime.replace("-",".") + "-" + it.data.endTime.replace("-",".")
            submitJson = it.data.submitJson
             id=it.data.id
            mCommonTitleView.setTitle(it.data.name)

            try {

                // The anonymous TypeToken subclass keeps the generic ArrayList<AddSubmit> type, so
                // Gson builds AddSubmit objects rather than generic maps.
                val typeToken = object : TypeToken<ArrayList<AddSubmit>>() {}.type

                 jsondata=Gson().fromJson(submitJson,typeToken)

                myHealthPlanInfoAdapter?.setList(jsondata)
            } catch (e: Exception) {
                ToastUtils.Toast( "数据问题")
            }

        }


    }
}
