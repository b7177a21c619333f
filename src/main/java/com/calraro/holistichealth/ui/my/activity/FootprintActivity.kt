/*
 * Lists the user's browsing history in a paged, pull-to-refresh RecyclerView and routes each
 * tapped entry to a screen chosen by its item view type. Requests go through
 * MyViewModel.userBrowsingHistorygetPageList with the shared page field. Results arrive on
 * mUserBrowsingHistoryLiveData, where EmptyViewUtils.changeRefreshState fills the adapter, updates
 * the refresh layout and returns the page number used by the next request.
 */
package com.calraro.holistichealth.ui.my.activity

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.EmptyViewUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.bean.UserBrowsingHistory
import com.calraro.holistichealth.ui.ArticleDetailActivity
import com.calraro.holistichealth.ui.my.adapter.MyBrowsingHistoryadapter
import com.calraro.holistichealth.ui.my.viewmodel.MyViewModel
import com.calraro.holistichealth.ui.participation.activity.BookActivity
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FootprintActivity : BaseActivity<MyViewModel>() {
    var myBrowsingHistoryadapter : MyBrowsingHistoryadapter? = null
    /**
     * Holds the page for the next request: it starts at 1, pull-to-refresh resets it, and
     * otherwise it is replaced by whatever changeRefreshState returns.
     */
    var page = 1
    override fun getLayoutRes(): Int {
        return R.layout.activity_footprint
    }

    override fun getModel(): MyViewModel {
        return getActivityScopeViewModel(MyViewModel::class.java)
    }

    override fun initView() {
        mCommonTitleView.setTitle("浏览记录")
        myBrowsingHistoryadapter = MyBrowsingHistoryadapter()
        findViewById<RecyclerView>(R.id.recycler).setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        findViewById<RecyclerView>(R.id.recycler).setAdapter(myBrowsingHistoryadapter)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            page = 1
            mViewModel.userBrowsingHistorygetPageList(page)
        }
        // Load-more does not change page itself; it depends on the observer in initData having
        // stored the next page after the previous response.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            mViewModel.userBrowsingHistorygetPageList(page)
        }
        // The first page is requested here in initView, but the observer is only attached in
        // initData. LiveData hands its latest value to an observer when it is attached, so a
        // response posted before then still gets processed.
        mViewModel.userBrowsingHistorygetPageList(page)
        myBrowsingHistoryadapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val data = adapter.data.get(position) as UserBrowsingHistory.ListBean
            // View type 4 goes to JumpActivityHomeShow2 with typeId, columnType and name. Types 1
            // and 2 open ArticleDetailActivity and type 3 opens BookActivity, both with the id and
            // type extras. Any other type does nothing on tap.
            if (adapter.getItemViewType(position) == 4) {
                JumpActivityUilts.JumpActivityHomeShow2(
                    this,
                    data.typeId,
                    data.columnType,
                    data.getName()
                )
            } else if (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 3 || adapter.getItemViewType(
                    position
                ) == 2
            ) {
                if (adapter.getItemViewType(position) == 3) {
                    val intent = Intent(this, BookActivity::class.java)
                    intent.putExtra("id", data.typeId)
                    intent.putExtra("type", data.type)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, ArticleDetailActivity::class.java)
                    intent.putExtra("id", data.typeId)
                    intent.putExtra("type", data.type)
                    startActivity(intent)
                }
            }
        })
    }

    override fun initData() {
        mViewModel.mUserBrowsingHistoryLiveData.observe(this, Observer {
            page = EmptyViewUtils.changeRefreshState(myBrowsingHistoryadapter,
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),
                page,
                it.list,
                10,
                1)
        })
    }
}
