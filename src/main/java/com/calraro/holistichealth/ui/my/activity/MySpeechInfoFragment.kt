/*
 * Lists the user's own comments page by page with pull-to-refresh and load-more, and opens a
 * comment's detail screen on tap. initView builds the RecyclerView. initData requests page 1,
 * attaches the refresh listener and the result observer, and sets the item click handler. page is
 * the only paging state: a refresh resets it to 1, load-more sends its current value, and the
 * observer replaces it with the value returned by EmptyViewUtils.changeRefreshState.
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
import com.calraro.holistichealth.ui.my.adapter.MySpeechInfoAdapter
import com.calraro.holistichealth.ui.my.viewmodel.MyViewModel
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MySpeechInfoFragment : BaseAppLjaFragment<MyViewModel>() {

    override fun getModel(): MyViewModel {
        return getActivityScopeViewModel(MyViewModel::class.java)
    }

    override fun getLayoutRes(): Int {

        return R.layout.fragment_my_speech_info
    }

    /**
     * Returns the opposite of the base class's answer, so the title bar shows exactly when the
     * base would hide it.
     */
    override fun isShowTitle(): Boolean {
        return !super.isShowTitle()
    }

    var mySpeechInfoAdapter: MySpeechInfoAdapter? = null
    /**
     * Next page to request. It is rewritten by the observer after every response, and refresh
     * resets it to 1.
     */
    var page = 1


    override fun initView(view: View) {

        mySpeechInfoAdapter = MySpeechInfoAdapter()

        // The !! on view throws if this runs before the fragment's view exists, so it relies on
        // initView being called after the layout is inflated.
        this.view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(activity)
        this.view!!.findViewById<RecyclerView>(R.id.recycler).adapter = mySpeechInfoAdapter

    }

    override fun initData() {


        // The first load runs before the observer below is registered. The result still reaches it
        // if the LiveData holds the value, because observe delivers the current value.
        mViewModel.getUserCommentPageList(page)
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting before the request makes a refresh start again from the first page.
                page =1
                mViewModel.getUserCommentPageList(page)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                mViewModel.getUserCommentPageList(page)
            }

        })

        mViewModel.getUserCommentPageList.observe(this) {

            // The 10 and 1 are passed through to the helper as given. Its return value becomes the
            // page that onLoadMore sends next.
            page = EmptyViewUtils.changeRefreshState(
                mySpeechInfoAdapter,
                view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), page, it.list, 10, 1
            )


        }

        // Inside this lambda, the parameter view shadows the fragment's view property.
        mySpeechInfoAdapter?.setOnItemClickListener { adapter, view, position ->

            var bean = adapter.data.get(position) as CommentInfoBean
            // The whole comment is serialized under "data", with its id repeated as typeId. type 2
            // and myTag 1 are the same fixed values for every item in this list.
            var data = Gson().toJson(bean)
            val intent = Intent(activity, CommentlistdetailsActivity::class.java)

            intent.putExtra("data", data)
            intent.putExtra("type", 2)
            intent.putExtra("typeId", bean.id)
            intent.putExtra("myTag", 1)


            startActivity(intent)


        }


    }

}
