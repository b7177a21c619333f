/*
 * Binds form controls into rows chosen by view type: text rows write each keystroke back into the
 * item, and picker rows open a wheel, a two-level options picker or a time/date picker and write
 * the choice into the item. The item's selectv and selectR are the shared state: the pickers and
 * watchers write them, and convert reads them back to restore the shown text and the nested list
 * when a row is rebound. An option's relationControls appear in a nested RecyclerView driven by
 * another ExcelInfoAdapter, so forms can nest to any depth. The build and dialog fields hold the
 * most recent time picker so that its custom buttons can reach it.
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
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.KeyBoardUtils
import com.android.base_ls_library.utils.StringUtil
import com.android.base_ls_library.utils.TimeUtil
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.calraro.holistichealth.R
import com.calraro.holistichealth.bean.ControlsBean
import com.calraro.holistichealth.dialog.BaseDialog
import java.util.Calendar
import java.util.Date

/**
 * Types 1 and 2 share the text layout, type 3 has its own text layout, and types 4 to 6 share the
 * picker layout.
 */
class ExcelInfoAdapter : BaseMultiItemQuickAdapter<ControlsBean, BaseViewHolder>() {
    /**
     * The most recent time picker and its dialog are kept here because the custom submit and
     * cancel buttons reach them through these fields; each showTimeDialog call replaces them.
     */
    var build:TimePickerView?=null
    var dialog: Dialog? = null
    var baseDialog:BaseDialog?=null
    init {
        addItemType(1,R.layout.excel_itme2)
        addItemType(2,R.layout.excel_itme2)
        addItemType(3,R.layout.excel_itme3)
        addItemType(4,R.layout.excel_itme1)
        addItemType(5,R.layout.excel_itme1)
        addItemType(6,R.layout.excel_itme1)
    }

    override fun convert(holder: BaseViewHolder, item: ControlsBean) {
        holder.getView<TextView>(R.id.title).text=item.controlName
        // The divider under the row is hidden only for the last item of this list.
        if (holder.adapterPosition==data.size-1){
            holder.getView<View>(R.id.v_line).visibility=View.GONE
        }else{
            holder.getView<View>(R.id.v_line).visibility=View.VISIBLE
        }
        when (holder.itemViewType) {
            1, 2 -> {
                // Type 1 restricts the shared text field to digits; type 2 keeps the layout's own
                // input type.
                if (holder.itemViewType==1){
                    holder.getView<EditText>(R.id.ed1).inputType = InputType.TYPE_CLASS_NUMBER
                }
                ed(holder, item)

            }
            3 -> {
                ed(holder, item)

            }
            4,5,6 -> {
                // A blank selection clears the text so the hint shows, and the nested list follows
                // this item's chosen option, so a recycled view keeps nothing of an earlier row.
                if (StringUtil.isBlank(item.selectv)){
                    holder.getView<TextView>(R.id.content).text=""
                    holder.getView<TextView>(R.id.content).hint="请选择"
                }else{
                    holder.getView<TextView>(R.id.content).text=item.selectv
                }
                // Picks the first option that has relation controls and matches the stored choice,
                // either by name against selectv or by selectR appearing in its relevance. For
                // example, after the two-level picker stores selectv "A,y" and selectR "y", option
                // A is found through its relevance list even though its name is not "A,y".
                relationControls(holder, item.options.firstOrNull {
                    it.relationControls.size>0 && (it.name==item.selectv || it.relevance.contains(item.selectR))
                })

                // Types 4 and 5 open the time picker and type 6 opens the list dialog. The branch
                // uses controlType, not the view type.
                holder.getView<LinearLayout>(R.id.layout).setOnClickListener {
                    // The keyboard is hidden before a picker opens. The cast requires the
                    // RecyclerView's context to be an Activity.
                    KeyBoardUtils.hideSoftInput(context as Activity)
                    if (item.controlType==4||item.controlType==5){
                        showTimeDialog(item,holder)
                    }else{
                        dialog(item,holder)
                    }

                }
            }
        }
    }
    private fun ed(holder: BaseViewHolder, item: ControlsBean) {
        // A recycled EditText still holds the watcher of the item it showed before, kept in its
        // tag; it is removed first, so neither this setText nor typing writes into that item.
        (holder.getView<EditText>(R.id.ed1).tag as? TextWatcher)?.let { holder.getView<EditText>(R.id.ed1).removeTextChangedListener(it) }
        // setText runs before the new watcher is attached, so filling in the stored value does not
        // write it back a second time.
        holder.getView<EditText>(R.id.ed1).setText(item.selectv)
        holder.getView<EditText>(R.id.ed1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every keystroke is copied into both fields, so the item always holds the typed
                // text without a separate save step.
                item.selectv= s.toString()
                item.selectR= s.toString()
            }

            override fun afterTextChanged(editable: Editable) {
            }
        }.also { holder.getView<EditText>(R.id.ed1).tag = it })

    }
    /**
     * Lists the option's relation controls in the nested list below the row, or hides that list
     * when there is no such option.
     */
    private fun relationControls(holder: BaseViewHolder, option: ControlsBean.OptionsBean?) {
        if (option==null){
            holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).visibility=View.GONE
            return
        }
        holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).visibility=View.VISIBLE
        holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).layoutManager= LinearLayoutManager(context)
        // The nested adapter is another ExcelInfoAdapter, so relation controls get the same text
        // and picker behaviour.
        holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).adapter = ExcelInfoAdapter().apply { setList(option.relationControls) }
    }
    /**
     * Builds the one-level wheel of option names, unless any option has a relevance list. In that
     * case it hands over to the two-level picker and returns, discarding the names gathered so
     * far.
     */
    private fun dialog(data: ControlsBean, holder: BaseViewHolder) {
        val arrays = arrayListOf<String>()
        for (i in data.options.indices){
            if (data.options[i].relevance.size>0){
                showOptionsDialog(data, holder)
                return
            }
            arrays.add(data.options[i].name)
        }
        baseDialog=BaseDialog(
            context, R.style.DialogTheme
        ).setDialogView(R.layout.wheelview_dialog)
            .setGetInitView {
                // dialog中子控件初始化
                var tag = 0
                val wheelview = baseDialog?.findViewById<WheelView>(R.id.wheelview)
                val btnSubmit = baseDialog?.findViewById<Button>(R.id.btnSubmit)
                val btnCancel = baseDialog?.findViewById<Button>(R.id.btnCancel)
                wheelview?.isCyclic=false

                wheelview?.adapter= ArrayWheelAdapter(
                    arrays
                )
                wheelview?.setOnItemSelectedListener(OnItemSelectedListener { index -> tag = index })
                btnSubmit?.setOnClickListener {
                    // The option name goes into both selectv and selectR, which lets convert later
                    // find the option again by name.
                    data.selectv=arrays[tag]
                    data.selectR=arrays[tag]
                    holder.getView<TextView>(R.id.content).text=arrays[tag]
                    try {
                        // arrays holds every option name in order, since any option with relevance
                        // would have left through the two-level picker. The wheel index therefore
                        // also indexes options here.
                        if (data.options[tag].relationControls.size>0){
                            holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).visibility=View.VISIBLE
                            val excelInfoAdapter = ExcelInfoAdapter()
                            holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).layoutManager= LinearLayoutManager(context)
                            holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).adapter = excelInfoAdapter
                            if (excelInfoAdapter.data.size<=0){
                                excelInfoAdapter.setList(data.options[tag].relationControls)
                            }
                        }else{
                            holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).visibility=View.GONE
                        }
                    }catch (e:Exception){
                        Log.e("sadsad", "dialog: "+e.message, )
                    }

                    baseDialog?.dismiss()
                }
                btnCancel?.setOnClickListener { baseDialog?.dismiss() }
            }
        // With no options the dialog is built but never shown.
        if (arrays.isNotEmpty()){
            baseDialog?.show()
        }
    }

    /**
     * The first wheel lists option names and the second lists the chosen option's relevance
     * entries. The submit callback stores the pair and shows the chosen option's relation
     * controls.
     */
    private fun showOptionsDialog(data: ControlsBean, holder: BaseViewHolder) {
        val options1Items = arrayListOf<String>()
        val       options2Items = arrayListOf<ArrayList<String>>()
        for (i in data.options.indices){
            options1Items.add(data.options[i].name)
            // The relevance list is cast to ArrayList because the picker takes a list of
            // ArrayLists for the second level.
            options2Items.add(data.options[i].relevance as ArrayList<String>)
        }

        val pvOptions = OptionsPickerBuilder(
            context
        ) { options1, option2, options3, v ->
            try {
                // options1 indexes options directly, since the first-level items were added in
                // option order.
                if (data.options[options1].relationControls.size>0){
                    holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).visibility=View.VISIBLE
                    val excelInfoAdapter = ExcelInfoAdapter()
                    holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).layoutManager= LinearLayoutManager(context)
                    holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).adapter = excelInfoAdapter
                    if (excelInfoAdapter.data.size<=0){
                        excelInfoAdapter.setList(data.options[options1].relationControls)
                    }
                }else{
                    holder.getView<RecyclerView>(R.id.relationControlsRecyclerView).visibility=View.GONE
                }
            }catch (e:Exception){
                Log.e("sadsad", "dialog: "+e.message, )
            }
            Log.e("sdasd", "showOptionsDialog: "+options1+"sadsdasd"+option2+"asdasdas"+options3, )
            try {
                // Shows "name:sub" but stores "name,sub" in selectv and only the sub entry in
                // selectR. For option "A" with relevance ["x","y"], choosing y shows "A:y", sets
                // selectv "A,y" and sets selectR "y".
                holder.getView<TextView>(R.id.content).text = options1Items[options1]+":"+options2Items[options1][option2]
                data.selectv = options1Items[options1]+","+options2Items[options1][option2]
                data.selectR = options2Items[options1][option2]
            }catch (e:Exception){
                // Reached when the chosen option has no second-level entry to index, so only its
                // name is shown and stored.
                holder.getView<TextView>(R.id.content).text = options1Items[options1]
                data.selectv = options1Items[options1]
                // In the fallback selectR is the first-level name, as the one-level picker stores
                // it.
                data.selectR = options1Items[options1]
            }
        }

            .build<Any?>()
        pvOptions.setPicker(options1Items, options2Items)
        pvOptions.show()
    }
    /**
     * Opens a bottom-anchored picker seeded at today's date. Type 4 picks a time of day stored as
     * HH:mm:ss; other types pick a date in the yyyy年MM月dd日 form.
     */
    private fun showTimeDialog(item: ControlsBean, holder: BaseViewHolder) {
        val startDate = Calendar.getInstance()
        val nowtDate = Calendar.getInstance()

        val now = System.currentTimeMillis()
        try {
            val y = TimeUtil.getTimeStringType(now, "yyyy")
            var m = TimeUtil.getTimeStringType(now, "MM")
            val d = TimeUtil.getTimeStringType(now, "dd")
            // Calendar months count from zero, so the formatted month is lowered by one; "03"
            // becomes 2.
            if (m.toInt() > 0) {
                m = (m.toInt() - 1).toString()
            }
            // Sets year, month and day of the preselected date through Calendar.set. If parsing
            // fails, the calendars not yet set keep the current time from getInstance.
            nowtDate[y.toInt(), m.toInt()] = d.toInt()
            // startDate and endDate bound the range the wheels can scroll through.
            startDate[1996, 5] = 26
        }catch (e:Exception){

        }
        val endDate = Calendar.getInstance()
        endDate[2140, 1] = 1

        // Type 4 shows only the last three picker columns, matching its HH:mm:ss result. Other
        // types show only the first three, matching the date format.
        val array: BooleanArray = if (item.controlType == 4) {
            booleanArrayOf(false, false, false, true, true, true)
        } else {
            booleanArrayOf(true, true, true, false, false, false)
        }
         build = TimePickerBuilder(
            context
        ) { date: Date, v: View? ->

            if (item.controlType == 4) {
                //时间格式
                holder.getView<TextView>(R.id.content).text = TimeUtil.getTime(
                    date.time,
                    "HH:mm:ss"
                )
                // The same formatted text fills the view, selectv and selectR, so a rebind
                // restores exactly what was shown.
                item.selectv = TimeUtil.getTime(date.time, "HH:mm:ss")
                item.selectR = TimeUtil.getTime(date.time, "HH:mm:ss")
            } else {
                holder.getView<TextView>(R.id.content).text =
                    TimeUtil.getTime(date.time, "yyyy年MM月dd日")
                item.selectv = TimeUtil.getTime(date.time, "yyyy年MM月dd日")
                item.selectR = TimeUtil.getTime(date.time, "yyyy年MM月dd日")
            }
        }
            .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
            .setType(array)
            .isDialog(true)
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .setLayoutRes(R.layout.my_pickerview_time
            ) { v: View ->
                val btnCancel =
                    v.findViewById<Button>(R.id.btnCancel)
                val btnSubmit =
                    v.findViewById<Button>(R.id.btnSubmit)
                btnCancel.setOnClickListener { dialog?.dismiss() }
                btnSubmit.setOnClickListener {
                    // returnData passes the wheels' current date to the select callback given to
                    // TimePickerBuilder, then the dialog is closed.
                    build?.returnData()
                    dialog?.dismiss()
                }
            }
            .setContentTextSize(17)
            .setDividerColor(context.getColor(R.color.color_EEEEEE))
            .setLineSpacingMultiplier(2.3f)
            .setRangDate(startDate, endDate)
            .setItemVisibleCount(5)
            .setDate(nowtDate)
            .isCyclic(true)
            .build()

        // In dialog mode the picker supplies a dialog. Its content is stretched full width at the
        // bottom, and its window slides in from the bottom with a light dim.
        dialog = build?.dialog
        if (dialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            build?.dialogContainerLayout?.layoutParams = params
            val dialogWindow: Window = dialog?.window!!
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            dialogWindow.setDimAmount(0.1f)
        }


        // The dialog built above is shown; when the picker supplies none, nothing is shown.
        dialog?.show()
    }


}
