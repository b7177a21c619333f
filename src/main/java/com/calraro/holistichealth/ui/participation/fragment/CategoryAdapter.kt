package com.calraro.holistichealth.ui.participation.fragment

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.base_ls_library.utils.GlideUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.GetcategoryList

/**
 * Binds GetcategoryList.DataBean items into R.layout.category_itme; the list starts null and is
 * filled later with setList.
 */
class CategoryAdapter  : BaseQuickAdapter<GetcategoryList.DataBean, BaseViewHolder>(R.layout.category_itme,null) {

    override fun convert(holder: BaseViewHolder, item: GetcategoryList.DataBean) {

        // type 10 entries use the fixed icon instead of the regular one
        if (item.type != 10) {
            GlideUtils.setImage(context, item.icon, holder.getView<ImageView>(R.id.icon), R.drawable.icon_default)
        }
        else{
            GlideUtils.setImage(context, item.fixationicon, holder.getView<ImageView>(R.id.icon), R.drawable.icon_default)

        }
        holder.getView<TextView>(R.id.name).text=item.name

        // Only even adapter positions show the line view, so in the two-column grid this marks
        // the left column; odd positions hide it again when a holder is recycled.
        if (holder.adapterPosition%2==0){
            holder.getView<View>(R.id.line).visibility=View.VISIBLE
        } else {
            holder.getView<View>(R.id.line).visibility=View.GONE
        }
        Log.e("TAG", "convert: "+ holder.adapterPosition%2, )
    }


}
