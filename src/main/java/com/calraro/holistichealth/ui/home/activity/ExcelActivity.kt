/*
 * Displays a health form loaded by an id, collects the user's answers, submits them, and offers
 * download and share of the form as an Excel file. initData starts two requests with the same id.
 * The column-detail response fills the list and the title, and may enable the download action. The
 * Excel-URL response stores the file link that share and download both read, so the link is null
 * until that response arrives. The submit button walks the adapter's sections and controls, checks
 * them, and sends Gson-encoded JSON; any value from the submit LiveData then closes the screen.
 */
package com.calraro.holistichealth.ui.home.activity

import android.graphics.Bitmap
import android.os.Environment
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.base.BaseApp
import com.android.base_ls_library.utils.StringUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.GetColumnDetail
import com.calraro.holistichealth.bean.GetExcelUrl
import com.calraro.holistichealth.bean.MapControlBean
import com.calraro.holistichealth.bean.SubmitFormBean
import com.calraro.holistichealth.ui.home.adapter.ExcelAdapter
import com.calraro.holistichealth.ui.home.viewmodel.ExcelModel
import com.calraro.holistichealth.ui.home.viewmodel.HomeModel
import com.calraro.holistichealth.uilts.HttpDownloader
import com.calraro.holistichealth.uilts.ShareUilts
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.uilts.WxShareUtils
import com.calraro.holistichealth.widget.ShapeButton
import com.google.gson.Gson

class ExcelActivity : BaseActivity<BaseViewModel>() {

    /**
     * Latest column detail. Its name is used as the title, the download file name, the share title
     * and the submitted form name.
     */
    var data: GetColumnDetail.DataBean? = null
    /**
     * Set by the Excel-URL response. Share and download pass its fileUrl unchecked, so both can
     * receive null if pressed before the response arrives.
     */
    var excelfile: GetExcelUrl.DataBean? = null

    override fun getLayoutRes() = R.layout.activity_excel

    override fun initView() {}

    /**
     * The colour is re-read on every resume, so a scheme change made elsewhere shows when
     * returning. A blank value keeps the layout's own colour, and any value other than "blue" gets
     * the green tone.
     */
    override fun onResume() {
        super.onResume()
        //设置切换皮肤
        val showColor: String? = UserConfig.getString("schemaColor")
        if (!StringUtil.isBlank(showColor)) {
            if ("blue" == showColor) {
                findViewById<ShapeButton>(R.id.btn_next).setBackgroundColor(resources.getColor(R.color.color_blue))
            } else {
                findViewById<ShapeButton>(R.id.btn_next).setBackgroundColor(resources.getColor(R.color.color_00CE9F))
            }
        }
    }

    override fun initData() {
        // A missing extra gives 0, and that value is still sent to both requests.
        val id = intent.getIntExtra("id", 0)
        val homeModel = getActivityScopeViewModel(HomeModel::class.java)
        val excelModel = getActivityScopeViewModel(ExcelModel::class.java)
        val excelAdapter = ExcelAdapter()
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = excelAdapter
        //获取保健表详情
        homeModel.getColumnDetail(id)
        excelModel.getExcelUrl(id)
        excelModel.succeedLiveData.observe(this) {
            excelfile = it.data
        }
        mShareDialog.setMyOnClick { type ->
            val bitmap: Bitmap = WxShareUtils.drawableToBitamp(BaseApp.getRes().getDrawable(R.drawable.share_img_bg))
            // Only type 1 passes 1 to shareWeb; every other type passes 2.
            if (type == 1) {
                WxShareUtils.shareWeb(excelfile?.fileUrl, data?.name, "", bitmap, 1)
            } else {
                WxShareUtils.shareWeb(excelfile?.fileUrl, data?.name, "", bitmap, 2)
            }

        }
        homeModel.getColumnDetailLiveData.observe(this) {
            data = it.data
            // The download icon and handler are added only when excel equals 1; null or any other
            // value leaves the title bar without them.
            val isExcel = data?.excel == 1
            if (isExcel) {
                mCommonTitleView.setRightIcon(R.drawable.ic_right)
                mCommonTitleView.setOnRightClick {
                    // Download and file writing run on a new thread, and the outcome is handed
                    // back to the UI thread before sharing.
                    Thread(Runnable {
                        val httpDownloader = HttpDownloader()
                        //下载函数，第一个参数是下载文件的网址，第二个是要存放的文件夹，第三个是文件名
                        val result = httpDownloader.downFile(excelfile?.fileUrl, "jiankang/", data?.name + ".xlsx")
                        Log.e(TAG, "initData: $result")
                        runOnUiThread(Runnable {
                            // Only a result of 2 opens the share sheet. The path is built from the
                            // same folder and name given to downFile, e.g. name "Sleep" gives
                            // <external storage>/jiankang/Sleep.xlsx; a null name becomes
                            // "null.xlsx" through string concatenation.
                            if (result == 2) {
                                Log.e(TAG, "initData: " + "随")
                                ShareUilts.shareFile(this@ExcelActivity, Environment.getExternalStorageDirectory().toString() + "/jiankang/" + data?.name + ".xlsx")
                            }
                        })
                    }).start()
                }
            }
            mCommonTitleView.setTitle(it.data.name)
            excelAdapter.setList(it.data.columnFormList)
        }
        findViewById<ShapeButton>(R.id.btn_next).setOnClickListener {
            // Builds text shaped as [{"title":"…","controls":[{"name":"value"},…]},…]; the request
            // below is built from mapControls instead.
            val accessories: StringBuffer = StringBuffer()
            //提交表单
            val submitFormBean = SubmitFormBean()
            val mapControls: MutableList<MapControlBean> = ArrayList()

            accessories.append("[")

            //获取表头
            for (i in excelAdapter.data.indices) {
                // Each adapter item is one section and becomes one MapControlBean titled with the
                // section name.
                val mapControlBean = MapControlBean()
                mapControlBean.title = excelAdapter.data[i].name
                accessories.append("{")
                accessories.append("\"").append("title").append("\"")
                    .append(":")
                    .append("\"").append("" + excelAdapter.data[i].name).append("\"").append(",")
                accessories.append("\"").append("controls").append("\"").append(":")

                //获取控件
                accessories.append("[")
                for (j in excelAdapter.data[i].controlList.indices) {
                    //判断itemView的必填项是否有没选项的
                    if (excelAdapter.data[i].controlList[j].selectv == "") {
                        ToastUtils.Toast("请填写" + excelAdapter.data[i].controlList[j].controlName)
                        return@setOnClickListener
                    } else {
                        //查看是否有关联控件

                        //获取控件选项
                        for (k in excelAdapter.data[i].controlList[j].options.indices) {
                            //判断选择的控件是否有关联控件
                            if (excelAdapter.data[i].controlList[j].selectv
                                    .equals(excelAdapter.data[i].controlList[j].options[k].name) ||
                                excelAdapter.data[i].controlList[j].options[k].relevance.contains(excelAdapter.data[i].controlList[j].selectR)
                            ) {

                                for (t in excelAdapter.data[i].controlList[j].options[k].relationControls.indices) {
                                    // Related controls with an empty value are left out of the map
                                    // but are still written into accessories as an empty string
                                    // followed by a comma.
                                    if (excelAdapter.data[i].controlList[j].options[k].relationControls[t].selectv != "") {
                                        var map: HashMap<String, Any> = HashMap();
                                        map.put(excelAdapter.data[i].controlList[j].options[k].relationControls[t].controlName,
                                            excelAdapter.data[i].controlList[j].options[k].relationControls[t].selectv)
                                        val mutable: MutableList<HashMap<String, Any>> = mapControlBean.controls
                                        mutable.add(map)
                                        mapControlBean.controls = mutable
                                    }
                                    accessories.append("{")
                                    accessories.append("\"")
                                        .append(excelAdapter.data[i].controlList[j].options[k].relationControls[t].controlName)
                                        .append("\"")
                                        .append(":")
                                        .append("\"")
                                        .append(excelAdapter.data[i].controlList[j].options[k].relationControls[t].selectv)
                                        .append("\"")
                                    accessories.append("}")
                                    accessories.append(",")
                                }
                            }
                        }
                        // Each control becomes a one-entry map {controlName: value}. For example,
                        // "Sleep" = "Poor" with a related "Hours" = "5" gives controls
                        // [{"Hours":"5"},{"Sleep":"Poor"}].
                        var map: HashMap<String, Any> = HashMap();
                        map.put(
                            excelAdapter.data[i].controlList[j].controlName,
                            excelAdapter.data[i].controlList[j].selectv
                        )
                        val mutable: MutableList<HashMap<String, Any>> = mapControlBean.controls
                        mutable.add(map)
                        mapControlBean.controls = mutable
                        accessories.append("{")
                            .append("\"")
                            .append(excelAdapter.data[i].controlList[j].controlName)
                            .append("\"")
                            .append(":")
                            .append("\"")
                            .append(excelAdapter.data[i].controlList[j].selectv)
                            .append("\"")
                        accessories.append("}")
                        //添加逗号  最后一个不添加逗号
                        if (j != excelAdapter.data[i].controlList.size - 1) {
                            accessories.append(",")
                        }
                    }
                }
                mapControls.add(mapControlBean)
                accessories.append("]")
                accessories.append("}")
            }
            accessories.append("]")

            // The name is null if the column detail has not loaded yet; type is always 1.
            submitFormBean.name = data?.name
            // submitJson holds the controls as a JSON string, so the outer toJson below encodes it
            // as an escaped string inside the request body.
            submitFormBean.submitJson = Gson().toJson(mapControls)
            submitFormBean.type = 1
            homeModel.userFormDataadd(Gson().toJson(submitFormBean))
        }

        // Any emission, whatever its content, closes the screen.
        homeModel.userFormDataadd.observe(this) {
            finish()
        }

    }
}
