/*
 * Shows a paged list comparing health standards with actual measurements, loaded through
 * HealthModel.getMeasureList with the page, the "type" extra and an optional time range.
 * Pull-to-refresh restarts at page 1 and load-more asks for the current page. The LiveData
 * observer passes each result to EmptyViewUtils.changeRefreshState and stores the page number it
 * returns. The title bar's right icon opens FiltrateActivity with request code 20, and a result
 * with code 20 replaces the time range and reloads from page 1.
 */
package com.calraro.holistichealth.ui.health.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.EmptyViewUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.ui.health.adapter.HealthThanAdapater
import com.calraro.holistichealth.ui.health.viewmodel.HealthModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

//报告页面对比
class HealthThanActivity : BaseActivity<HealthModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_health_than
    }

    override fun getModel(): HealthModel {
        return getActivityScopeViewModel(HealthModel::class.java)
    }
    /**
     * The page to request next; code here only resets it to 1, and otherwise it takes the value
     * the observer gets back.
     */
    var page=1
    var start_time=""
    var end_time=""
    var  type:Int=0
    var healthThanAdapater=HealthThanAdapater()
    override fun initView() {
        mCommonTitleView.setRightIcon(R.drawable.ic_filtrate)
        mCommonTitleView.setTitle("健康标准与实际的对比")
        mCommonTitleView.setRightIcon(R.drawable.ic_filtrate)
        findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter=healthThanAdapater
         type = intent.getIntExtra("type", 0)
        // The same type goes to the adapter and to every list query.
        healthThanAdapater.setType(type)

        mCommonTitleView.setOnRightClick {
            JumpActivityUilts.startActivityForResult(baseActvtity, FiltrateActivity::class.java,20)

        }

    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1;
                mViewModel.getMeasureList(page, type,start_time,end_time)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mViewModel.getMeasureList(page, type,start_time,end_time)
            }

        })

        // The first load uses an empty time range, which matches the fields' starting values.
        mViewModel.getMeasureList(page, type,"","")

        mViewModel.getMeasureList.observe(this){
            page = EmptyViewUtils.changeRefreshState(healthThanAdapater,
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),
                page,
                it.list,
                10,
                1
            )
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 20 is the result code FiltrateActivity sets when its confirm button is pressed, and
        // both time extras are then expected.
        if (resultCode==20){
            end_time=data?.getStringExtra("end_time")!!
            start_time=data?.getStringExtra("start_time")!!

            // Restarting at page 1 makes the filtered list load from its first page.
            page=1
            mViewModel.getMeasureList(page, type,start_time,end_time)
        }


    }
}
