/*
 * Binds each control of a plan section as a single row, putting the control's name in the title
 * view and its value in the content view of the hospital list item layout.
 */
package com.calraro.holistichealth.ui.health.fragment

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.ControlsBean

class Planformatting_itmeAdapter : BaseQuickAdapter<ControlsBean, BaseViewHolder>(R.layout.hospital_list_itme, null) {
    override fun convert(holder: BaseViewHolder, item: ControlsBean) {
        holder.getView<TextView>(R.id.title).text=item.name
        holder.getView<TextView>(R.id.conent).text=item.value
    }
}
