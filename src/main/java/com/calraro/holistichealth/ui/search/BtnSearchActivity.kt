/*
 * Searches within one item, given by the launching intent's "id" extra, and lists the matches. The
 * editor's search action sends the trimmed query with that id to SearchModel. The model's
 * btnSearch observer then fills the adapter, where each row highlights the query and opens a
 * detail screen when tapped.
 */
package com.calraro.holistichealth.ui.search

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.base_ls_library.utils.EmptyViewUtils
import com.android.base_ls_library.utils.KeyBoardUtils
import com.android.base_ls_library.utils.StringUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.BtnSearch
import com.calraro.holistichealth.base.MyAdapter
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.uilts.ColorTextView
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.ToastUtils
import kotlinx.android.synthetic.main.activity_btn_search.*

class BtnSearchActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int {
      return  R.layout.activity_btn_search
    }

    override fun initData() {
        mCommonTitleView.setTitle("搜索")
        val model =  getActivityScopeViewModel(SearchModel::class.java)
        // A missing extra falls back to 0, and that 0 is still sent with every query.
        val id=intent.getIntExtra("id",0)
        val adapter=object :MyAdapter<BtnSearch.DataBean>(R.layout.searchresult_item2, intArrayOf()){
            override fun convert(holder: BaseViewHolder?, item: BtnSearch.DataBean?) {
                // The query is read from the editor when the row binds, so rows bound after the
                // text changes highlight the new text.
                holder?.getView<ColorTextView>(R.id.key_word)?.setSpecifiedTextsColor(item?.txtName,search_edit.text.toString().trim())
            }

        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as BtnSearch.DataBean
            JumpActivityUilts.JumpActivityHomeShow2(this,item.id,item.type,item.txtName);
        }
        recycler.layoutManager=LinearLayoutManager(this)
        recycler.adapter=adapter


        model.btnSearch.observe(this, Observer {
            // The empty view is set only when no rows came back, but the list is replaced in both
            // cases.
            if (it.data.size<=0){
                adapter.setEmptyView(EmptyViewUtils.getEmptyView(this, "暂无数据"))
            }
            adapter.setList(it.data)
        })

        // Returning true consumes the action, and the keyboard closes whether or not a search was
        // sent.
        search_edit.setOnEditorActionListener {  textView, i, keyEvent ->
            if (!StringUtil.isBlank(search_edit.text.toString().trim())) {
                model.btnSearch(id,search_edit.text.toString().trim())
            } else {
                ToastUtils.Toast("请输入搜索内容")
            }
            KeyBoardUtils.closeKeybord(search_edit,this)
            true
        }
        tv_search.setOnClickListener {
            finish()
        }

    }

    override fun initView() {
    }

    override fun onResume() {
        super.onResume()
        val schemaColor = UserConfig.getString("schemaColor")

        // A blank setting leaves the button's layout color; "blue" picks color_blue and any other
        // value picks color_00CE9F. Running this in onResume reapplies the color each time the
        // screen comes back.
        if(!StringUtil.isBlank(schemaColor)) {
            if (schemaColor=="blue"){
            tv_search.setTextColor(resources.getColor(R.color.color_blue))
            }else{
                tv_search.setTextColor(resources.getColor(R.color.color_00CE9F)) }
        }
    }

}
