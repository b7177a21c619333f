/*
 * Shows search results for one of five content kinds, chosen by the "type" intent extra. Types 1–3
 * load through ParticipationModel and types 4 and 5 through SearchModel. initData reads the
 * extras, picks the row layout and adapter, starts a request itself only for types 4 and 5, and
 * routes pull-to-refresh, load-more and the keyboard search action into getType. The shared page
 * field is reset to 1 on refresh or a new query, and otherwise replaced by what
 * EmptyViewUtils.changeRefreshState returns after each paged response.
 */
package com.calraro.holistichealth.ui.search

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.EmptyViewUtils
import com.android.base_ls_library.utils.KeyBoardUtils
import com.android.base_ls_library.utils.StringUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.ArticlegetPageListBean
import com.calraro.holistichealth.bean.DaiDuBean
import com.calraro.holistichealth.bean.IndexSearch
import com.calraro.holistichealth.main.WebActivity
import com.calraro.holistichealth.ui.ArticleDetailActivity
import com.calraro.holistichealth.ui.my.adapter.ParticipationListAdapter
import com.calraro.holistichealth.ui.participation.activity.BookActivity
import com.calraro.holistichealth.ui.participation.viewmodel.ParticipationModel
import com.calraro.holistichealth.ui.search.adapter.SearchBaiduResultAdapter
import com.calraro.holistichealth.ui.search.adapter.SearchResultAdapter
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 全部搜索结果
 */
class AllSearchResultActivity : BaseActivity<BaseViewModel>() {
    /**
     * Values 1–5 decide the row layout, the adapter, the request and the click target; any other
     * value leaves the list without an adapter and makes getType do nothing.
     */
    var type = 0
    /**
     * Passed unchanged as the first argument of every ParticipationModel list request.
     */
    var id=0
    /**
     * Stays 0 unless type is 1, 2 or 3, the only cases where it is used.
     */
    private var layout = 0
    /**
     * Created in initData only for types 1–3; the safe call in initOnClikListener skips
     * registering its listener whenever it is still null at that point.
     */
    var participationListAdapter: ParticipationListAdapter? = null
    /**
     * Both search adapters are built up front so their click listeners can be registered whatever
     * the type, though at most one is attached to the list.
     */
    var searchResultAdapter = SearchResultAdapter(2, R.layout.searchresult_item2)
    var searchBaiduResultAdapter =
        SearchBaiduResultAdapter(2, R.layout.searchresult_item2)
    /**
     * Page number for the next request; type 4 requests never use it.
     */
    var page=1
    override fun getLayoutRes(): Int {
      return R.layout.activity_all_search_result
    }

    override fun initView() {

        findViewById<TextView>(R.id.tv_search).setOnClickListener { finish() }
    }

    /**
     * The search bar layout stands in as this screen's title bar.
     */
    override fun getTitleBar(): View = findViewById<LinearLayout>(R.id.search_layout)
    override fun isShowTitle(): Boolean {
        return !super.isShowTitle()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so a colour scheme changed on another screen applies on return;
        // any non-blank value other than "blue" gives the green colour, and a blank value leaves
        // the text colour untouched.
        val schemaColor = UserConfig.getString("schemaColor")
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor == "blue") {
                findViewById<TextView>(R.id.tv_search).setTextColor(
                    resources.getColor(
                        R.color.color_blue
                    )
                )
            } else {
                findViewById<TextView>(R.id.tv_search).setTextColor(
                    resources.getColor(
                        R.color.color_00CE9F
                    )
                )
            }
        }
    }

    override fun initData() {
        type = getIntent().getIntExtra("type", 0)
        id = intent.getIntExtra("id", 0)
        val participationModel =
            getActivityScopeViewModel(ParticipationModel::class.java)
        val searchModel =
            getActivityScopeViewModel(SearchModel::class.java)
        val content = getIntent().getStringExtra("content")
        // Filling the field matters because getType and the result observers read the query back
        // from it, not from the extra.
        findViewById<EditText>(R.id.search_edit).setText(content)
        if (type == 4) {
            searchModel.columnindexSearch(content)
        } else if (type == 5) {
            // Starts at page 1 with size 10, which matches the page field's initial value of 1.
            searchModel.BaiduSearch(content, 1, 10)
        }
        if (type == 3) {
            layout = R.layout.article_itme
        } else if (type == 2) {
            layout = R.layout.video_itme
        } else if (type == 1) {
            layout = R.layout.book_itme
        }
        findViewById<RecyclerView>(R.id.recycler).setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        // Types 1–3 share one adapter class that differs only by the row layout picked above.
        if (type == 3 || type == 2 || type == 1) {
            participationListAdapter = ParticipationListAdapter(layout)
            findViewById<RecyclerView>(R.id.recycler).setAdapter(
                participationListAdapter
            )
        } else if (type == 4) {
            findViewById<RecyclerView>(R.id.recycler).setAdapter(searchResultAdapter)
        }  else if (type == 5) {
            findViewById<RecyclerView>(R.id.recycler).setAdapter(searchBaiduResultAdapter)
        }
        // Type 4 results are not paged: each response replaces the whole list and finishes both
        // the refresh and the load-more indicators.
        searchModel.indexSearchSearchData
            .observe(this) { it: IndexSearch ->
                searchResultAdapter.setkey(
                    findViewById<EditText>(R.id.search_edit).getText().toString().trim()
                )
                searchResultAdapter.setList(it.data)
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh().finishLoadMore()
            }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // A refresh restarts at page 1, while load-more keeps the page value returned by the
            // last changeRefreshState call.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getType(type,participationModel,searchModel)

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getType(type,participationModel,searchModel)
            }
        })
        findViewById<EditText>(R.id.search_edit).setOnEditorActionListener { textView, i, keyEvent ->
            val input = findViewById<EditText>(R.id.search_edit).getText().toString()
            if (!StringUtil.isBlank(input.trim())){
                // A new search starts from the first page of the list shown.
                page = 1
               getType(type,participationModel,searchModel)
            } else {
                ToastUtils.Toast("请输入搜索内容")
            }
            // The keyboard closes whether or not a search ran, and returning true marks the editor
            // action as handled.
            KeyBoardUtils.closeKeybord(findViewById(R.id.search_edit), this)
            true
        }
        searchModel.baiduSearchData.observe(this){
            // Entries with a null category are dropped first, so the paging helper gets the
            // filtered list, with page size 10 and first page 1, rather than the raw entries.
            val entry = it.getFeed().getEntry()
            val arrayList =
                entry.filter { entryBean -> entryBean.getCategory() != null }.toMutableList()
            searchBaiduResultAdapter.key =
                findViewById<EditText>(R.id.search_edit).getText().toString().trim()

            page =   EmptyViewUtils.changeRefreshState(searchBaiduResultAdapter,findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),page,arrayList,10,1)

        }
        participationModel.articleLiveData.observe(this){
            // Types 1–3 use the same paging helper and sizes as the type 5 observer, with the
            // paged list of the response.
            page =   EmptyViewUtils.changeRefreshState(participationListAdapter,findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),page,it.list,10,1)

        }
    }

    override fun initOnClikListener() {
        super.initOnClikListener()
        // Type 4 rows open their target through JumpActivityHomeShow using the item's own id and
        // type.
        searchResultAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = adapter.data[position] as IndexSearch.DataBean
            JumpActivityUilts.JumpActivityHomeShow(this,dataBean.id,dataBean.type)
        }
        searchBaiduResultAdapter.setOnItemClickListener { adapter, view, position ->
            val entryBean = adapter.data[position] as DaiDuBean.FeedBean.EntryBean
            // Type 5 rows open WebActivity with the entry's url under "key" and a fixed type of 1.
            val map = HashMap<String, Any>()
            map["key"] = entryBean.url
            map["type"] = 1
            JumpActivityUilts.JumpActivity(this, WebActivity::class.java, map)
        }
        participationListAdapter?.setOnItemClickListener { adapter, view, position ->
            val item =  adapter.getItem(position) as ArticlegetPageListBean.ListBean
            // Books (type 1) open BookActivity, and videos and articles (types 2 and 3) open
            // ArticleDetailActivity; both get the item id and this screen's type.
            if (type==1) {
                val intent = Intent(this, BookActivity::class.java)
                intent.putExtra("id", item.id)
                intent.putExtra("type", type)
                startActivity(intent)
            } else {
                val intent = Intent(this, ArticleDetailActivity::class.java)
                intent.putExtra("id", item.id)
                intent.putExtra("type", type)
                startActivity(intent)
            }
        }
    }

    /**
     * The type parameter shadows the field, and every caller passes the field. The query is
     * re-read and trimmed from the field on each call. Types 1–3 send id, page and query, type 4
     * sends only the query, and type 5 sends the query, page and a page size of 10.
     */
    private fun getType(
        type: Int,
        participationModel: ParticipationModel,
        searchModel: SearchModel
    ) {
        when (type) {
            1 -> {
                participationModel.getbookList(id, page, findViewById<EditText>(R.id.search_edit).getText().toString().trim())
            }
            2 -> {
                participationModel.getvideoList(id, page,  findViewById<EditText>(R.id.search_edit).getText().toString().trim())
            }
            3 -> {
                participationModel.getarticleList(id, page, findViewById<EditText>(R.id.search_edit).getText().toString().trim())
            }
            4 -> searchModel.columnindexSearch(
                findViewById<EditText>(R.id.search_edit).getText().toString().trim()
            )
            5 -> searchModel.BaiduSearch(
                findViewById<EditText>(R.id.search_edit).getText().toString().trim(),
                page,
                10
            )
        }
    }
}
