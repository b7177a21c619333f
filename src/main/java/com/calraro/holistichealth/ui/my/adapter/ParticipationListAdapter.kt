/*
 * Fills list rows for article entries, using a row layout supplied by the caller. Each row gets a
 * title from the entry's name and a rounded thumbnail. The thumbnail is a frame of the video when
 * a video URL is present, and the cover image otherwise. Entries with a publishing house show
 * author and publisher lines; the rest show their creation date as yyyy-MM-dd.
 */
package com.calraro.holistichealth.ui.my.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.media.R

import com.android.base_ls_library.utils.GlideUtils
import com.android.base_ls_library.utils.StringUtil
import com.android.base_ls_library.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.bean.ArticlegetPageListBean

class ParticipationListAdapter(layoutResId: Int) : BaseQuickAdapter<ArticlegetPageListBean.ListBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: ArticlegetPageListBean.ListBean) {
        if (!StringUtil.isBlank(item.getVideoUrl())) { //是视频
            // Appends a storage-side processing query that asks for a JPEG snapshot of the video,
            // so the image loader receives a still picture rather than the video file.
            setIcon(item.getVideoUrl() + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_800,h_600,m_fast", holder)
        } else {
            setIcon(item.getCover(), holder)
        }
        // Only the branch that runs sets its text views, so the author and publisher views or the
        // time view are left untouched for the other kind of entry.
        if (!StringUtil.isBlank(item.getPublishingHouse())) { //书和出版
            holder.getView<TextView>(com.calraro.holistichealth.R.id.mianzhe).setText("作者: " + item.getAuthor())
            holder.getView<TextView>(com.calraro.holistichealth.R.id.printhouse).setText("出版社: " + item.getPublishingHouse())
        } else {
            holder.getView<TextView>(R.id.time).setText(TimeUtil.getTimeStringType(item.getCreateTime(), "yyyy-MM-dd"))
        }
        holder.getView<TextView>(com.calraro.holistichealth.R.id.title).setText(item.getName())
    }

    private fun setIcon(icon: String, holder: BaseViewHolder) {
        GlideUtils.setRoundCornerImage(context, icon, holder.getView<ImageView>(R.id.icon), 10, com.calraro.holistichealth.R.drawable.icon_default)
    }

}
