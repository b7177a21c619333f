/*
 * Lists health plans with the name as the title and a date range in the time view.
 */
package com.calraro.holistichealth.ui.my.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.GetPageList

class MyHealthPlanAdapter :
    BaseQuickAdapter<GetPageList.ListBean, BaseViewHolder>(R.layout.healthplan_itme) {
    override fun convert(holder: BaseViewHolder, item: GetPageList.ListBean) {
        holder.getView<TextView>(R.id.title).setText(item.name)
        try{
            // Dashes become dots on both ends, so A-B and C-D give A.B-C.D; a null end throws, and
            // the catch leaves the time view as it was.
            holder.getView<TextView>(R.id.time).setText(item.startTime.replace("-",".")+"-"+item.endTime.replace("-","."))
        }catch (e :Exception){

        }

    }
}
