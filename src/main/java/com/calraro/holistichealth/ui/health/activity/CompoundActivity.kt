/*
 * Loads portrait templates into an ExcelAdapter, where each template section holds controls the
 * user fills in, and submits every answer as one form. HealthModel, used as mViewModel, fetches
 * the templates, while HomeModel sends the form and reports success or failure. The title bar's
 * right icon opens WebActivity with a fixed key. The next button turns the sections into
 * MapControlBeans, serializes them into a SubmitFormBean, and posts it.
 */
package com.calraro.holistichealth.ui.health.activity

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.bean.GetColumnDetail
import com.calraro.holistichealth.bean.MapControlBean
import com.calraro.holistichealth.bean.SubmitFormBean
import com.calraro.holistichealth.main.WebActivity
import com.calraro.holistichealth.ui.health.viewmodel.HealthModel
import com.calraro.holistichealth.ui.home.adapter.ExcelAdapter
import com.calraro.holistichealth.ui.home.viewmodel.HomeModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.ToastUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_compound.*

class CompoundActivity : BaseActivity<HealthModel>() {
    var data: GetColumnDetail.DataBean? = null

    override fun getModel(): HealthModel {
        return getActivityScopeViewModel(HealthModel::class.java)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_compound
    }

    override fun initView() {
        mCommonTitleView.setTitle("画像合成")

        mCommonTitleView.apply {
            setRightIcon(R.drawable.ic_hint)
            setOnRightClick {
                val bundle = HashMap<String, Any>()
                bundle["key"] = "画像合成模板"
                JumpActivityUilts.JumpActivity(this@CompoundActivity, WebActivity::class.java, bundle)

            }
        }
    }

    override fun initData() {
        val excelAdapter = ExcelAdapter()
        recycler.run {
            layoutManager = LinearLayoutManager(this@CompoundActivity)
            adapter = excelAdapter
        }
        // HomeModel, not mViewModel, handles the submission and both result observers below.
        var model = getActivityScopeViewModel(HomeModel::class.java)
        mViewModel.getportraitTemplateList()
        mViewModel.getportraitTemplateList.observe(this) {
            excelAdapter.setList(it.data)
        }

        btn_next.setOnClickListener {
            val submitFormBean = SubmitFormBean().apply {
                val mapControlBeans = ArrayList<MapControlBean>();
                // Each adapter section becomes one MapControlBean titled with the section name.
                // The first control whose selectv is the empty string shows a prompt and returns
                // from the click listener. The beans built so far are then dropped and nothing is
                // sent.
                for (i in 0 until excelAdapter.data.size) {
                    val mapControlBean = MapControlBean().apply {
                        title = excelAdapter.data[i].name
                        for (j in 0 until excelAdapter.data[i].controlList.size) {

                            if (excelAdapter.data[i].controlList[j].selectv == "") {
                                ToastUtils.Toast("请填写" + excelAdapter.data[i].controlList[j].controlName)
                                return@setOnClickListener
                            }

                            Log.e(TAG, "initData: ")
                            // Every option of the control is checked. An option matches when its
                            // name equals selectv or its relevance contains selectR, and more than
                            // one option may match; each matching option contributes its own
                            // related entries.
                            for (k in 0 until excelAdapter.data[i].controlList[j].options.size) {
                                try {
                                    var controlName =
                                        excelAdapter.data[i].controlList[j].selectv.split(",")
                                } catch (e: java.lang.Exception) {

                                }
                                // 选中项的已填写关联控件也一并提交
                                if (excelAdapter.data[i].controlList[j].selectv ==
                                    excelAdapter.data[i].controlList[j].options[k].name
                                    || excelAdapter.data[i].controlList[j].options[k].relevance.contains(excelAdapter.data[i].controlList[j].selectR)


                                ) {
                                    // Only relation controls with a non-empty selectv are added,
                                    // each as a single-entry map of controlName to selectv, and
                                    // they come before the control's own entry. Example: a control
                                    // C with selectv A, where option A has relations X=5 and Y
                                    // empty, gives controls [{X:5}, {C:A}]; Y is skipped.
                                    for (p in 0 until excelAdapter.data[i].controlList[j].options[k].relationControls.size) {
                                        if (excelAdapter.data[i].controlList[j].options[k].relationControls[p].selectv != "") {
                                            val hashMap = HashMap<String, Any>().apply {
                                                put(
                                                    excelAdapter.data[i].controlList[j].options[k].relationControls[p].controlName,
                                                    excelAdapter.data[i].controlList[j].options[k].relationControls[p].selectv
                                                )
                                                controls.add(this)
                                            }

                                        }
                                    }
                                }
                            }
                            // The control's own answer is added as a single-entry map after any
                            // related entries, once per control regardless of how many options
                            // matched.
                            val hashMap = HashMap<String, Any>().apply {
                                put(
                                    excelAdapter.data[i].controlList[j].controlName,
                                    excelAdapter.data[i].controlList[j].selectv
                                )
                                controls.add(this)
                            }
                        }
                    }
                    mapControlBeans.add(mapControlBean)
                }

                name = "画像合成"
                // 提交的JSON字符串组装
                submitJson = Gson().toJson(mapControlBeans)
                type = 3
            }
            // As in the other form screens, submitJson is a JSON string nested inside the
            // serialized form bean.
            model.userFormDataadd(Gson().toJson(submitFormBean))
        }

        // On success the screen finishes first and the toast is shown afterwards. Messages from
        // failLiveData are shown without closing the screen, so the user can retry.
        model.userFormDataadd.observe(this) {
            finish()
            ToastUtils.Toast("提交成功")
        }
        model.failLiveData.observe(this) {
            ToastUtils.Toast(it)
        }
    }
}
