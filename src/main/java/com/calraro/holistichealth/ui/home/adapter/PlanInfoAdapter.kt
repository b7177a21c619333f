/*
 * Binds a list of ControlsBean form controls in a RecyclerView, picking a layout by item type and
 * keeping each answer as text in the bean's selectv. Types 1 to 3 are text fields whose watcher
 * copies each change into the bean. Types 4 to 6 show a value row that opens a picker when tapped:
 * a date or time wheel for 4 and 5, and for 6 either a single wheel list or a two-level picker
 * when an option has related values. Each picker writes its result to both the bean and the row's
 * content view. The three fields hold the most recently built picker and dialogs, and the buttons
 * read them when clicked.
 */
package com.calraro.holistichealth.ui.home.adapter

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.base_ls_library.utils.KeyBoardUtils
import com.android.base_ls_library.utils.TimeUtil
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.contrarywind.view.WheelView
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.ControlsBean
import com.calraro.holistichealth.dialog.BaseDialog
import java.util.Calendar

class PlanInfoAdapter : BaseMultiItemQuickAdapter<ControlsBean, BaseViewHolder>() {
    /**
     * Replaced each time showTimeDialog runs; the custom submit button calls returnData on it, so
     * it always refers to the newest time picker.
     */
    var build: TimePickerView? = null
    /**
     * The time picker's dialog window, which both custom buttons dismiss.
     */
    var dialog: Dialog? = null
    /**
     * The single-wheel list dialog; its init block finds its views through this field.
     */
    var baseDialog: BaseDialog? = null

    init {
        // Types 1 and 2 share the text-field layout, 3 has its own, and 4 to 6 share the
        // picker-row layout; convert branches on the same numbers.
        addItemType(1, R.layout.plan_itme2)
        addItemType(2, R.layout.plan_itme2)
        addItemType(3, R.layout.plan_itme3)
        addItemType(4, R.layout.plan_itme1)
        addItemType(5, R.layout.plan_itme1)
        addItemType(6, R.layout.plan_itme1)
    }

    override fun convert(holder: BaseViewHolder, item: ControlsBean) {
        holder.getView<TextView>(R.id.title).text = item.controlName
        // Only the last row hides its divider; for example, with 5 items only position 4 loses it.
        // The else branch restores the divider on a reused holder.
        if (holder.adapterPosition == data.size - 1) {
            holder.getView<View>(R.id.v_line).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.v_line).visibility = View.VISIBLE
        }
        when (holder.itemViewType) {
            1, 2, 3 -> {
                if (holder.itemViewType == 1) {
                    // Only type 1 limits the keyboard to digits; types 2 and 3 keep the layout's
                    // input type.
                    holder.getView<EditText>(R.id.ed).inputType = InputType.TYPE_CLASS_NUMBER
                }
                ed(holder, item)
            }
            4, 5, 6 -> {
                // The chosen value is shown again on every bind, since holders are recycled; a
                // blank one leaves the hint.
                holder.getView<TextView>(R.id.content).text = item.selectv
                holder.getView<LinearLayout>(R.id.layout).setOnClickListener {
                    // The context is cast to Activity here so the soft keyboard can be hidden
                    // before a picker opens.
                    KeyBoardUtils.hideSoftInput(context as Activity)
                    // Types 4 and 5 open the time picker, and type 6 opens a list.
                    if (item.controlType == 4 || item.controlType == 5) {
                        showTimeDialog(item, holder)
                    } else {
                        dialog(item, holder)
                    }
                }
            }
        }
    }

    //文本输入
    private fun ed(helper: BaseViewHolder, item: ControlsBean) {
        // The watcher of the item a recycled EditText showed before is kept in its tag and removed
        // first, so the typed text goes straight into this row's bean only.
        (helper.getView<EditText>(R.id.ed).tag as? TextWatcher)?.let { helper.getView<EditText>(R.id.ed).removeTextChangedListener(it) }
        // The text is set before the new watcher is added, so loading the bean's value does not
        // write it back.
        helper.getView<EditText>(R.id.ed).setText(item.selectv)
        helper.getView<EditText>(R.id.ed).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each change is saved at once, so the bean matches the field without a submit
                // step; an emptied field stores "".
                item.selectv = s.toString()
            }

            override fun afterTextChanged(s: Editable) {}
        }.also { helper.getView<EditText>(R.id.ed).tag = it })
    }

    //选择列表
    private fun dialog(data: ControlsBean, helper: BaseViewHolder) {
        val strings = arrayListOf<String>()
        for (i in 0 until data.options.size) {
            // If any option has related values, the whole control switches to the two-level picker
            // and the names collected so far are dropped.
            if (data.options[i].relevance.size > 0) {
                showOptionsDialog(data, helper)
                return
            }
            // Options with empty names are skipped, so wheel positions index strings rather than
            // options.
            if (data.options[i].name != "") {
                strings.add(data.options[i].name)
            }
        }
        baseDialog = BaseDialog(context, R.style.DialogTheme)
            .setDialogView(R.layout.wheelview_dialog)
            .setGetInitView {
                // Starts at 0, so submitting without scrolling picks the first entry.
                var num = 0
                val wheelview = baseDialog?.findViewById<WheelView>(R.id.wheelview)
                val btnSubmit = baseDialog?.findViewById<Button>(R.id.btnSubmit)
                val btnCancel = baseDialog?.findViewById<Button>(R.id.btnCancel)
                wheelview?.setCyclic(false)
                wheelview?.setAdapter(ArrayWheelAdapter(strings))
                wheelview?.setOnItemSelectedListener { num = it }
                btnSubmit?.setOnClickListener {
                    // For options A, "", B, strings is [A, B], so wheel index 1 stores B.
                    data.selectv = strings[num]
                    helper.getView<TextView>(R.id.content).text = strings[num]
                    baseDialog?.dismiss()
                }
                btnCancel?.setOnClickListener {
                    baseDialog?.dismiss()
                }
            }
        // The dialog is built even when every name is empty, but it is shown only if at least one
        // entry exists.
        if (strings.size > 0) {
            baseDialog?.show()
        }
    }

    // 二级
    private fun showOptionsDialog(data: ControlsBean, helper: BaseViewHolder) {
        val options1Items = arrayListOf<String>()
        val options2Items = arrayListOf<ArrayList<String>>()
        for (i in 0 until data.options.size) {
            // Every option is added here, empty names included, so first-column positions match
            // data.options.
            options1Items.add(data.options[i].name)
            val relevance = data.options[i].relevance
            // options2Items[i] is the second-column list for options1Items[i].
            options2Items.add(relevance as ArrayList<String>)
        }
        val pvOptions = OptionsPickerBuilder(context) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            Log.e("sdasd", "showOptionsDialog: ${options1}sadsdasd${option2}asdasdas${options3}")
            helper.getView<TextView>(R.id.content)
                .text = "${options1Items[options1]}:${options2Items[options1][option2]}"
            data.selectv = "${options1Items[options1]}:${options2Items[options1][option2]}"
        }
            .build<Any>()
        pvOptions.setPicker(options1Items, options2Items)
        pvOptions.show()
    }

    /**
     * 时间
     */
    private fun showTimeDialog(item: ControlsBean, helper: BaseViewHolder) {
        val startDate = Calendar.getInstance()
        val nowtDate = Calendar.getInstance()
        val now = System.currentTimeMillis()
        var mYear = TimeUtil.getTimeStringType(now, "yyyy")
        var mMon = TimeUtil.getTimeStringType(now, "MM")
        val mDay = TimeUtil.getTimeStringType(now, "dd")
        val endDate = Calendar.getInstance()
        // Calendar months count from 0, so this end bound is the first of February, not January.
        endDate.set(2140, 1, 1)
        startDate.set(1996, 1, 1)
        // Calendar months count from 0, so the month text is lowered by one; for example, "03"
        // becomes 2, which Calendar reads as March.
        if (mMon.toInt() > 0) {
            mMon = (mMon.toInt() - 1).toString()
        }
        nowtDate.set(mYear.toInt(), mMon.toInt(), mDay.toInt())

        // Flags for the year, month, day, hour, minute and second columns: type 4 shows only the
        // time columns, and the other types show only the date.
        val type = booleanArrayOf(
            item.controlType != 4,
            item.controlType != 4,
            item.controlType != 4,
            item.controlType == 4,
            item.controlType == 4,
            item.controlType == 4
        )
        build = TimePickerBuilder(context) { date, v ->
            if (item.controlType != 4) {
                helper.getView<TextView>(R.id.content).text =
                    TimeUtil.getTime(date.time, "yyyy" + "年" + "MM" + "月" + "dd" + "日")
                item.selectv =
                    TimeUtil.getTime(date.time, "yyyy" + "年" + "MM" + "月" + "dd" + "日")
            } else {
                helper.getView<TextView>(R.id.content).text =
                    TimeUtil.getTime(date.time, "HH:mm:ss")
                item.selectv = TimeUtil.getTime(date.time, "HH:mm:ss")
            }
        }
            .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
            .setType(type)
            .isDialog(true)
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .setLayoutRes(R.layout.my_pickerview_time) { v ->
                val cancel = v.findViewById<Button>(R.id.btnCancel)
                val submit = v.findViewById<Button>(R.id.btnSubmit)
                cancel.setOnClickListener { dialog?.dismiss() }
                submit.setOnClickListener {
                    // returnData makes the picker call the select callback above, which fills the
                    // bean and the row; dismissing goes through the dialog field, which is set
                    // after build.
                    build?.returnData()
                    dialog?.dismiss()
                }
            }
            .setContentTextSize(17)
            .setDividerColor(context.getColor(R.color.color_EEEEEE))
            .setLineSpacingMultiplier(2.3f)
            .setRangDate(startDate, endDate)
            .setItemVisibleCount(5)
            .isCyclic(true)
            .setDate(nowtDate)
            .build()
        // With isDialog(true) the picker has its own dialog, so the container is stretched to full
        // width, anchored at the bottom, and given a slide animation and light dimming.
        dialog = build?.dialog
        if (dialog != null) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            build?.dialogContainerLayout?.layoutParams = params
            val dialogWindow = dialog?.window!!
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)// 修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM)// 改成Bottom,底部显示
            dialogWindow.setDimAmount(0.1f)
        }
        // The dialog field is null when the picker has no dialog, and then nothing is shown.
        dialog?.show()
    }
}
