/*
 * Lets the user answer a column's assistant questions and submit them for a count. The intent's id
 * drives two requests: the column-detail request, whose columnAssistant list fills the adapter,
 * and the count request, which also gets the adapter's current rows. Tapping a row opens a wheel
 * dialog that writes the picked value into that row. On a successful count, the content and number
 * go to AssistantResultActivity under the "data" and "number" keys it reads. initData depends on
 * initView having set homeModel and id first.
 */
package com.calraro.holistichealth.ui.home.activity

import android.widget.Button

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.contrarywind.view.WheelView
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.bean.GetColumnDetail
import com.calraro.holistichealth.dialog.BaseDialog
import com.calraro.holistichealth.ui.home.adapter.AssistantAdapter
import com.calraro.holistichealth.ui.home.viewmodel.HomeModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.widget.ShapeButton

class AssistantActivity : BaseActivity<BaseViewModel>() {
    var assistantAdapter: AssistantAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_assistant
    }

    override fun initView() {
        mCommonTitleView.setTitle("请填写")

        assistantAdapter = AssistantAdapter()

        homeModel = getActivityScopeViewModel(HomeModel::class.java)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = assistantAdapter
        // A missing extra gives id 0, which is still sent to both requests.
        id = intent.getIntExtra("id", 0)

        findViewById<ShapeButton>(R.id.btn_next).setOnClickListener {

            // Sends the rows as edited through the dialogs, so an unanswered row goes with
            // whatever conent it came with.
            homeModel?.getAssistantCount(assistantAdapter?.data,id)

        }

        homeModel?.getAssistantCount?.observe(this, Observer {
            var map = HashMap<String, Any>()
            // A failed reply only shows a toast; nothing is opened and the user can press next
            // again.
            if (!it.success) {
                ToastUtils.Toast("查询失败")
                return@Observer
            }
            map.put("data", it.data.content)
            map.put("number", it.data.number)
            JumpActivityUilts.JumpActivity(this, AssistantResultActivity::class.java, map)

        })
    }

    var homeModel: HomeModel? = null

    var id: Int = 0
    override fun initData() {
        // If homeModel is still null here, the null-checked calls skip both the request and the
        // observer, and the list stays empty.
        homeModel?.getColumnDetail(id)
        homeModel?.getColumnDetailLiveData?.observe(this, Observer {
            // Replaces the adapter's rows with this list; the dialogs later edit these same bean
            // objects in place.
            assistantAdapter?.setList(it.data.columnAssistant)

        })
    }

    override fun initOnClikListener() {
        super.initOnClikListener()
        assistantAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val data: GetColumnDetail.DataBean.ColumnAssistantBean =
                adapter.data[position] as GetColumnDetail.DataBean.ColumnAssistantBean
            dialog(data, position)
        })

    }

    var baseDialog: BaseDialog? = null

    private fun dialog(
        data: GetColumnDetail.DataBean.ColumnAssistantBean,
        position: Int
    ) {
        // On submit the dialog writes the picked answer into the tapped row's bean and writes it
        // back at the same position.
        baseDialog =
            BaseDialog(this, R.style.DialogTheme).setDialogView(R.layout.wheelview_dialog)
                .setGetInitView {
                    // 0 until an item has been picked on the wheel
                    var tag = 0
                    // Holds the last value the wheel settled on.
                    var picked = ""
                    val wheelview =
                        baseDialog?.findViewById<WheelView>(R.id.wheelview)

                    val btnSubmit =
                        baseDialog?.findViewById<Button>(R.id.btnSubmit)
                    val btnCancel =
                        baseDialog?.findViewById<Button>(R.id.btnCancel)
                    wheelview?.setCyclic(false)
                   val values =  data.values

                    wheelview?.setAdapter(ArrayWheelAdapter(data.values))
                    wheelview?.setOnItemSelectedListener {
                        // it is the selected index in values; the cast expects String entries.
                        picked = values.get(it) as String
                        tag = 1
                    }
                    btnSubmit?.setOnClickListener {
                        // With no pick, for example when submitting right after opening, the first
                        // value is used; if it can't be read as a String, the exception is caught
                        // and conent keeps its old text.
                        if (tag == 0){
                            try {
                                data.conent = values.get(0) as String
                            }catch (e:Exception){

                            }
                        } else {
                            data.conent = picked
                        }

                       // setData puts the bean back at position and refreshes that row.
                       assistantAdapter?.setData(position,data)
                        baseDialog?.dismiss()
                    }
                    // Cancel leaves the row untouched, whatever was picked on the wheel.
                    btnCancel?.setOnClickListener {
                        baseDialog?.dismiss()
                    }
                }
        baseDialog?.show()
    }
}
