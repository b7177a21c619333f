/*
 * Renders each keyword result as a title plus a content line, appending up to four tappable tags
 * with rounded backgrounds after the name. A tag is added only when its matching event field is
 * non-blank. Its position is then found by a text search, and a background span and a
 * ClickableSpan are laid over it. Tapping 查看 opens HomeItmeInfoActivity directly, while the other
 * three tags forward a type code and their event value to the listener stored by setOn.
 */
package com.calraro.holistichealth.ui.my.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import com.android.base_ls_library.utils.StringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.ShowKeyBean
import com.calraro.holistichealth.ui.home.activity.HomeItmeInfoActivity
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.widget.ClickableMovementMethod
import com.calraro.holistichealth.widget.RoundedBackgroundSpan

class Showitmeadapter : BaseQuickAdapter<ShowKeyBean.ListBean,
        BaseViewHolder>(R.layout.hospital_list_itme) {
    /**
     * Each tag has one space on each side, making it four characters long; the span range indexof
     * - 1 to indexof + 3 relies on this to cover both spaces and the two-character word.
     */
    val tags = arrayOf(" 查看 ", " 释义 ", " 比对 ", " 出处 ")

    override fun convert(holder: BaseViewHolder, item: ShowKeyBean.ListBean) {
        holder.getView<TextView>(R.id.title).text = item?.key
        holder.getView<TextView>(R.id.conent).isClickable = false
        // A ClickableSpan only receives taps through the TextView's movement method, so without
        // this the tags would draw but not respond.
        holder.getView<TextView>(R.id.conent).movementMethod = ClickableMovementMethod.getInstance()
        try {
            // The plain name is shown first, so if anything below throws, such as a null event
            // reaching a !! call, the empty catch leaves the row showing the undecorated name.
            holder.getView<TextView>(R.id.conent).text = item.name!!.toString()
            // Four separate instances are needed because a Spannable keeps each span object at
            // only one range; reusing one object would move it from tag to tag.
            val blueBg: RoundedBackgroundSpan = RoundedBackgroundSpan(context.getResources().getColor(R.color.color_00CE9F), context.getResources().getColor(R.color.white), 25)
            val blueBg2: RoundedBackgroundSpan = RoundedBackgroundSpan(context.getResources().getColor(R.color.color_00CE9F), context.getResources().getColor(R.color.white), 25)
            val blueBg3: RoundedBackgroundSpan = RoundedBackgroundSpan(context.getResources().getColor(R.color.color_00CE9F), context.getResources().getColor(R.color.white), 25)
            val blueBg4: RoundedBackgroundSpan = RoundedBackgroundSpan(context.getResources().getColor(R.color.color_00CE9F), context.getResources().getColor(R.color.white), 25)
            var name = item.name
            // Tags are appended in the fixed order 查看, 释义, 比对, 出处, one for each non-blank value
            // from `get_$1` to `get_$4`.
            if (!StringUtil.isBlank(item.getEvent()?.`get_$1`())) {
                name = name + tags.get(0)
            }
            if (!StringUtil.isBlank(item.getEvent()!!.`get_$2`())) {
                name = name + tags.get(1)
            }
            if (!StringUtil.isBlank(item.getEvent()!!.`get_$3`())) {
                name = name + tags.get(2)
            }
            if (!StringUtil.isBlank(item.getEvent()!!.`get_$4`())) {
                name = name + tags.get(3)
            }
            val sp: SpannableStringBuilder = SpannableStringBuilder(name)
            val spChat: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) { //这里添加点击事件
                    val params: HashMap<String, Any> = HashMap()
                    // This runs at tap time, outside the surrounding try, so the first event value
                    // must hold an integer string to be used as the detail screen's id.
                    params.put("id", (item.getEvent()!!.`get_$1`().toInt()))
                    JumpActivityUilts.JumpActivity(context, HomeItmeInfoActivity::class.java, params)
                }

                override fun updateDrawState(ds: TextPaint) { //这里添加样式
                    super.updateDrawState(ds)
                    // ClickableSpan underlines its text by default; turning that off leaves the
                    // rounded background as the tag's only styling.
                    ds.setUnderlineText(false)
                }
            }
            val spChat1: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) { //这里添加点击事件
                    // Nothing happens when no listener has been set. Type 2 marks the 释义 tag, and
                    // types 3 and 4 below mark 比对 and 出处.
                    if (null != mOn) {
                        mOn!!.click(2, item.getEvent()!!.`get_$2`())
                    }
                }

                override fun updateDrawState(ds: TextPaint) { //这里添加样式
                    super.updateDrawState(ds)
                    ds.setUnderlineText(false)
                }
            }
            val spChat2: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) { //这里添加点击事件
                    if (null != mOn) {
                        mOn!!.click(3, item.getEvent()!!.`get_$3`())
                    }
                }

                override fun updateDrawState(ds: TextPaint) { //这里添加样式
                    super.updateDrawState(ds)
                    ds.setUnderlineText(false)
                }
            }
            val spChat3: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) { //这里添加点击事件
                    if (null != mOn) {
                        mOn!!.click(4, item.getEvent()!!.`get_$4`())
                    }
                }

                override fun updateDrawState(ds: TextPaint) { //这里添加样式
                    super.updateDrawState(ds)
                    ds.setUnderlineText(false)
                }
            }
            // The search is given the original name's length as well as the tag word. For example,
            // with name "ABC" the text is "ABC 查看 ", and a match at index 4 gives a span from 3 to
            // 7, exactly " 查看 ". A result of -1 leaves that tag without styling.
            var indexof: Int = StringUtil.indexof(name, "查看", (item.name!!.length))
            Log.e("indexof", indexof.toString())
            if (indexof != -1) {
                // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing if text is later inserted
                // at either of its edges.
                sp.setSpan(blueBg, indexof - 1, indexof + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(spChat, indexof - 1, indexof + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            indexof = StringUtil.indexof(name, "释义", (item.name!!.length))
            Log.e("indexof", indexof.toString())
            if (indexof != -1) {
                sp.setSpan(blueBg2, indexof - 1, indexof + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(spChat1, indexof - 1, indexof + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            indexof = StringUtil.indexof(name, "比对", (item.name!!.length))
            Log.e("indexof", indexof.toString())
            if (indexof != -1) {
                sp.setSpan(blueBg3, indexof - 1, indexof + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(spChat2, indexof - 1, indexof + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            indexof = StringUtil.indexof(name, "出处", (item.name!!.length))
            Log.e("indexof", indexof.toString())
            if (indexof != -1) {
                sp.setSpan(blueBg4, indexof - 1, indexof + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(spChat3, indexof - 1, indexof + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.getView<TextView>(R.id.conent).text = sp
        } catch (e: Exception) {
        }
    }

    /**
     * The listener is read only when a tag is tapped, so setOn may be called after rows have been
     * bound.
     */
    var mOn: onClick? = null

    interface onClick {
        /**
         * The type is 2, 3 or 4 for 释义, 比对 and 出处, and id carries that tag's event string.
         */
        fun click(type: kotlin.Int, id: String?)
    }

    fun setOn(on: onClick) {
        mOn = on
    }
}
