/*
 * Binds search results to list rows: each name goes to a ColorTextView together with the current
 * key. Unless type is 2, a "more" view appears on the last row only, and it is registered as a
 * child-click target so taps reach the adapter's listener.
 */
package com.calraro.holistichealth.ui.search.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.IndexSearch
import com.calraro.holistichealth.uilts.ColorTextView

class SearchResultAdapter (var type: Int,layoutResId: Int) :  BaseQuickAdapter<IndexSearch.DataBean, BaseViewHolder>(layoutResId) {

    var key = ""
       /**
        * Only stores the key; rows already on screen pick it up only when they are bound again.
        */
       fun setkey(key: String) {
           this.key = key
       }

    init {
        addChildClickViewIds(R.id.more)
    }

    override fun convert(holder: BaseViewHolder, item: IndexSearch.DataBean) {
        holder.getView<ColorTextView>(R.id.name).setSpecifiedTextsColor(item.name, key)
        if (type != 2) {
            // Recycled holders keep their old visibility, so both branches set it explicitly; with
            // 3 items, only position 2 shows "more".
            if (holder.adapterPosition == data.size - 1)
                holder.getView<TextView>(R.id.more).visibility = View.VISIBLE
            else
                holder.getView<TextView>(R.id.more).visibility = View.GONE
        }
    }
}
