/*
 * Shows the user's health plans as a paged list with pull-to-refresh and load-more, and opens a
 * plan's detail screen when an item is tapped. initView sets up the RecyclerView, requests the
 * first page and attaches the refresh listener. Both refresh callbacks send the same view-model
 * request. initData observes the result and hands it to EmptyViewUtils.changeRefreshState, whose
 * return value becomes the next page. The page field is the only paging state: a refresh resets it
 * to 1, and load-more sends whatever value the observer stored last.
 */
package com.calraro.holistichealth.ui.my.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.EmptyViewUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.bean.GetPageList
import com.calraro.holistichealth.ui.my.adapter.MyHealthPlanAdapter
import com.calraro.holistichealth.ui.my.viewmodel.MyViewModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MyHealthPlanActivity: BaseActivity<MyViewModel>() {

    var myHealthPlanAdapter: MyHealthPlanAdapter?=null
    /**
     * Page number sent with the next request. It starts at 1 and is overwritten from the observer,
     * so load-more asks for whatever page the last response produced.
     */
    var page=1
    override fun getLayoutRes(): Int {
        return R.layout.activity_my_health_plan
    }

    override fun getModel(): MyViewModel {
        return getActivityScopeViewModel(MyViewModel::class.java)
    }

    override fun initView() {
        mCommonTitleView.setTitle("我的健康计划")

        myHealthPlanAdapter=MyHealthPlanAdapter()

        findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter=myHealthPlanAdapter

        // Requests the first page as soon as the list is wired, before any user gesture.
        mViewModel.getuserHealthPlanPageList(page)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //获取数据
                mViewModel.getuserHealthPlanPageList(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting before the request makes a refresh reload from the first page instead
                // of continuing from the last loaded one.
                page=1
                //获取数据
                mViewModel.getuserHealthPlanPageList(page)
            }

        })

    }

    override fun initData() {
        mViewModel.getuserHealthPlanPageList.observe(this){
            // Adapter, refresh layout, current page and the received list go to the shared helper.
            // Whatever it returns is stored as the page for the next load-more.
            page= EmptyViewUtils.changeRefreshState(myHealthPlanAdapter,
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), page, it.list, 10, 1)
        }
    }

    override fun initOnClikListener() {
        super.initOnClikListener()
        // The tapped item is cast to GetPageList.ListBean, so the adapter must hold that type.
        // Only its id is forwarded, under the key "id" that MyHealthPlanInfoActivity reads with
        // getIntExtra.
        myHealthPlanAdapter?.setOnItemClickListener { adapter, view, position ->


            val listBean=adapter.data[position] as GetPageList.ListBean
            val hashMap=HashMap<String,Any>()
            hashMap["id"]=listBean.id
            JumpActivityUilts.JumpActivity(this,MyHealthPlanInfoActivity::class.java, hashMap)

        }
    }
}
