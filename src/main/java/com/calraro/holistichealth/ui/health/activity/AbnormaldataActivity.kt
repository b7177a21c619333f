/*
 * Shows a list of form controls loaded by type, lets the user fill each one, and submits the
 * answers as one form. HealthModel loads the controls into ExcelInfoAdapter through
 * getAssistantCount. On the next button the adapter rows are packed into a single ControlBean and
 * wrapped in a SubmitFormBean. HomeModel sends the form, and its success callback closes the
 * screen.
 */
package com.calraro.holistichealth.ui.health.activity

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.base_ls_library.utils.ToastUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.bean.ControlBean
import com.calraro.holistichealth.bean.SubmitFormBean
import com.calraro.holistichealth.ui.health.viewmodel.HealthModel
import com.calraro.holistichealth.ui.home.adapter.ExcelInfoAdapter
import com.calraro.holistichealth.ui.home.viewmodel.HomeModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_abnormaldata.*

class AbnormaldataActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int {
       return R.layout.activity_abnormaldata
    }

    override fun initView() {
    }

    override fun initData() {
        mCommonTitleView.setTitle("异常数据")
        // Both view models are activity-scoped. The request starts before its observer is
        // attached, and LiveData still hands its latest value to an observer registered later.
        val healthModel = getActivityScopeViewModel(HealthModel::class.java)
        healthModel.getControlsByType(3)
        val excelInfoAdapter = ExcelInfoAdapter()
        recycler.run {
            layoutManager = LinearLayoutManager(this@AbnormaldataActivity)
            adapter = excelInfoAdapter
        }
        healthModel.getAssistantCount.observe(this) {
            excelInfoAdapter.setList(it.data)
            Log.e(TAG, "initData: ")
        }
        val model = getActivityScopeViewModel(HomeModel::class.java)
        btn_next.setOnClickListener {
            var submitFormBean = SubmitFormBean().apply {
                val controlsBeans = mutableListOf<ControlBean.ControlsBean>()
                val mapControlBean = ControlBean().apply {
                    // Rows are read in adapter order and each becomes one name/value pair. The
                    // first row whose selectv is the empty string shows a prompt and returns from
                    // the click listener, so nothing is submitted.
                    for (j in 0 until excelInfoAdapter.data.size) {
                        title = "";
                        if (excelInfoAdapter.data[j].selectv == "") {
                            ToastUtils.Toast("请填写" + excelInfoAdapter.data[j].controlName)
                            return@setOnClickListener
                        }
                        val controlsBean = ControlBean.ControlsBean()
                        controlsBean.name = excelInfoAdapter.data[j].controlName
                        controlsBean.value = excelInfoAdapter.data[j].selectv
                        controlsBeans.add(controlsBean)
                        Log.e(
                            TAG, "initData: " + excelInfoAdapter.data[j].controlName + "sdd"
                                    + excelInfoAdapter.data[j].selectv
                        )
                    }
                    controls  = controlsBeans;
                }
                // The single ControlBean is wrapped in a list, so submitJson is a one-element JSON
                // array. For example, rows A=1 and B=2 give one bean with an empty title and two
                // controls.
                val controlBeanList = mutableListOf<ControlBean>()
                controlBeanList.add(mapControlBean)
                name = "异常数据"
                // 提交的JSON字符串组装
                submitJson = Gson().toJson(controlBeanList)
                type = 2
            }
            // The form bean is serialized again, so submitJson travels as a JSON string nested
            // inside the outer JSON.
            model.userFormDataadd(Gson().toJson(submitFormBean))
        }
        model.userFormDataadd.observe(this) {
            ToastUtils.Toast("提交成功")
            finish()
        }
    }


}
