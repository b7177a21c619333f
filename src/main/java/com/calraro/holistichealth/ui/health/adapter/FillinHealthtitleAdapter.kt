/*
 * Binds top-level health item names as list rows and highlights exactly one of them. The
 * highlighted index lives in posititon, starting at 0, and convert compares it with each holder's
 * adapter position. selecetposititon moves the highlight and rebinds all rows.
 */
package com.calraro.holistichealth.ui.health.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.base_ls_library.base.BaseApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.GetOneLevelHealthItem
import com.calraro.holistichealth.widget.ShapeButton

class FillinHealthtitleAdapter :
    BaseQuickAdapter<GetOneLevelHealthItem.DataBean, BaseViewHolder>(R.layout.health_title_item) {
    override fun convert(holder: BaseViewHolder, item: GetOneLevelHealthItem.DataBean) {

        var layout = holder.getView<RelativeLayout>(R.id.layout)
        var line = holder.getView<ShapeButton>(R.id.line)
        var name = holder.getView<TextView>(R.id.name)
        name.text = item.name
        // Both branches set background, text colour and line visibility, so a recycled row never
        // keeps an old highlight.
        if (posititon == holder.adapterPosition) {
            layout.setBackgroundColor(BaseApp.getRes().getColor(R.color.color_00CE9F))
            name.setTextColor(BaseApp.getRes().getColor(R.color.white))
            line.visibility = View.VISIBLE
        } else {
            layout.setBackgroundColor(BaseApp.getRes().getColor(R.color.white))
            name.setTextColor(BaseApp.getRes().getColor(R.color.color_333333))
            line.visibility = View.GONE
        }
    }


    var posititon = 0
    fun selecetposititon(position: Int) {
        posititon = position
        // Rebinding every row also clears the previously highlighted one.
        notifyDataSetChanged()
    }
}
