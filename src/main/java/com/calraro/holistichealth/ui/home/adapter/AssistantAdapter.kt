/*
 * Binds each column assistant entry into a row of the assistant_time layout, putting its name in
 * the title view and its conent text below it.
 */
package com.calraro.holistichealth.ui.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.GetColumnDetail

class AssistantAdapter  : BaseQuickAdapter<GetColumnDetail.DataBean.ColumnAssistantBean, BaseViewHolder>(R.layout.assistant_time) {
    /**
     * Both texts are set on every bind, so a recycled row never keeps text from an earlier entry.
     */
    override fun convert(holder: BaseViewHolder, item: GetColumnDetail.DataBean.ColumnAssistantBean) {
        holder.getView<TextView>(R.id.title).text=item.name
        holder.getView<TextView>(R.id.select_conent).text=item.conent
    }
}
