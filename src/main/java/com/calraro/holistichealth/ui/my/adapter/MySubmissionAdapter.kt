/*
 * Binds each submitted form entry to a row of the mysubmission_itme layout, showing its name as
 * the title and its creation time formatted as yyyy.MM.dd HH:mm.
 */
package com.calraro.holistichealth.ui.my.adapter

import android.widget.TextView

import com.android.base_ls_library.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.UserFormData

class MySubmissionAdapter : BaseQuickAdapter<UserFormData.ListBean,
        BaseViewHolder>(R.layout.mysubmission_itme) {
    override fun convert(holder: BaseViewHolder, item: UserFormData.ListBean) {
        holder.getView<TextView>(R.id.title).text = item.name
        holder.getView<TextView>(R.id.time).text = TimeUtil.getTimeStringType(item.createTime, "yyyy.MM.dd HH:mm")
    }
}
