/*
 * Shows the user's own comments with their content, creation time, a colored audit status badge
 * and, when present, the rejection reason. Each row sets the speech_state text, background and
 * text color together from auditStatus.
 */
package com.calraro.holistichealth.ui.my.adapter

import android.view.View
import android.widget.TextView
import com.android.base_ls_library.utils.StringUtil
import com.android.base_ls_library.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.CommentInfoBean
import com.calraro.holistichealth.widget.ShapeButton

class MySpeechInfoAdapter : BaseQuickAdapter<CommentInfoBean, BaseViewHolder>(R.layout.speech_itme) {
    override fun convert(holder: BaseViewHolder, item: CommentInfoBean) {
        holder.getView<TextView>(R.id.info_text).setText(item.content)
        // The time here uses the dashed pattern yyyy-MM-dd HH:mm, unlike the dotted pattern in the
        // browsing history rows.
        holder.getView<TextView>(R.id.time).setText(TimeUtil.getTimeStringType(item.createTime, "yyyy-MM-dd HH:mm").toString())
        //审核状态 0:待审核;1:审核通过;2:审核失败
        when (item.auditStatus) {
            0 -> {
                holder.getView<ShapeButton>(R.id.speech_state).setText("待审核")
                holder.getView<ShapeButton>(R.id.speech_state).setBackgroundColor(context!!.getColor(R.color.color_FDF3E9))
                holder.getView<ShapeButton>(R.id.speech_state).setTextColor(context!!.getColor(R.color.color_F1A248))
            }
            1 -> {
                holder.getView<ShapeButton>(R.id.speech_state).setText("已通过")
                holder.getView<ShapeButton>(R.id.speech_state).setBackgroundColor(context!!.getColor(R.color.color_E5FAF5))
                holder.getView<ShapeButton>(R.id.speech_state).setTextColor(context!!.getColor(R.color.color_00CE9F))
            }
            2 -> {
                holder.getView<ShapeButton>(R.id.speech_state).setText("已驳回")
                holder.getView<ShapeButton>(R.id.speech_state).setBackgroundColor(context!!.getColor(R.color.color_E6736B))
                holder.getView<ShapeButton>(R.id.speech_state).setTextColor(context!!.getColor(R.color.color_E63F33))
            }


        }
        // The reject view shows only for a comment with a reason, so a recycled row keeps no
        // earlier reason.
        if (!StringUtil.isBlank(item.reason)){
            holder.getView<ShapeButton>(R.id.reject).setVisibility(View.VISIBLE)
            holder.getView<ShapeButton>(R.id.reject).setText(item.reason)

        } else {
            holder.getView<ShapeButton>(R.id.reject).setVisibility(View.GONE)
        }
    }
}
