/*
 * Builds and shows three dialogs. The first is a bottom-anchored year/month/day picker that writes
 * the chosen date into a TextView. The second is a wheel of percentages from 10% to 100% that
 * writes the chosen entry into a TextView. The third is a centered dialog that shows a title and
 * decoded HTML content. The picker and percentage dialogs keep their Dialog in fields, because
 * button listeners created inside the builders dismiss them through those fields when clicked.
 * Each call replaces the previous instance.
 */
package com.calraro.holistichealth.uilts

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.android.base_ls_library.utils.TimeUtil
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.HealthStandard
import com.calraro.holistichealth.dialog.BaseDialog

import java.util.ArrayList
import java.util.Calendar

class ShowDialog {

    /**
     * Assigned from the picker after build; the custom layout's buttons dismiss through this field
     * at click time.
     */
    var dialog: Dialog? = null
    var item: HealthStandard.DataBean? = null

    /**
     * 显示时间选择
     */
    var build: TimePickerView? = null
    /**
     * The initial selection is today, bounded by the fixed start and end calendars below.
     */
    fun showTimeDialog(activity: Activity, starTime: TextView) {
        //时间选择器
        val startDate = Calendar.getInstance()
        val nowtDate = Calendar.getInstance()
        val now = System.currentTimeMillis()
        // A parse failure is swallowed, leaving both nowtDate and startDate at the current time,
        // so earlier dates fall outside the range.
        try {
            val Year = TimeUtil.getTimeStringType(now, "yyyy")
            val Month = TimeUtil.getTimeStringType(now, "MM")
            val Day = TimeUtil.getTimeStringType(now, "dd")
            // Calendar months are zero-based, so "03" becomes 2; the guard leaves m unchanged when
            // the parsed month is 0.
            var m = Month.toInt()
            if (Month.toInt() > 0) {
                m = Month.toInt() - 1
            }
            // Kotlin's indexing operator calls Calendar.set(year, month, day).
            nowtDate[Year.toInt(), m] = Day.toInt()
            startDate[1996, 5] = 26

        } catch (e: Exception) {
        }
        //时间选择器 ，自定义布局
        val endDate = Calendar.getInstance()
        endDate[2140, 1] = 1

        // Fires when the picker returns data and writes the date as yyyy-MM-dd; setType below
        // shows only the year, month and day wheels.
        build = TimePickerBuilder(activity) { date, v ->
            starTime.text = TimeUtil.getTime(date.time, "yyyy-MM-dd")
        }
            .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .setLayoutRes(R.layout.my_pickerview_time) { v ->
                val btnCancel = v.findViewById<Button>(R.id.btnCancel)
                val btnSubmit = v.findViewById<Button>(R.id.btnSubmit)
                btnCancel.setOnClickListener { dialog?.dismiss() }
                // Submit has to call returnData so the picker fires the select callback above;
                // Cancel only dismisses without writing anything.
                btnSubmit.setOnClickListener {
                    build?.returnData()
                    dialog?.dismiss()
                }
            }
            .setContentTextSize(17)
            .setDividerColor(activity.resources.getColor(R.color.color_EEEEEE))
            .setLineSpacingMultiplier(2.3f)
            .setDate(nowtDate)
            .setRangDate(startDate, endDate)
            .setItemVisibleCount(5)
            .isCyclic(true)
            .build()

        // When the picker supplies a dialog, it is stretched to full width and anchored to the
        // bottom.
        dialog = build?.dialog
        if (dialog != null) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            build?.dialogContainerLayout?.layoutParams = params
            // Throws if the dialog has no window.
            val dialogWindow = dialog?.window!!
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            dialogWindow.setDimAmount(0.1f) //设置灰度
        }
        dialog?.show()
    }

    var baseDialog: Dialog? = null

    /**
     * 任务占比
     */
    fun dialog(activity: Activity, textView: TextView) {
        // Holds the last wheel index; it starts at 0, so submitting without scrolling writes
        // "10%".
        var tag = 0
        val list=ArrayList<String>();
        list.add("10%")
        list.add("20%")
        list.add("30%")
        list.add("40%")
        list.add("50%")
        list.add("60%")
        list.add("70%")
        list.add("80%")
        list.add("90%")
        list.add("100%")
        // The init lambda looks views up through the baseDialog field, so it relies on that field
        // being assigned by the time the lambda runs.
        baseDialog = BaseDialog(activity, R.style.DialogTheme)
            .setDialogView(R.layout.wheelview_dialog)
            .setGetInitView {
                val wheelview: WheelView? =baseDialog?.findViewById(R.id.wheelview);
                val btnSubmit: Button? =baseDialog?.findViewById(R.id.btnSubmit);
                val btnCancel: Button? =baseDialog?.findViewById(R.id.btnCancel);
                wheelview?.setCyclic(false)
                wheelview?.setAdapter(ArrayWheelAdapter(list));
                // The index maps straight into list, e.g. index 2 gives "30%".
                wheelview?.setOnItemSelectedListener { index ->
                    tag = index
                }
                btnSubmit?.setOnClickListener(View.OnClickListener {
                    textView.text=list[tag]!!
                    baseDialog?.dismiss()
                })
                btnCancel?.setOnClickListener(View.OnClickListener { baseDialog?.dismiss() })
            }
        // The list always holds ten entries here, so the dialog is shown.
        if (list.size > 0) {
            baseDialog?.show()
        }
    }

    /**
     * 释义
     */
    fun setExplainDialog(content: String, name: String, context: Context) {
        // These are locals captured by the init lambda below, so each call gets its own dialog and
        // views.
        var dialogWeb: WebView? = null
        var dialogName: TextView? = null
        var dialog: BaseDialog? = null
        dialog = BaseDialog(context, R.style.DialogTheme)
            .setDialogView(R.layout.paraphrase_dialog)
            .setGetInitView {
                // The lookups go through the captured local dialog, which is assigned only once
                // the builder chain returns.
                dialogWeb = dialog?.findViewById(R.id.dialog_web)
                dialogName = dialog?.findViewById(R.id.dialog_name)
                val close: ImageView? = dialog?.findViewById(R.id.close)
                close?.setOnClickListener { dialog?.dismiss() }
                // The view's own findViewById finds the view itself, since it carries that id.
                dialogName?.findViewById<TextView>(R.id.dialog_name)?.text = name
                dialogWeb?.setScrollContainer(false)
                dialogWeb?.setVerticalScrollBarEnabled(false)
                dialogWeb?.setHorizontalScrollBarEnabled(false)
                // The content is passed through DecodeUilts and loaded as UTF-8 HTML with no base
                // URL.
                dialogWeb?.loadDataWithBaseURL(
                    null,
                    DecodeUilts.getDecodeString(content).toString() + "",
                    "text/html",
                    "utf-8",
                    null
                )
            }
            .setGravity(Gravity.CENTER)
        // Toggles: the dialog is dismissed if it already reports showing, otherwise it is shown.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        } else {
            dialog?.show()
        }
    }
}
