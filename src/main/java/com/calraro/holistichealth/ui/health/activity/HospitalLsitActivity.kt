/*
 * Shows a paged list from HomeModel.exhibitDatapageList with keyword search, pull-to-refresh,
 * load-more and a filter screen. Each request is built from the shared fields id, page, array
 * (filter selections), type and key. The response observer keeps the first inner list as mkey, the
 * filter options handed to FiltrateActivity, and takes the next page number from
 * EmptyViewUtils.changeRefreshState. A filter result with result code 20 replaces array, fetches
 * page 1 again and updates a count badge. Item taps open a BaseDialog that renders decoded HTML in
 * a WebView.
 */
package com.calraro.holistichealth.ui.health.activity

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.EmptyViewUtils
import com.android.base_ls_library.utils.KeyBoardUtils
import com.android.base_ls_library.utils.StringUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.bean.ShowKeyBean
import com.calraro.holistichealth.dialog.BaseDialog
import com.calraro.holistichealth.ui.home.adapter.CaseAdapter
import com.calraro.holistichealth.ui.home.viewmodel.HomeModel
import com.calraro.holistichealth.ui.my.adapter.HospitalLsitAdapter
import com.calraro.holistichealth.uilts.DecodeUilts
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.widget.ShapeButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class HospitalLsitActivity : BaseActivity<BaseViewModel>() {
    /**
     * The page number sent with each request. Refresh, search and a filter result reset it to 1;
     * otherwise it takes the value returned by changeRefreshState.
     */
    var page=1
    val hospitalLsitAdapter = HospitalLsitAdapter()
    /**
     * The search keyword sent with requests. Refresh clears it, and search() sets it from the edit
     * text.
     */
    var key :String =""
    var value :String =""
    /**
     * Filter selections sent with each request. An entry counts as selected when its selectv is
     * not blank.
     */
    var array= ArrayList<ShowKeyBean.ListBean>()


    var caseAdapter: CaseAdapter?=null
    var web: WebView?=null

    /**
     * This is assigned in initData, and every call on it uses ?., so requests made before then do
     * nothing.
     */
    var  activityScopeViewModel : HomeModel? =null
    override fun getLayoutRes(): Int {
        return R.layout.activity_hospital_lsit
    }
    override fun initView() {
        findViewById<ImageView>(R.id.left_icon).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recycler).adapter = hospitalLsitAdapter
        // Filtering is blocked until a response has set mkey.
        findViewById<ImageView>(R.id.right_icon).setOnClickListener {
            if(mkey==null){
                ToastUtils.Toast("暂无数据，不可筛选")
                return@setOnClickListener
            }
            var map=HashMap<String,Any>()
            map.put("type",1)
            map.put("data",mkey as List<ShowKeyBean.ListBean>)
            // Launches FiltrateActivity with request code 20, passing "type" 1 and the current
            // mkey options.
            JumpActivityUilts.startActivityForResult(baseActvtity,FiltrateActivity::class.java,20,map)
        }
        hospitalLsitAdapter.setOnItemClickListener { adapter, view, position ->

        }
    }

    var id: Int =0
    var type: Int =0
    override fun initData() {
        // id defaults to 0 and type to 1 when the extras are missing.
        id= intent.getIntExtra("id",0)
        type=intent.getIntExtra("type",1)
        findViewById<TextView>(R.id.mtitle).setText(intent.getStringExtra("name"))
        activityScopeViewModel =getActivityScopeViewModel(HomeModel::class.java)
        // Refresh drops the keyword and the filters, and hides the filter badge, before fetching
        // page 1.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            page = 1
            array.clear()
            key=""
            findViewById<ShapeButton>(R.id.shapeButtonnum).visibility=View.GONE
            activityScopeViewModel?.exhibitDatapageList(id,page,array,type,key)
        }
        // Load-more keeps the current keyword and filters. The page value it sends was advanced by
        // the observer after the previous response.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            activityScopeViewModel?.exhibitDatapageList(id,page,array,type,key)

        }
        activityScopeViewModel?.exhibitDatapageList(id,page,array,type,key)
        activityScopeViewModel?.exhibitDatapageList?.observe(this, Observer {

            // mkey changes only when the response list is non-empty, so an empty result keeps the
            // previous filter options.
            if(it.list.size>0) mkey=it.list.get(0)
            page=EmptyViewUtils.changeRefreshState(hospitalLsitAdapter,findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),page,it.list,10,1)
        })

    }
    /**
     * Holds the first element of the latest non-empty response list, itself a list of
     * ShowKeyBean.ListBean used as filter options.
     */
    var mkey : List<ShowKeyBean.ListBean>?=null
    override fun initOnClikListener() {
        super.initOnClikListener()
        val homeModel = getActivityScopeViewModel(HomeModel::class.java)
        hospitalLsitAdapter.setOn(object : HospitalLsitAdapter.onClick {
            // Type 2 parses id as an Int and asks for the explanation, which is shown through the
            // observer below. A null or non-numeric id throws inside the try and shows a toast
            // instead.
            override fun onclick(type: Int, id: String?) {
                if(type==2){
                    try {
                        homeModel.getexplainDetail(id!!.toInt())
                    }catch (e:Exception){
                        ToastUtils.Toast("id错误")
                    }
                }else if(type==3){
                    // Types 3 and 4 show the id string itself as dialog content under their own
                    // titles. Any other type is ignored.
                    if (id != null) {
                        setDialog(id, "比对")
                    }
                }else if(type==4){
                    if (id != null) {
                        setDialog(id, "出处")
                    }
                }
            }
        })
        // Each explanation response opens the dialog with its content and name.
        homeModel.getexplainDetail.observe(this, Observer {
            setDialog(it.data.content, (it.data.name))
        })
        // Any editor action triggers search, and returning true consumes the event.
        findViewById<EditText>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            search()
            return@setOnEditorActionListener true
        }
        findViewById<TextView>(R.id.tv_hint).setOnClickListener {
           search()
        }
    }

    /**
     * A search starts from page 1 and drops the filter selections, but it does not change the
     * badge.
     */
    private fun search() {
        key=findViewById<EditText>(R.id.search_edit).text.toString().trim()
        page = 1
        array.clear()
        activityScopeViewModel?.exhibitDatapageList(id,page,array,type,key)
        KeyBoardUtils.closeKeybord(findViewById<EditText>(R.id.search_edit),this)
    }

    /**
     * This inverts the base class's title flag, and getTitleBar supplies this layout's own
     * commonTitleView.
     */
    override fun isShowTitle(): Boolean {
        return !super.isShowTitle()
    }

    override fun getTitleBar(): View {
        return findViewById<LinearLayout>(R.id.commonTitleView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch is chosen by result code, and only 20 is handled.
        when(resultCode)
        {
            20->{
                val data = data?.getSerializableExtra("data")
                    as java.util.ArrayList<ShowKeyBean.ListBean>

                //数据
                array=data
                page=1
                // Requests page 1 with the returned filters and an empty keyword literal. The key
                // field itself is left as it was.
                activityScopeViewModel?.exhibitDatapageList(id,1,data,type,"")
                // Counts the selected filters for the badge. For example, with three entries of
                // which two have a non-blank selectv, the badge shows 2; with none, it is hidden.
                var selectNum=0
                for (i in 0 until array.size) {
                    if (!StringUtil.isBlank(array.get(i).selectv)) {
                        selectNum++
                    }
                }
                if (selectNum==0){
                    findViewById<ShapeButton>(R.id.shapeButtonnum).visibility=View.GONE
                }else{
                    findViewById<ShapeButton>(R.id.shapeButtonnum).visibility=View.VISIBLE
                }
                findViewById<ShapeButton>(R.id.shapeButtonnum).setText(selectNum.toString())
            }

        }

    }

    //解释
    var dialogView: BaseDialog? = null
    var dialog_web: WebView? = null
    var dialog_name: TextView? = null
    /**
     * "content" is an encoded HTML string that DecodeUilts decodes before the WebView loads it; the
     * base URL is null.
     */
    internal fun setDialog(content: String, name: String) {
        //核心数据配置
        dialogView = BaseDialog(this, R.style.DialogTheme)
                .setDialogView(R.layout.paraphrase_dialog)
                .setGetInitView { dialog_web = dialogView?.findViewById<WebView>(R.id.dialog_web)
                    dialog_name = dialogView?.findViewById<TextView>(R.id.dialog_name)
                    dialogView?.findViewById<View>(R.id.close)?.setOnClickListener { v: View? -> dialogView?.dismiss() }
                    dialog_name?.findViewById<View>(R.id.dialog_name)?.let { (it as TextView).setText(name) }
                    // Turns off the WebView's scroll container and scroll bars, so scrolling is
                    // left to the dialog layout.
                    dialog_web?.setScrollContainer(false)
                    dialog_web?.setVerticalScrollBarEnabled(false)
                    dialog_web?.isHorizontalScrollBarEnabled = false
                    // Logs the decoded content at error level under the tag "sad".
                    Log.e("sad", "setDialog: "+DecodeUilts.getDecodeString(content))
                    dialog_web?.loadDataWithBaseURL(null,DecodeUilts.getDecodeString(content).toString(),"text/html","utf-8",null)
                 }.setGravity(Gravity.CENTER)
        //核心展示
        if (dialogView?.isShowing() == true) {
            // dialogView was just replaced by a new BaseDialog above, so this check looks at that
            // new instance.
            dialogView?.dismiss()
        } else {
            dialogView?.show()
        }
    }
}
