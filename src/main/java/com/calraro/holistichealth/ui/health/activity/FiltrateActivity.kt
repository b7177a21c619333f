/*
 * Shows a filter screen in one of two modes chosen by the "type" extra and returns the chosen
 * filter to its caller. With type 1 it lists the key rows passed in "data", each with an edit box,
 * and every keystroke is written into that row's bean. With any other type it shows start and end
 * time fields that a time dialog fills. Pressing btn_next copies either the edited rows or the two
 * time texts into the activity's own incoming intent, returns it with result code 20 and finishes.
 */
package com.calraro.holistichealth.ui.health.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.StringUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.MyAdapter
import com.calraro.holistichealth.bean.ShowKeyBean
import com.calraro.holistichealth.uilts.ShowDialog
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.widget.ShapeButton

/**
 *筛选
 */
class FiltrateActivity : BaseActivity<BaseViewModel>() {
    /**
     * Assigned only in type 1 mode, and the btn_next handler dereferences it only in that mode.
     */
    var mAdapter: MyAdapter<ShowKeyBean.ListBean>? = null
     /**
      * Read from the "type" extra in initView and checked again when btn_next is clicked: 1 means
      * keyed rows, and any other value means a time range.
      */
     var type: Int=0
    override fun getLayoutRes(): Int {
        return R.layout.activity_filtrate
    }

    override fun initView() {
         type = intent.getIntExtra("type", 0)
        if (type==1){
            mAdapter = object : MyAdapter<ShowKeyBean.ListBean>(R.layout.excel_itme2, intArrayOf()) {
                override fun convert(holder:BaseViewHolder?, item: ShowKeyBean.ListBean?) {
                    holder?.getView<TextView>(R.id.title)?.setText(item?.key)
                    // A recycled row drops the watcher of the item it showed before and shows this
                    // item's value, so typing writes into this item alone.
                    val ed1 = holder?.getView<EditText>(R.id.ed1)
                    (ed1?.tag as? TextWatcher)?.let { ed1?.removeTextChangedListener(it) }
                    // This runs after the old watcher is removed and before the new one is added,
                    // so filling the box writes back into no bean.
                    ed1?.setText(item?.selectv)
                    ed1?.tag = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            // Each edit goes straight into the bean held in the adapter's list,
                            // which is the same list btn_next sends back.
                            item?.selectv= s.toString()
                        }

                        override fun afterTextChanged(s: Editable) {
                        }

                    }
                    ed1?.addTextChangedListener(ed1.tag as TextWatcher)
                }
            }

            val items= intent.getSerializableExtra("data") as List<ShowKeyBean.ListBean>
            findViewById<LinearLayout>(R.id.endcontent_layout).visibility=View.GONE
            findViewById<LinearLayout>(R.id.startcontent_layout).visibility=View.GONE
            findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recycler).adapter=mAdapter
            mAdapter?.setList(items)
        }else{
            findViewById<LinearLayout>(R.id.endcontent_layout).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.startcontent_layout).visibility=View.VISIBLE
        }

        // These listeners are bound in both modes, but in keyed-row mode their rows are hidden;
        // the picked time ends up as the TextView's text, which btn_next reads.
        findViewById<TextView>(R.id.endcontent).setOnClickListener {
            ShowDialog().showTimeDialog(this, findViewById<TextView>(R.id.endcontent))
        }
        findViewById<TextView>(R.id.startcontent).setOnClickListener {
            ShowDialog().showTimeDialog(this, findViewById<TextView>(R.id.startcontent))
        }
    }

    override fun initData() {
        mCommonTitleView.setTitle("筛选")
        findViewById<ShapeButton>(R.id.btn_next).setOnClickListener {
            if (type==1){
                var n:Int=0
                // Counts rows whose value is not blank; for example, two filled boxes out of five
                // give n = 2, and n = 0 shows a prompt toast.
                for ( item in mAdapter!!.data){
                    if (!StringUtil.isBlank(item.selectv)){
                        n++;
                    }
                }
                if (n==0){
                    ToastUtils.Toast("请一个搜索项")
                }
                intent.putExtra("data", mAdapter?.data as ArrayList<ShowKeyBean.ListBean>)

            }else{
                intent.putExtra("end_time", findViewById<TextView>(R.id.endcontent).text.toString())
                intent.putExtra(
                    "start_time",
                    findViewById<TextView>(R.id.startcontent).text.toString()
                )
            }
            // Returns the intent this activity was started with, now carrying the added extras,
            // under code 20, the code HealthThanActivity checks for.
            setResult(20, intent)
            finish()
        }
    }
}
