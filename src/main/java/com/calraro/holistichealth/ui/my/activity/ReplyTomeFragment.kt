/*
 * Shows a paged list of comment replies in a RecyclerView inside a pull-to-refresh layout, loading
 * from the activity-scoped MyViewModel. Requests go out through getUserReplyCommentPageList with
 * the current page. Results come back through the getUserCommentPageList2 LiveData, whose observer
 * hands the list to EmptyViewUtils.changeRefreshState and stores the page number it returns. The
 * page field is therefore shared by the refresh listeners and the observer. Tapping a row
 * serializes its CommentInfoBean to JSON and opens the comment details screen.
 */
package com.calraro.holistichealth.ui.my.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.EmptyViewUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseAppLjaFragment
import com.calraro.holistichealth.bean.CommentInfoBean
import com.calraro.holistichealth.ui.home.activity.CommentlistdetailsActivity
import com.calraro.holistichealth.ui.my.viewmodel.MyViewModel
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class ReplyTomeFragment : BaseAppLjaFragment<MyViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_reply_tome
    }

    override fun isShowTitle(): Boolean {
        return !super.isShowTitle()
    }

    override fun getModel(): MyViewModel {
        return getActivityScopeViewModel(MyViewModel::class.java)
    }

    /**
     * Page to request next. Refresh resets it to 1, and it is replaced by the value
     * changeRefreshState returns after each result.
     */
    var page = 1

    var replyTomeAdaper = ReplyTomeAdaper()

    override fun initView(v: View?) {
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = replyTomeAdaper
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh restarts paging from page 1; load-more asks for the page
                    // the observer moved on to.
                    page = 1
                    mViewModel.getUserReplyCommentPageList(page)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    mViewModel.getUserReplyCommentPageList(page)
                }
            })
    }

    override fun initData() {
        // The first page is requested before the observer is attached. LiveData still delivers its
        // latest value to an observer added afterwards.
        mViewModel.getUserReplyCommentPageList(page)
        mViewModel.getUserCommentPageList2.observe(this@ReplyTomeFragment) {
            // The returned value is kept as page, so the next load-more asks for whatever page
            // this helper works out from the list it just received.
            page = EmptyViewUtils.changeRefreshState(
                replyTomeAdaper,
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),
                page,
                it.list,
                10,
                1,
            )
        }
        replyTomeAdaper.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CommentInfoBean
            var data=Gson().toJson(bean)

            val intent = Intent(activity, CommentlistdetailsActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("type",2)
            // The details screen gets the whole bean as JSON under data, plus type 2 and the
            // bean's id as an Int. A null id throws here because of the non-null assertion.
            intent.putExtra("typeId", bean.id!!.toInt())
            startActivity(intent)
        }
    }
}
