/*
 * Binds each CommentInfoBean into a reply_itme row. The row shows the commenter's nickname
 * followed by a fixed "replied to you" suffix, the creation time formatted with the given pattern,
 * and the avatar loaded as a circle with a default drawable as fallback.
 */
package com.calraro.holistichealth.ui.my.activity

import android.widget.TextView
import com.android.base_ls_library.utils.GlideUtils
import com.android.base_ls_library.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.CommentInfoBean

class ReplyTomeAdaper():
    BaseQuickAdapter<CommentInfoBean, BaseViewHolder>(R.layout.reply_itme){
    override fun convert(holder: BaseViewHolder, item: CommentInfoBean) {
        // The content view's id comes from the adapter library's R class rather than the app's, so
        // reply_itme must declare that id.
        holder.getView<TextView>(com.chad.library.R.id.content).text=item.nickName+"回复了你"
        holder.getView<TextView>(R.id.tv_time).text= TimeUtil.getTimeStringType(item.createTime,"yyyy-MM-dd HH:mm:ss")
        GlideUtils.setCircleImage(context,item.icon,holder.getView(R.id.icon),R.drawable.ic_default_image)
    }

}
