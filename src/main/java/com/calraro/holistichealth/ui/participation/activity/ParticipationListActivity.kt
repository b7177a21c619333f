/*
 * Shows a paged list of books, videos or articles for one category, chosen by the type extra (1, 2
 * or 3). The type fixes the item layout, the list request and the screen a tapped item opens.
 * initView reads the extras, builds the adapter and starts the first request; pull to refresh and
 * load more both call getData with the shared page counter. Results come back through
 * articleLiveData, whose observer updates the adapter and the page. Tapping a book opens
 * BookActivity, and any other item opens ArticleDetailActivity, each with the item id as an Int.
 */
package com.calraro.holistichealth.ui.participation.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.EmptyViewUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.bean.ArticlegetPageListBean
import com.calraro.holistichealth.ui.ArticleDetailActivity
import com.calraro.holistichealth.ui.my.adapter.ParticipationListAdapter
import com.calraro.holistichealth.ui.participation.viewmodel.ParticipationModel
import com.calraro.holistichealth.ui.search.AllSearchResultActivity
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.widget.CommonTitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ParticipationListActivity : BaseActivity<ParticipationModel>() {


    /**
     * Item layout for the adapter; when type is not 1, 2 or 3 it stays 0 and the title is not set.
     */
    private var layout = 0
    private var participationListAdapter: ParticipationListAdapter? = null
    /**
     * Next page to request; reset to 1 on refresh and replaced by the observer after each result.
     */
    private var page = 1
    private var categoryId = 0
    private var type = 0;
    override fun getLayoutRes(): Int {
        return R.layout.activity_participation_list

    }

    override fun getModel(): ParticipationModel {


        return getActivityScopeViewModel(ParticipationModel::class.java);
    }

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        categoryId = intent.getIntExtra("id", 0)
        var name = intent.getStringExtra("name")

        if (type == 3) {
            findViewById<CommonTitleView>(R.id.tv_comment).setTitle(name)
            layout = R.layout.article_itme
        } else if (type == 2) {
            findViewById<CommonTitleView>(R.id.tv_comment).setTitle(name)
            layout = R.layout.video_itme
        } else if (type == 1) {
            findViewById<CommonTitleView>(R.id.tv_comment).setTitle(name)
            layout = R.layout.book_itme
        }



        findViewById<CommonTitleView>(R.id.tv_comment).setOnLiftClick {
            finish()
        }
        participationListAdapter = ParticipationListAdapter(layout)

        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = participationListAdapter

        // Load more requests the page the observer set from changeRefreshState; a pull to refresh
        // starts again from page 1.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            getData()
        }


        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            page = 1
            getData()
        }

        getData()

        findViewById<TextView>(R.id.search_edit).setOnClickListener {
            // The search screen gets the same type and category id, so it can search within this
            // list; an unknown type sends only the id.
            var hashMap = HashMap<String, Any>()
            if (type == 3) {
                hashMap.put("type", 3)
            } else if (type == 2) {
                hashMap.put("type", 2)
            } else if (type == 1) {
                hashMap.put("type", 1)
            }
            hashMap.put("id", categoryId)
            hashMap?.let { it1 ->
                JumpActivityUilts.JumpActivity(this, AllSearchResultActivity::class.java,
                    it1
                )
            }

        }


    }

    private fun getData() {

        // An empty string is passed as the third argument of every list request, and a type
        // outside 1 to 3 sends no request at all.
        if (type == 3) {
            mViewModel.getarticleList(categoryId, page, "")
        } else if (type == 2) {
            mViewModel.getvideoList(categoryId, page, "")
        } else if (type == 1) {
            mViewModel.getbookList(categoryId, page, "")
        }


    }

    override fun initData() {
        // Only articleLiveData is observed, so it is the one path by which loaded pages reach the
        // adapter; the value changeRefreshState returns becomes the page that the next load more
        // asks for.
        mViewModel.articleLiveData.observe(this) {
            page = EmptyViewUtils.changeRefreshState(
                participationListAdapter,
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),
                page, it.list, 10, 1
            )
        }
    }

    override fun initOnClikListener() {
        super.initOnClikListener()
        participationListAdapter?.setOnItemClickListener { adapter, view, position ->
            var item = adapter.getItem(position) as ArticlegetPageListBean.ListBean

            if (type == 1) {

                val intent = Intent(this, BookActivity::class.java)
                // Converted to Int because BookActivity reads this extra with getIntExtra.
                intent.putExtra("id", item.id.toInt())
                intent.putExtra("type", type)

                startActivity(intent)

            } else {

                val intent =
                    Intent(this,
                        ArticleDetailActivity::class.java)
                intent.putExtra("id", item.id.toInt())
                intent.putExtra("type", type)

                startActivity(intent)

            }


        }
    }

    /**
     * Inverts the base class's choice; the layout carries its own CommonTitleView, which
     * getTitleBar hands back.
     */
    override fun isShowTitle(): Boolean {
        return !super.isShowTitle()
    }

    override fun getTitleBar(): View {
        return findViewById(R.id.tv_comment)
    }

}
