/*
 * Edits the completion level and completion summary of one entry in a health-plan list passed in
 * through the Intent, then submits the whole list back as JSON. The "position" extra picks the
 * entry, and its controls list is edited in place, so the serialized data list carries the change.
 * The "id" extra identifies the plan being updated.
 */
package com.calraro.holistichealth.ui.my.activity

import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.android.base_ls_library.utils.StringUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.bean.AddSubmit
import com.calraro.holistichealth.ui.my.viewmodel.MyViewModel
import com.calraro.holistichealth.uilts.ShowDialog
import com.calraro.holistichealth.uilts.ToastUtils
import com.google.gson.Gson

class HealthPlanFillCompletenessActivity : BaseActivity<MyViewModel>() {
    override fun getModel(): MyViewModel {
        return getActivityScopeViewModel(MyViewModel::class.java)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_health_plan_fill_completeness
    }

    override fun initView() {
        mCommonTitleView.setTitle("完成情况")
        // If an extra is missing it falls back to 0, which selects the first entry and sends id 0.
        val position = intent.getIntExtra("position", 0)
        val id = intent.getIntExtra("id", 0)
        val data =
            intent.getSerializableExtra("data") as ArrayList<AddSubmit>
        Log.e(TAG, "initView: " + position + "ssssss" + id)
        val item: AddSubmit = data.get(position)
        // The cast keeps the very same list object as item.controls, so the setValue and add calls
        // below change the entry inside data.
        var controList = item.controls as ArrayList<AddSubmit.ControlsBean>
        // Prefills the two fields from the controls with matching names. Controls with any other
        // name are ignored, and if a name repeats, the last match wins.
        for (s in controList.indices) {
            if (controList.get(s).getName().equals("完成度")) {
                findViewById<TextView>(R.id.tv_number).setText(controList.get(s).getValue())
            }
            if (controList.get(s).getName().equals("完成概况")) {
                findViewById<EditText>(R.id.edit_conent).setText(controList.get(s).getValue())
            }
        }
        findViewById<LinearLayout>(R.id.layout).setOnClickListener {
            var showDialog = ShowDialog()
            showDialog.dialog(this, findViewById<TextView>(R.id.tv_number))
        }
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // If the number view still shows its placeholder text, no completion level has been
            // picked from the dialog.
            if (findViewById<TextView>(R.id.tv_number).getText().toString().equals("请选择")) {
                ToastUtils.Toast("请选择完成度")
                return@setOnClickListener
            }
            // The summary is required only while the field's hint is the default one and its text
            // is blank.
            if (findViewById<EditText>(R.id.edit_conent).hint.toString().equals("请输入") && StringUtil.isBlank(findViewById<EditText>(R.id.edit_conent).text.toString())) {
                ToastUtils.Toast("请输入完成概况")
                return@setOnClickListener
            }
            var addSubmit1 = AddSubmit.ControlsBean()
            addSubmit1.name = "完成度"
            addSubmit1.value =findViewById<TextView>(R.id.tv_number).text.toString()

            var addSubmit2 = AddSubmit.ControlsBean()
            addSubmit2.name = "完成概况"
            addSubmit2.value = findViewById<EditText>(R.id.edit_conent).text.toString()
            // Each flag stays 1 when no control with that name exists, and a loop sets it to 2
            // after updating a matching control. For example, a plan with a completion control but
            // no summary control has the completion value overwritten and addSubmit2 appended.
            var typeint1 : Int = 1
            var typeint2 : Int = 1
            for (s in 0 until controList.size) {
                if (controList.get(s).getName().equals("完成度")) {
                    typeint1= 2
                    controList.get(s).setValue(findViewById<TextView>(R.id.tv_number).text.toString())
                }

            }
            for (s in 0 until controList.size) {
                if (controList.get(s).getName().equals("完成概况")) {
                    typeint2= 2
                    controList.get(s).setValue(findViewById<EditText>(R.id.edit_conent).text.toString())
                }
            }
            if (typeint1 == 1) {
                controList.add(addSubmit1)
            }
            if (typeint2 == 1) {
                controList.add(addSubmit2)
            }
            mViewModel.userHealthPlanupdate(id, Gson().toJson(data))
            mViewModel.userHealthPlanupdate.observe(this, androidx.lifecycle.Observer {
                finish()
            })
        }
    }

    override fun initData() {
    }
}
