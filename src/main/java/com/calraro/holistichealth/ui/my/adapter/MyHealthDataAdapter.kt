/*
 * Binds each health data entry's name into the title and its measuredTime, unformatted, into the
 * measuredTime view, giving one my_health_itme row per DataBean.
 */
package com.calraro.holistichealth.ui.my.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.GetHealthList

class MyHealthDataAdapter :
    BaseQuickAdapter<GetHealthList.DataBean, BaseViewHolder>(R.layout.my_health_itme) {
    override fun convert(holder: BaseViewHolder, item: GetHealthList.DataBean) {
        holder.getView<TextView>(R.id.title).setText(item.name)
        var submit_time = holder.getView<View>(R.id.submit_time)
        var measuredTime = holder.getView<TextView>(R.id.measuredTime)
        measuredTime.setText(item.measuredTime)
    }
}
