/*
 * Binds search entries to list rows: each title goes to a ColorTextView together with the current
 * key, and the entry's abs text fills the content view. The "more" view is registered in init as a
 * child-click target, so taps on it reach the adapter's child-click listener.
 */
package com.calraro.holistichealth.ui.search.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.DaiDuBean
import com.calraro.holistichealth.uilts.ColorTextView

class SearchBaiduResultAdapter(var type: Int, layoutResId: Int) : BaseQuickAdapter<DaiDuBean.FeedBean.EntryBean, BaseViewHolder>(layoutResId) {
    /**
     * A plain property with no setter logic, so assigning it does not rebind rows already on
     * screen.
     */
    var key = ""

    init {
        addChildClickViewIds(R.id.more)
    }

    override fun convert(holder: BaseViewHolder, item: DaiDuBean.FeedBean.EntryBean) {
        holder.getView<ColorTextView>(R.id.name).setSpecifiedTextsColor(item.title, key)
        holder.getView<TextView>(com.chad.library.R.id.content).text = item.abs
        if (type != 2) {
            // Unless type is 2, only the last row shows "more" (with 5 items, position 4). GONE is
            // set explicitly because recycled holders keep their old visibility; with type 2 the
            // view keeps whatever state it had.
            if (holder.adapterPosition == data.size - 1)
                holder.getView<TextView>(R.id.more).visibility = View.VISIBLE
            else
                holder.getView<TextView>(R.id.more).visibility = View.GONE
        }
    }
}
