/*
 * Binds each chart item to show its name as a title and a pie graph built from its cakes. Each
 * cake becomes one entry carrying its statisticsNum and statisticsName, and every entry gets the
 * same two color resources.
 */
package com.calraro.holistichealth.ui.health.fragment

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.GetPlanActualList
import com.calraro.holistichealth.widget.PieGraph
import com.calraro.holistichealth.widget.PieGraph.PieDataHolder

class PlanvisualAdapter : BaseQuickAdapter<GetPlanActualList.DataBean.ChartsBean, BaseViewHolder>(
    R.layout.planvisus_item, null) {
    override fun convert(holder: BaseViewHolder, item: GetPlanActualList.DataBean.ChartsBean) {
        holder.getView<TextView>(R.id.title).text=item.name
        val piegraph: PieGraph =holder.getView<PieGraph>(R.id.piefraph)
        // A fresh list on every bind, so a recycled graph never keeps the previous chart's
        // entries. If there are no cakes, the graph receives an empty list.
        val pieDatas: ArrayList<PieDataHolder> = ArrayList()
        for (j in item.cakes.indices) {
            pieDatas.add(
                PieDataHolder(
                    item.cakes[j].statisticsNum,
                    R.color.color_ED9C7F,
                    R.color.color_F9D992,
                    item.cakes[j].statisticsName))
        }
        // The whole list is passed in one call after the loop has built every entry.
        piegraph.setPieData(pieDatas)
    }
}
