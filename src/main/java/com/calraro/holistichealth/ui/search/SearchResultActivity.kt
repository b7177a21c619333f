/*
 * Shows two result sections for one query: in-station results from columnindexSearch and outside
 * results from BaiduSearch, both requested through SearchModel. The query arrives in the "content"
 * extra and is searched at once. The editor's search action reruns both searches and records the
 * query in the stored "HomeSearch" history. Each observer fills its own adapter and then calls
 * ifShowEmpty, which hides the loading status and chooses which sections or the empty image to
 * show. Tapping a row opens its detail or web page, and each section's "more" child opens
 * AllSearchResultActivity with type 4 or 5.
 */
package com.calraro.holistichealth.ui.search

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.base_ls_library.utils.KeyBoardUtils
import com.android.base_ls_library.utils.StringUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.DaiDuBean
import com.calraro.holistichealth.bean.IndexSearch
import com.calraro.holistichealth.main.WebActivity
import com.calraro.holistichealth.ui.search.adapter.SearchBaiduResultAdapter
import com.calraro.holistichealth.ui.search.adapter.SearchResultAdapter
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.ToastUtils
import com.google.gson.Gson
import java.util.LinkedList
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_search_result
    }

    override fun initData() {
        // The status layout stays up until one of the two observers calls ifShowEmpty.
        showStatusLayout()
        val searchViewModel = getActivityScopeViewModel(SearchModel::class.java)
        val content = intent.getStringExtra("content")
        search_edit.setText(content)
        // The first search uses the intent text as it is, untrimmed, while the editor action trims
        // it.
        searchViewModel.columnindexSearch(content)
        searchViewModel. BaiduSearch(content,1,5)
        search_edit.setOnEditorActionListener  { textView, i, keyEvent ->
            if (!StringUtil.isBlank(search_edit.text.toString().trim())){
                // Shows the loading status again for the new pair of requests.
                showStatusLayout()
            searchViewModel.columnindexSearch(search_edit.text.toString().trim())
            searchViewModel. BaiduSearch(search_edit.text.toString().trim(),1,5)

                // Reads the stored history; if "HomeSearch" is empty, Gson returns null and the
                // history starts empty.
                val search = Gson().fromJson(
                    UserConfig.getString(
                        "HomeSearch",
                        ""
                    ), SearchData::class.java
                ) ?: SearchData(LinkedList())
                // Removing before adding keeps one copy of the query and moves it to the end, so
                // the latest search is last; for example, [a, b] plus a gives [b, a].
                search.list.remove(search_edit.text.toString())
                search.list.add(search_edit.text.toString())
                UserConfig.putString("HomeSearch",Gson().toJson(search))
            }else{
                ToastUtils.Toast("请输入搜索内容")
            }
            KeyBoardUtils.closeKeybord(search_edit,this)

            true
        }

        searchViewModel.indexSearchSearchData.observe(this, Observer {
            val data: MutableList<IndexSearch.DataBean> = ArrayList()
            // Lists of one to three go in whole; otherwise at most four are copied, so ten results
            // show four and an empty list yields an empty list.
            if (1<=it.data.size&&it.data.size<4){
                searchResultAdapter.setList(it.data)
            }else {
                // Keep only the first four in-station results
                for (i in 0 until it.data.size) {
                    if (i > 3) {
                        break
                    }
                    data.add(it.data[i])
                }
                searchResultAdapter.setList(data)
            }

            searchResultAdapter.setkey(search_edit.text.toString().trim())

                // This runs after each of the two responses, so the other adapter's rows are used
                // as they stand at that moment.
                ifShowEmpty()

        })
        searchViewModel.baiduSearchData.observe(this, Observer {
            searchBaiduResultAdapter.key = search_edit.text.toString().trim()
            val entry = it.feed.entry
            val entries= mutableListOf<DaiDuBean.FeedBean.EntryBean>()
            for (i in entry.indices) {
                // Only entries with a non-null category are kept; the rest never reach the
                // adapter.
                if (entry[i].category != null) {
                    entries.add(entry[i])
                }
            }
            Log.e(TAG, "initData: ${entries.size} " )
            searchBaiduResultAdapter.setList(entries)
            ifShowEmpty()
        })
    }

    // Both adapters are created with the activity object, so they exist before any lifecycle
    // callback attaches, fills or wires them.
    val searchResultAdapter = SearchResultAdapter(1, R.layout.searchresult_item)
    val searchBaiduResultAdapter = SearchBaiduResultAdapter(1, R.layout.searchresult_item)
    override fun initOnClikListener() {
        super.initOnClikListener()
        // An outside result opens WebActivity with its url under "key" and type 1.
        searchBaiduResultAdapter.setOnItemClickListener { adapter, view, position ->
            val entryBean = adapter.data[position] as DaiDuBean.FeedBean.EntryBean
            val map = hashMapOf<String, Any>()
            map.put("key",entryBean.url)
            map.put("type",1)
            JumpActivityUilts.JumpActivity(this, WebActivity::class.java, map)
        }
        searchResultAdapter.setOnItemClickListener { adapter, view, position ->
            val searchIndexInfo = adapter.data[position] as IndexSearch.DataBean
            JumpActivityUilts.JumpActivityHomeShow(this,searchIndexInfo.id,searchIndexInfo.type);

        }

    }

    override fun initView() {
        instation_recycler.layoutManager = LinearLayoutManager(this)
        instation_recycler.adapter = searchResultAdapter
        tv_search.setOnClickListener {
            finish()
        }
        outside_of_a_station_recycler.layoutManager = LinearLayoutManager(this)
        outside_of_a_station_recycler.adapter = searchBaiduResultAdapter
        // Only the child with id more reacts. It sends the untrimmed editor text with type 4,
        // while the outside section below uses 5.
        searchResultAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.more -> {
                    val map = hashMapOf<String, Any>()
                    map.put("type",4)
                    map.put("content",search_edit.text.toString())
                    JumpActivityUilts.JumpActivity(this, AllSearchResultActivity::class.java,map)
                }
            }
        }
        searchBaiduResultAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.more -> {
                    val map = hashMapOf<String, Any>()
                    map.put("type",5)
                    map.put("content",search_edit.text.toString())
                    JumpActivityUilts.JumpActivity(this, AllSearchResultActivity::class.java,map)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val schemaColor = UserConfig.getString("schemaColor")

        // A blank setting keeps the layout color, "blue" selects color_blue, and any other value
        // selects color_00CE9F.
        if(!StringUtil.isBlank(schemaColor)) {
            if (schemaColor=="blue"){
                tv_search.setTextColor(resources.getColor(R.color.color_blue))
            }else{
                tv_search.setTextColor(resources.getColor(R.color.color_00CE9F)) }
        }
}

    // Each section shows exactly when its list has rows, and the empty image only when both are
    // empty.
    private fun ifShowEmpty() {
hideStatusLayout()
        // Both-empty is checked first, so each later branch knows that exactly one list is empty,
        // or neither is.
        if (searchResultAdapter.data.size==0&&searchBaiduResultAdapter.data.size==0){
            layout.visibility=View.GONE
            layout1.visibility=View.GONE
            image_empty.visibility=View.VISIBLE
        }else if (searchResultAdapter.data.size==0){
            layout.visibility=View.GONE
            layout1.visibility=View.VISIBLE
            image_empty.visibility=View.GONE
        }else if (searchBaiduResultAdapter.data.size==0){
            layout1.visibility=View.GONE
            layout.visibility=View.VISIBLE
            image_empty.visibility=View.GONE
        }else{
            image_empty.visibility=View.GONE
         layout1.visibility=View.VISIBLE
            layout.visibility=View.VISIBLE
        }
    }

    override fun isShowTitle(): Boolean {
       // Returns the opposite of the base class's answer, and search_layout below is supplied as
       // the title bar.
       return !super.isShowTitle()
    }

    override fun getTitleBar(): View {
        return search_layout
    }
}
