/*
 * Shows the current user's submitted forms as a paged list that supports pull-to-refresh and
 * load-more, and opens a detail screen for the tapped entry. Every page request goes through
 * MyViewModel.getuserFormDataPageList(page), and the result arrives through the observable of the
 * same name. That observer hands each result to EmptyViewUtils.changeRefreshState and stores its
 * return value back into page. Refresh resets page to 1 before requesting, while load-more sends
 * whatever page the last result left behind.
 */
package com.calraro.holistichealth.ui.my.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.EmptyViewUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.bean.UserFormData
import com.calraro.holistichealth.ui.my.adapter.MySubmissionAdapter
import com.calraro.holistichealth.ui.my.viewmodel.MyViewModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MySubmissionActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_my_submission
    }
   /**
    * Page number for the next request. Only refresh (which sets it to 1) and the observer in
    * initData (which stores changeRefreshState's return value) change it.
    */
   var page=1
   var  mySubmissionAdapter:MySubmissionAdapter = MySubmissionAdapter()
    override fun initView() {
        mCommonTitleView.setTitle("我的提交")
        findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(baseActvtity)
        findViewById<RecyclerView>(R.id.recycler).adapter=mySubmissionAdapter
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is not advanced here; this sends the value the observer stored after
                // the previous result.
                activityScopeViewModel?.getuserFormDataPageList(page)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                activityScopeViewModel?.getuserFormDataPageList(page)
            }
        })
    }

    /**
     * Null until initData assigns it; the safe calls in the refresh listener make any request made
     * before then a no-op.
     */
    var activityScopeViewModel: MyViewModel? = null

    override fun initData() {
        activityScopeViewModel = getActivityScopeViewModel(MyViewModel::class.java)
        // The first request is issued before the observer is attached. A LiveData delivers its
        // latest value to a new observer, so a fast first response is still rendered.
        activityScopeViewModel?.getuserFormDataPageList(page)
        activityScopeViewModel?.getuserFormDataPageList?.observe(this, Observer<UserFormData> {
            // The adapter, refresh layout, current page, received rows and the constants 10 and 1
            // all go to the shared helper; whatever page it returns is used by the next load-more.
            page= EmptyViewUtils.changeRefreshState(
                mySubmissionAdapter,
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),
                page,
                it.list,
                10,
                1
            )
        })
    }

    override fun initOnClikListener() {
        super.initOnClikListener()
        // The tapped row is sent as a JSON string under "data" and its type under "type". These
        // are the keys MySubmissionInfoActivity.initData reads back.
        mySubmissionAdapter.setOnItemClickListener { adapter, view, position ->
            var item=adapter.data[position] as UserFormData.ListBean
            var hashMap=HashMap<String,Any>()
            hashMap["data"]= Gson().toJson(item)
            hashMap["type"]=item.type
            JumpActivityUilts.JumpActivity(baseActvtity,MySubmissionInfoActivity::class.java,hashMap)
        }
    }

}
