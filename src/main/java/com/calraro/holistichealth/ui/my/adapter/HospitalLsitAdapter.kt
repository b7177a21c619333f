/*
 * Shows each item, itself a list of ShowKeyBean.ListBean, as a nested vertical RecyclerView driven
 * by a fresh Showitmeadapter. Clicks from those inner rows are forwarded to the single listener
 * set through setOn.
 */
package com.calraro.holistichealth.ui.my.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.KeyBean
import com.calraro.holistichealth.bean.ShowKeyBean

class HospitalLsitAdapter :
    BaseQuickAdapter<List<ShowKeyBean.ListBean>, BaseViewHolder> ( R.layout.recyclerview) {
    var mOn : HospitalLsitAdapter.onClick? = null
    val arrayList:ArrayList<KeyBean> ?=ArrayList()

    override fun convert(holder: BaseViewHolder, item: List<ShowKeyBean.ListBean>) {
        var Recyclerview = holder.getView<RecyclerView>(R.id.Recyclerview)
        Recyclerview.layoutManager=LinearLayoutManager(context)
        var adapter = Showitmeadapter()
        Recyclerview.adapter=adapter
        adapter.setList(item)
        adapter.setOn(object : Showitmeadapter.onClick{
            override fun click(type: Int,id : String?) {
               // mOn is read at click time, so a listener set after rows are bound still receives
               // clicks, and with none set the clicks are dropped.
               mOn?.onclick(type, id)
            }
        })

    }
    public fun setOn(on :HospitalLsitAdapter.onClick?){
        mOn=on
    }
    public interface onClick {
        public fun onclick(type: Int,id : String?)
    }
}
