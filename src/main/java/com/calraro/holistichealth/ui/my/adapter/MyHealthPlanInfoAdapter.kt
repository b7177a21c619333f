package com.calraro.holistichealth.ui.my.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.MyAdapter
import com.calraro.holistichealth.bean.AddSubmit

class MyHealthPlanInfoAdapter : BaseQuickAdapter<AddSubmit, BaseViewHolder>(R.layout.health_planinfo_item) {
    /**
     * Clicks on the performance view reach the adapter's child click listener.
     */
    init {
        addChildClickViewIds(R.id.performance)
    }

    override fun convert(holder: BaseViewHolder, item: AddSubmit) {
        // The nested adapter gets no child click ids, so its rows report no child clicks.
        // Each plan item lists its controls as name and value rows in a new nested adapter per
        // bind.
        var  itmeadapter : MyAdapter<AddSubmit.ControlsBean>  =object : MyAdapter<AddSubmit.ControlsBean>(R.layout.hospital_list_itme ,IntArray(0)) {
            override fun convert(holder: BaseViewHolder?, item:AddSubmit.ControlsBean?) {
                holder?.getView<TextView>(R.id.title)?.setText(item?.name)
                holder?.getView<TextView>(R.id.conent)?.setText(item?.value)
            }
        }

        holder.getView<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        holder.getView<RecyclerView>(R.id.recycler).adapter=itmeadapter
      itmeadapter.setList(item.controls)

    }
}
