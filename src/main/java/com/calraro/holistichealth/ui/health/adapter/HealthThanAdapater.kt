/*
 * Binds measure list rows showing name, importance and a message whose source depends on mtype.
 * With mtype 1 the row shows diffMsg and no look button. Otherwise it shows beyondMsg, and when
 * lowest, highest and actualMsg are all present and parse as integers, it fills a SaleProgressView
 * and offers the look button. That button toggles a detail layout that every bind first collapses,
 * and setType switches mode and rebinds all rows.
 */
package com.calraro.holistichealth.ui.health.adapter

import android.view.View
import android.widget.TextView
import com.android.base_ls_library.utils.StringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.GetMeasureList
import com.calraro.holistichealth.widget.CornersLinearLayout
import com.calraro.holistichealth.widget.SaleProgressView
import com.calraro.holistichealth.widget.ShapeButton

class HealthThanAdapater :
    BaseQuickAdapter<GetMeasureList.ListBean, BaseViewHolder>(R.layout.tealth_than_item) {
    override fun convert(holder: BaseViewHolder, item: GetMeasureList.ListBean) {

        holder.getView<TextView>(R.id.title).text = item.name
        holder.getView<TextView>(R.id.importance).text = item.importance

        if (mtype == 1) {
            holder.getView<ShapeButton>(R.id.look).visibility = View.GONE
            holder.getView<TextView>(R.id.diffMsg).text = item.diffMsg


        } else {
            holder.getView<TextView>(R.id.diffMsg).text = item.beyondMsg
            // All three values must be non-blank before the button can show; otherwise it is
            // hidden.
            if (!StringUtil.isBlank(item.lowest) && !StringUtil.isBlank(item.highest) && !StringUtil.isBlank(
                    item.actualMsg
                )
            ) {
                holder.getView<ShapeButton>(R.id.look).visibility = View.VISIBLE
                holder.getView<ShapeButton>(R.id.look).setOnClickListener {

                }
                // A value that is not a whole number, such as 12.5, throws from parseInt, and the
                // catch hides the button.
                try {
                    val max = Integer.parseInt(item.highest)
                    val min = Integer.parseInt(item.lowest)
                    val current = Integer.parseInt(item.actualMsg)
                    // All four values are scaled by 0.1, and the first argument is the actual
                    // value when above highest, else twice highest. Highest 100, lowest 60 and
                    // actual 150 give 15, 10, 15, 6; actual 80 gives 20, 10, 8, 6.
                    if (current > max) {
                        holder.getView<SaleProgressView>(R.id.Progress).setTotalAndCurrentCount(
                            (current * 0.1).toFloat(),
                            (max * 0.1).toFloat(),
                            (current * 0.1).toFloat(),
                            (min * 0.1).toFloat()
                        )
                    } else {
                        holder.getView<SaleProgressView>(R.id.Progress).setTotalAndCurrentCount(
                            (max * 2 * 0.1).toFloat(),
                            (max * 0.1).toFloat(),
                            (current * 0.1).toFloat(),
                            (min * 0.1).toFloat()
                        )
                    }
                } catch (e: Exception) {
                    holder.getView<ShapeButton>(R.id.look).visibility = View.GONE
                }
            } else {
                holder.getView<ShapeButton>(R.id.look).visibility = View.GONE
            }

        }

        // Every row starts closed, also when recycled from an opened one.
        holder.getView<CornersLinearLayout>(R.id.layout).visibility = View.GONE
        // Set on every bind in both modes; it flips the detail layout between shown and hidden.
        holder.getView<ShapeButton>(R.id.look).setOnClickListener {
            if (holder.getView<View>(R.id.layout).visibility == View.VISIBLE) {
                holder.getView<CornersLinearLayout>(R.id.layout).visibility = View.GONE
            } else {
                holder.getView<CornersLinearLayout>(R.id.layout).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Starts at 1, so rows show diffMsg until setType selects another mode.
     */
    var mtype = 1
    fun setType(type: Int) {
        mtype = type
        notifyDataSetChanged()
    }
}
