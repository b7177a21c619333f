/*
 * Binds each plan section row to show its name and a nested list of that section's controls. Every
 * bind creates a new inner adapter and layout manager, so a recycled row shows only the current
 * section's controls and never those of the one it held before.
 */
package com.calraro.holistichealth.ui.health.fragment

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.GetPlanActualList

class PlanformattingAdapter : BaseQuickAdapter<GetPlanActualList.DataBean.PlanActualsBean, BaseViewHolder>(
     R.layout.planformatting_item, null) {
    override fun convert(holder: BaseViewHolder, item: GetPlanActualList.DataBean.PlanActualsBean) {
        holder.getView<TextView>(R.id.text).text=item.name
        val recyclerView: RecyclerView =holder.getView(R.id.recycler)
        // A separate adapter per bind keeps each row's controls independent of the others.
        val planformattingItmeadapter = Planformatting_itmeAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = planformattingItmeadapter
        planformattingItmeadapter.setList(item.controls)
    }
}
