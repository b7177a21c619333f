/*
 * Binds health-form rows to a multi-type RecyclerView list and lets the user set each row's
 * selectv, which is the value kept on its DataBean. Type-1 rows pick from the item's values in a
 * wheel dialog, and rows handled by ed take free text. The picker helpers fill a ControlsBean from
 * an options picker or a time picker. Before a row is shown, its selectv is restored from the JSON
 * list stored under "fillindata" if the saved value matches one of the row's values. The latest
 * dialogs are kept in fields so that button listeners made while building can reach them later.
 */
package com.calraro.holistichealth.ui.health.adapter

import android.app.Activity
import android.app.Dialog
import android.text.Editable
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
import com.android.base_ls_library.utils.StringUtil
import com.android.base_ls_library.utils.TimeUtil
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.ControlsBean
import com.calraro.holistichealth.bean.GetHealthSkus
import com.calraro.holistichealth.dialog.BaseDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Calendar

class HeathInfoAdapter : BaseMultiItemQuickAdapter<GetHealthSkus.DataBean, BaseViewHolder>() {
    init {
        // Types 0 and 2 share one layout, and type 1 uses the other.
        addItemType(0, R.layout.excel_itme2)
        addItemType(1, R.layout.excel_itme1)
        addItemType(2, R.layout.excel_itme2)
    }

    override fun convert(holder: BaseViewHolder, item: GetHealthSkus.DataBean) {
        holder.getView<TextView>(R.id.title).text = item.name
        // Only the last row hides its divider. The else branch is needed because a recycled view
        // may still be GONE from an earlier last row.
        if (holder.adapterPosition == data.size - 1) {
            holder.getView<View>(R.id.v_line).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.v_line).visibility = View.VISIBLE
        }
        when (holder.getItemViewType()) {
            1 -> {
                // The saved list is parsed again on every bind. A saved value replaces selectv
                // only when it equals one of item.values, so an entry that is no longer offered is
                // ignored. For example, with values [A, B], a saved B sets selectv to B, while a
                // saved C leaves selectv unchanged.
                val json = UserConfig.getString("fillindata")
                if (!StringUtil.isBlank(json)) {
                    val type: Type = object : TypeToken<java.util.ArrayList<GetHealthSkus.DataBean?>?>() {}.type
                    val bean: ArrayList<GetHealthSkus.DataBean> = Gson().fromJson(json, type)
                    for (i in 0 until bean.size) {
                        if (bean.get(i).name == item.name) {
                            for (k in 0 until item.values.size) {
                                if (item.values.get(k) == bean.get(i).selectv) {
                                    item.selectv = bean.get(i).selectv
                                }
                            }
                        }
                    }
                }
                holder.getView<TextView>(R.id.content).text = item.selectv

                holder.getView<LinearLayout>(R.id.layout).setOnClickListener {
                    // The keyboard is hidden first so that an EditText focused in a text row
                    // doesn't keep it open while the wheel dialog is up.
                    KeyBoardUtils.hideSoftInput(context as Activity?)
                    dialog(item, holder)
                }
            }
            2, 3 -> ed(holder, item)
        }
    }

    /**
     * Does the same restore as the type-1 branch, but the restored value only becomes the hint and
     * the field is left empty. After that, typing writes selectv directly.
     */
    private fun ed(helper: BaseViewHolder, data: GetHealthSkus.DataBean) {
        val json = UserConfig.getString("fillindata")
        if (!StringUtil.isBlank(json)) {
            val type: Type = object : TypeToken<java.util.ArrayList<GetHealthSkus.DataBean?>?>() {}.type
            val bean: ArrayList<GetHealthSkus.DataBean> = Gson().fromJson(json, type)
            for (i in 0 until bean.size) {
                if (bean.get(i).name == data.name) {
                    for (k in 0 until data.values.size) {
                        if (data.values.get(k) == bean.get(i).selectv) {
                            data.selectv = bean.get(i).selectv
                        }
                    }
                }
            }
        }

        helper.getView<EditText>(R.id.ed1).hint = data.selectv
        // The watcher of the item the recycled field showed before is removed before the field is
        // emptied, so neither that item nor this one is written by the bind.
        val ed1 = helper.getView<EditText>(R.id.ed1)
        (ed1.tag as? TextWatcher)?.let { ed1.removeTextChangedListener(it) }
        ed1.setText("")
        ed1.tag = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // 输入框内容发生改变时执行
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every change writes the whole current text, so clearing the field stores an
                // empty string.
                data.selectv = s.toString()
            }

            override fun afterTextChanged(s: Editable) {}
        }
        // The watcher is kept in the view tag so the next bind of this recycled view can find and
        // remove it.
        ed1.addTextChangedListener(ed1.tag as TextWatcher)
    }

    /**
     * Holds the most recent wheel dialog, and each call of dialog replaces it.
     */
    var baseDialog: BaseDialog? = null
    private fun dialog(data: GetHealthSkus.DataBean, helper: BaseViewHolder) {
        // The init callback looks up its views through this field rather than a local, so it
        // relies on running after this assignment has completed.
        baseDialog = BaseDialog(context, R.style.DialogTheme).setDialogView(R.layout.wheelview_dialog).setGetInitView {
            var wheelview: WheelView? = null
            var btn_ok: Button? = null
            var btn_cancel: Button? = null
            // options starts at 0, so pressing OK without scrolling picks the first value.
            var options = 0
            wheelview = baseDialog?.findViewById<WheelView>(R.id.wheelview)
            btn_ok = baseDialog?.findViewById(R.id.btnSubmit)
            btn_cancel = baseDialog?.findViewById(R.id.btnCancel)
            // The wheel is not cyclic, so it stops at the first and last values.
            wheelview?.setCyclic(false)
            wheelview?.setAdapter(ArrayWheelAdapter<String>(data.values))
            wheelview?.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    options = index
                }
            })
            btn_ok?.setOnClickListener {
                data.selectv = data.values[options]
                helper.getView<TextView>(R.id.content).text = data.values[options]
                baseDialog?.dismiss()
            }
            btn_cancel?.setOnClickListener { baseDialog?.dismiss() }
        }
        // The dialog is shown only when there is at least one value, which keeps values[options]
        // in range for the OK button.
        if (data.values.size > 0) {
            baseDialog?.show()
        }
    }

    /**
     * Builds a two-level picker. Level one lists the option names, and level two lists the
     * relevance entries of the chosen option, both in the same index order.
     */
    private fun showOptionsDialog(data: ControlsBean, helper: BaseViewHolder) {
        val options1Items = java.util.ArrayList<String>()
        val options2Items = java.util.ArrayList<java.util.ArrayList<String>>()
        for (i in 0 until data.options.size) {
            options1Items.add(data.options[i].name)
            // relevance is cast to ArrayList<String>, so any other list type throws
            // ClassCastException here.
            options2Items.add(data.options[i].relevance as java.util.ArrayList<String>)
        }
        val pvOptions = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->
            Log.e("sdasd", "showOptionsDialog: $options1" + "sadsdasd" + options2 + "asdasdas" + options3)
            // 返回的分别是三个级别的选中位置
            helper.getView<TextView>(R.id.content).text =
                    options1Items.get(options1) + "," + options2Items[options1][options2]

            // Stores the same "name,relevance" text that the label shows. For example, names [A,
            // B] with B's relevance [x, y] and a selection of options1 = 1, options2 = 0 give
            // "B,x".
            data.selectv = options1Items.get(options1) + "," + options2Items[options1][options2]

        }).build<Any>()
        pvOptions.setPicker(options1Items, options2Items)
        pvOptions.show()
    }

    /**
     * build and dialog hold the latest time picker and its dialog. The custom layout's buttons
     * read these fields when clicked, which is after showTimeDialog has set them.
     */
    var build: TimePickerView? = null
    var dialog: Dialog? = null

    /**
     * 三种选择器 筛选显示
     */
    private fun showTimeDialog(control: ControlsBean, helper: BaseViewHolder) {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val beginTime = System.currentTimeMillis()
        // If any of these parses fails, selectedDate and startDate keep their getInstance value,
        // which is the current time.
        try {
            val year = TimeUtil.getTimeStringType(beginTime, "yyyy")
            // Calendar months count from 0, so the two-digit "MM" month is lowered by one. For
            // example, "07" becomes 6.
            var month = TimeUtil.getTimeStringType(beginTime, "MM")
            val day = TimeUtil.getTimeStringType(beginTime, "dd")
            if (month.toInt() > 0) {
                month = (month.toInt() - 1).toString()
            }
            selectedDate[year.toInt(), month.toInt()] = day.toInt()
            startDate[1996, 5] = 26
        } catch (e: Exception) {

        }
        endDate[2140, 1] = 1
        var type: BooleanArray
        // Control type 4 shows only the hour, minute and second wheels, and every other type shows
        // year, month and day.
        when (control.controlType) {
            4 -> type = booleanArrayOf(false, false, false, true, true, true)
            else -> type = booleanArrayOf(true, true, true, false, false, false)

        }
        build = TimePickerBuilder(context, OnTimeSelectListener { date, v -> //选中事件回调
            when (control.controlType) {
                // The label format follows the same split as the wheels: a time for type 4 and a
                // date otherwise.
                4 ->
                    helper.getView<TextView>(R.id.content).text = TimeUtil.getTime(date.time, "HH:mm:ss")
                else -> helper.getView<TextView>(R.id.content).text = TimeUtil.getTime(date.time, "yyyy年MM月dd日")
            }
            control.selectv = TimeUtil.getTime(date.time, "yyyy年MM月dd日")
        }) // 滚动事件回调

                .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") } // 时间选中类型
                .setType(type)
                .isDialog(true)
                .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
                .setLayoutRes(R.layout.my_pickerview_time) { v ->
                    val cancelBtn = v.findViewById<Button>(R.id.btnCancel)
                    val finishBtn = v.findViewById<Button>(R.id.btnSubmit)
                    cancelBtn.setOnClickListener { dialog?.dismiss() }
                    finishBtn.setOnClickListener {
                        // returnData passes the wheel values to the OnTimeSelectListener above,
                        // which updates the label and selectv before the dialog is dismissed.
                        build?.returnData()
                        dialog?.dismiss()
                    }
                }
                .setContentTextSize(17)
                .setDividerColor(context.getColor(R.color.color_EEEEEE))
                .setLineSpacingMultiplier(2.3f)
                .setRangDate(startDate, endDate) //可设置为限制时间范围，其他时间禁止选择
                .setItemVisibleCount(5) //dialog中显示的条目数
                .setDate(selectedDate) //当前日期选中
                .isCyclic(true) // 选中项是否是循环样式
                .build()
        dialog = build?.dialog
        if (dialog != null) {
            // Gives the container full width and anchors it at the bottom, matching the window
            // gravity set below.
            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            build?.dialogContainerLayout?.layoutParams = params
            val win = dialog?.window!!
            win.setWindowAnimations(R.style.picker_view_slide_anim) // 修改动画样
            win.setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
            // A dim of 0.1 leaves the list behind the picker almost fully visible.
            win.setDimAmount(0.1f)
        }
        // Shows the picker only when the builder produced a dialog. If dialog is null, nothing
        // appears.
        dialog?.show()
    }
}
