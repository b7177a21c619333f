/*
 * Binds browsing history rows of four kinds, chosen by view type: 1 article, 2 video, 3 book and 4
 * health plan, each with its own layout. Article and book rows share seticon_text_Data for the
 * title and rounded cover. The video row builds a thumbnail from the video URL, and the plan row
 * shows text only.
 */
package com.calraro.holistichealth.ui.my.adapter

import android.widget.ImageView
import android.widget.TextView
import com.android.base_ls_library.utils.GlideUtils
import com.android.base_ls_library.utils.TimeUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.UserBrowsingHistory

class MyBrowsingHistoryadapter : BaseMultiItemQuickAdapter<UserBrowsingHistory.ListBean, BaseViewHolder>() {
    init {
        addItemType(1,R.layout.article_itme)
        addItemType(2,R.layout.video_itme)
        addItemType(3,R.layout.book_itme)
        addItemType(4,R.layout.healthplan_itme)
    }
    override fun convert(holder: BaseViewHolder, item: UserBrowsingHistory.ListBean) {

     // Any exception during binding is caught and ignored, so a row stops being filled at the step
     // that threw and the list keeps working.
     try {

         if (holder.itemViewType==1){
             holder.getView<TextView>(R.id.time).setText(TimeUtil.getTimeStringType(item.getCreateTime(), "yyyy.MM.dd HH:mm"))
             seticon_text_Data(holder ,item)
         }else if (holder.itemViewType==3){

             holder.getView<TextView>(R.id.article_name).setText(item.getAuthor())
             holder.getView<TextView>(R.id.website_name).setText(item.getPublishingHouse())
             seticon_text_Data(holder ,item)
         }else if (holder.itemViewType==4){

             holder.getView<TextView>(R.id.title).setText(item.getName())
             holder.getView<TextView>(R.id.time).setText(TimeUtil.getTimeStringType(item.getCreateTime(), "yyyy.MM.dd HH:mm"))
         }
         else if (holder.itemViewType==2) {
             holder.getView<TextView>(R.id.time).setText(TimeUtil.getTimeStringType(item.getCreateTime(), "yyyy.MM.dd HH:mm"))
             holder.getView<TextView>(R.id.title).setText(item.getName())
             // The query appended to videoUrl asks the video host for an 800 by 600 JPEG snapshot
             // frame in place of the video itself.
             GlideUtils.setImage(
                 context,
                 item.videoUrl+ "?x-oss-process=video/snapshot,t_1000,f_jpg,w_800,h_600,m_fast",
                 holder.getView<ImageView>( R.id.icon),
                 R.drawable.icon_default
             )
         }

     }catch (e :Exception){

     }

    }

    private fun seticon_text_Data(holder: BaseViewHolder, item: UserBrowsingHistory.ListBean) {
        holder.getView<TextView>(R.id.title).setText(item.getName())
        // The corner radius is 10, and icon_default is the fallback drawable handed to GlideUtils.
        GlideUtils.setRoundCornerImage(
            context,
            item.cover,
            holder.getView<ImageView>(R.id.icon),
            10,
            R.drawable.icon_default
        )
    }
}
