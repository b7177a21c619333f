/*
 * Loads health SKU items through HealthModel, lets the user fill in a value for each one in
 * HeathInfoAdapter, and forwards the filled list when the next button is pressed. initView
 * requests the SKUs and observes getHealthSkusList, which puts each response's data into the
 * adapter. The button handler then reads that same adapter data back, requires a non-blank selectv
 * on every item, saves the list as JSON and opens one of two activities depending on the incoming
 * "type" extra.
 */
package com.calraro.holistichealth.ui.health.activity

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.StringUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.GetHealthSkus
import com.calraro.holistichealth.ui.health.adapter.HeathInfoAdapter
import com.calraro.holistichealth.ui.health.viewmodel.HealthModel
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.widget.ShapeButton
import com.google.gson.Gson
import kotlin.collections.ArrayList

class HealthindicatorsListInfoActivity : BaseActivity<HealthModel>() {
    /**
     * The adapter is the only place the list is kept: the observer fills it and the button handler
     * reads the user's selectv values from it.
     */
    val heathInfoAdapter = HeathInfoAdapter()
    override fun getLayoutRes(): Int {
        return R.layout.activity_healthindicators_list_info
    }

    override fun getModel(): HealthModel {
        return getActivityScopeViewModel(HealthModel::class.java)
    }

    override fun initView() {
        mCommonTitleView.setTitle("请填选")
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = heathInfoAdapter
        // The result does not come back from this call; it arrives through the getHealthSkusList
        // observer registered next.
        mViewModel.getHealthSkus()
        mViewModel.getHealthSkusList.observe(this, Observer {
            heathInfoAdapter.setList(it.data)
        })
        findViewById<ShapeButton>(R.id.btn_next).setOnClickListener {
            // Checks the items in order and stops at the first one with a blank selectv, with a
            // toast naming that item. An empty list passes straight through.
            for (i in 0 until heathInfoAdapter.data.size) {
                if (StringUtil.isBlank(heathInfoAdapter.data.get(i).selectv)) {
                    ToastUtils.Toast("请填选" + heathInfoAdapter.data.get(i).name)
                    return@setOnClickListener
                }
            }
            // The JSON copy is stored under "fillindata" before either branch runs, so both
            // destinations have it saved.
            UserConfig.putString("fillindata", Gson().toJson(heathInfoAdapter.data))
            // The incoming "type" is read as an Int that defaults to 0. Only 1 goes to
            // HealthindicatorsListActivity, and any other value goes to
            // FillinhealthindicatorsActivity.
            if (intent.getIntExtra("type",0) == 1) {
                var intent = Intent(
                    this,
                    HealthindicatorsListActivity::class.java
                )
                intent.putExtra("type", "1")
                // The cast to ArrayList selects the Serializable putExtra overload for the list.
                intent.putExtra(
                    "fillindata",
                    heathInfoAdapter.data as ArrayList<GetHealthSkus.DataBean>
                )
                startActivity(intent)
            }else{
                var intent = Intent(
                    this,
                    FillinhealthindicatorsActivity::class.java
                )
                // The outgoing "type" is the String "2", although the incoming "type" is read as
                // an Int.
                intent.putExtra("type", "2")
                intent.putExtra(
                    "fillindata",
                    heathInfoAdapter.data as ArrayList<GetHealthSkus.DataBean>
                )
                startActivity(intent)
            }
        }

    }

    override fun initData() {
    }
}
