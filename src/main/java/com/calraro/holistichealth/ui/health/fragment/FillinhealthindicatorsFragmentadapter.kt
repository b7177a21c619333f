/*
 * Binds each health item row to show its title, its standard, a nested list of name and content
 * pairs, and one control for entering its value. Type 3 shows a tappable field that opens a wheel
 * dialog of actualOptions. Types 1 and 2 show an EditText. Both paths write the answer straight
 * into the bound item's selectv, so the adapter's own list always holds what the user chose or
 * typed. The EditText's tag carries its current watcher from one bind to the next, and the dialog
 * reaches its views through the baseDialog field, which is set before the dialog is shown.
 */
package com.calraro.holistichealth.ui.health.fragment

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.contrarywind.view.WheelView
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.MyAdapter
import com.calraro.holistichealth.bean.GetOneLevelHealthItem
import com.calraro.holistichealth.dialog.BaseDialog

class FillinhealthindicatorsFragmentadapter : BaseQuickAdapter<GetOneLevelHealthItem.DataBean, BaseViewHolder>(R.layout.fillinhealthindicators_itme, null) {

    /**
     * Holds the dialog from the most recent tap. The dialog's init callback finds its wheel and
     * buttons through this field, and each tap replaces it.
     */
    var baseDialog: BaseDialog? = null

    override fun convert(holder: BaseViewHolder, item: GetOneLevelHealthItem.DataBean) {


        holder.getView<TextView>(R.id.title).text = item.name
        holder.getView<TextView>(R.id.standard).text = item.standard
        val layout: LinearLayout = holder.getView<LinearLayout>(R.id.layout) //弹框
        val layoutedit: LinearLayout = holder.getView<LinearLayout>(R.id.linearLayout4)


        // A new inner adapter on every bind, so a recycled row never keeps the previous item's
        // pairs.
        val tagAdapter: MyAdapter<GetOneLevelHealthItem.DataBean.OthersBean> =
            object : MyAdapter<GetOneLevelHealthItem.DataBean.OthersBean>(R.layout.fillin_tag_itme) {
                override fun convert(
                    holder: BaseViewHolder?,
                    item: GetOneLevelHealthItem.DataBean.OthersBean?
                ) {

                    holder?.getView<TextView>(R.id.text)?.text = item?.name.toString().trim()
                    holder?.getView<TextView>(R.id.content)?.text = item?.content.toString().trim()

                }

            }
        holder.getView<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        holder.getView<RecyclerView>(R.id.recycler).adapter = tagAdapter
        tagAdapter.setList(item.others)
        // 3: choose from the options dialog; 1 and 2: typed input (1 is numeric)
        when (item.actualType) {
            3 -> {
                layout.visibility = View.VISIBLE
                layoutedit.visibility = View.GONE
                // Showing the stored selectv keeps an earlier pick visible when the row is bound
                // again.
                holder.getView<TextView>(R.id.value).text = item.selectv
                // The listener captures this item and holder, so a pick is written to the item the
                // row showed when it was tapped.
                layout.setOnClickListener { dialog(item, holder) }
            }
            2, 1 -> {
                layout.visibility = View.GONE
                layoutedit.visibility = View.VISIBLE
                // Type 1 sets numeric input and type 2 plain text, so a recycled box takes this
                // item's kind.
                if (item.actualType == 1) {
                    holder.getView<EditText>(R.id.text2).inputType = InputType.TYPE_CLASS_NUMBER
                } else {
                    holder.getView<EditText>(R.id.text2).inputType = InputType.TYPE_CLASS_TEXT
                }
                // Swaps the watcher of the item the recycled EditText showed before for this
                // item's, and shows this item's text.
                ed(holder, item)
            }
        }
    }

    private fun ed(
        holder: BaseViewHolder,
        item: GetOneLevelHealthItem.DataBean,
    ) {
          val text2 = holder.getView<EditText>(R.id.text2)
          (text2.tag as? TextWatcher)?.let { text2.removeTextChangedListener(it) }
          // The old watcher is removed first, so this setText cannot write the new text into the
          // previous item. The new watcher is added afterwards, so the text set here is not echoed
          // back as an edit.
          text2.setText(item.selectv)
          // The tag keeps the watcher so the next bind of this EditText can find it and remove it.
          text2.tag = object : TextWatcher{
              override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

              }

              override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                 // Runs on every change, so selectv always matches the box's current text.
                 item.selectv=s.toString()
              }

              override fun afterTextChanged(s: Editable) {


              }

          }
          text2.addTextChangedListener(text2.tag as TextWatcher)
    }

    private fun dialog(
        data: GetOneLevelHealthItem.DataBean,
        holder: BaseViewHolder
    ) {
        baseDialog = BaseDialog(
            context,
            R.style.DialogTheme
        )
            .setDialogView(R.layout.wheelview_dialog)
            .setGetInitView(object : BaseDialog.getInitView {
                override fun initView() {
                    // The index starts at 0, so pressing Submit without scrolling picks the first
                    // option. The selection listener below updates it as the wheel moves.
                    var dialogData = 0
                    val wheelView: WheelView? = baseDialog?.findViewById(R.id.wheelview)
                    val btnSubmit: Button? = baseDialog?.findViewById(R.id.btnSubmit)
                    val btnCancel: Button? = baseDialog?.findViewById(R.id.btnCancel)
                    wheelView?.setCyclic(false)
                    wheelView?.adapter = ArrayWheelAdapter(data.actualOptions)
                    wheelView?.setOnItemSelectedListener { index -> dialogData = index }
                    btnSubmit?.setOnClickListener {
                        // The model and the visible text get the same option. For example, with
                        // options x, y and z and the wheel stopped at index 2, both become z.
                        data.selectv = data.actualOptions.get(dialogData)
                        holder.getView<TextView>(R.id.value).text =
                            data.actualOptions.get(dialogData)
                        baseDialog?.dismiss()
                    }
                    btnCancel?.setOnClickListener {
                        baseDialog?.dismiss()
                    }
                }
            })

        // The dialog opens only when there are options, so Submit never indexes into an empty
        // list.
        if (data.actualOptions.size > 0) {
            baseDialog?.show()
        }

    }

}
