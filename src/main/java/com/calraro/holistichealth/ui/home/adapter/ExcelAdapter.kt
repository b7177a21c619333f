/*
 * Renders each form section as a titled block whose own RecyclerView lists the section's
 * controlList. Each control in that list is bound by an ExcelInfoAdapter.
 */
package com.calraro.holistichealth.ui.home.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.ColumnFormListBean

class ExcelAdapter : BaseQuickAdapter<ColumnFormListBean, BaseViewHolder>(R.layout.excel_itme) {
    override fun convert(holder: BaseViewHolder, item: ColumnFormListBean) {
        holder.getView<TextView>(R.id.title).text=item.name
        val recyclerView = holder.getView<RecyclerView>(R.id.recycler)
        // A fresh layout manager and ExcelInfoAdapter are made on each bind. A recycled row
        // therefore shows only this section's controls, at the cost of rebuilding the nested list
        // each time.
        recyclerView.layoutManager= LinearLayoutManager(context)
        val excelInfoAdapter = ExcelInfoAdapter()
        recyclerView.adapter = excelInfoAdapter
        excelInfoAdapter.setList(item.controlList)
    }
}
