/*
 * Lets the user enter health indicator values across tabbed pages, pick a measurement date and
 * submit them in one request. initView reads the intent extras and asks the view model either for
 * the sub-items of one standard (type "1") or for the risk item list. Its observer then fills the
 * title list and builds one fragment per title inside a non-swiping pager. The submit handler in
 * initData reads back every fragment in mFragments, adds the SKU selections and the chosen date,
 * and posts the result. The date picker is built again each time its row is tapped.
 */
package com.calraro.holistichealth.ui.health.activity

import android.app.Dialog
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.StringUtil
import com.android.base_ls_library.utils.TimeUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.FragAdapter
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.BaseBean
import com.calraro.holistichealth.bean.GetHealthSkus
import com.calraro.holistichealth.bean.HealthStandard
import com.calraro.holistichealth.bean.IndexKey
import com.calraro.holistichealth.net.BaseNoObserver
import com.calraro.holistichealth.net.HttpUtils
import com.calraro.holistichealth.net.JsonUtils
import com.calraro.holistichealth.net.RxUtils
import com.calraro.holistichealth.ui.health.adapter.FillinHealthtitleAdapter
import com.calraro.holistichealth.ui.health.fragment.FillinhealthindicatorsFragment
import com.calraro.holistichealth.ui.health.viewmodel.AgeViewModel
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.widget.NoScrollViewPager
import com.calraro.holistichealth.widget.ShapeButton
import com.google.gson.Gson
import java.util.Calendar

class FillinhealthindicatorsActivity : BaseActivity<AgeViewModel>(), View.OnClickListener {
    /**
     * Title rows; a row's position is also the pager page and the index of its fragment in
     * mFragments.
     */
    val fillinHealthtitleAdapter: FillinHealthtitleAdapter = FillinHealthtitleAdapter()
    /**
     * SKU list from the "fillindata" extra; the same list is handed to every fragment and is read
     * again on submit for selectSku.
     */
    var data: ArrayList<GetHealthSkus.DataBean>? = null
    /**
     * Filled only by the observer in title order; submit casts every entry to
     * FillinhealthindicatorsFragment.
     */
    var mFragments = ArrayList<Fragment>()
    /**
     * Kept as fields because the picker layout's button listeners read build and dialog after
     * build() has returned.
     */
    var build: TimePickerView? = null
    var dialog: Dialog? = null
    /**
     * Used only when type is "1", for the title, the items to load and the submitted indexId.
     */
    var item: HealthStandard.DataBean? = null
    override fun getModel(): AgeViewModel {
        return getActivityScopeViewModel(AgeViewModel::class.java)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_fillinhealthindicators
    }

    override fun initView() {
        // Both extras are cast unchecked and are null when absent.
        data = intent.getSerializableExtra("fillindata") as ArrayList<GetHealthSkus.DataBean>?
        item = intent.getSerializableExtra("item") as HealthStandard.DataBean?
        findViewById<RecyclerView>(R.id.title_recycler).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.title_recycler).adapter = fillinHealthtitleAdapter
        val type = intent.getStringExtra("type")
        // With type "1", item!! throws NullPointerException if the "item" extra was not supplied.
        if (type == "1") {
            mCommonTitleView.setTitle(item?.name)
            mViewModel.getOneLevelHealthItem(
                item!!.itemIds
            )
        } else {
            mCommonTitleView.setTitle("指标")
            mViewModel.getRiskItemList()
        }

        // Creates one fragment per returned title, each given the shared data list and that
        // title's id.
        mViewModel.getOneLevelHealthItem.observe(this) {
            fillinHealthtitleAdapter.setList(it.data)
            for (i in 0 until fillinHealthtitleAdapter.data.size) {
                mFragments.add(
                    FillinhealthindicatorsFragment(
                        data, fillinHealthtitleAdapter.data[i].id
                    )
                )
            }
            findViewById<NoScrollViewPager>(R.id.viewPager).adapter = FragAdapter(supportFragmentManager, mFragments)
            // A limit equal to the page count keeps every page retained, so no fragment is
            // destroyed while the user moves between titles.
            findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = fillinHealthtitleAdapter.data.size
        }
        // Switches to the page at the tapped index and marks that row as selected.
        fillinHealthtitleAdapter.setOnItemClickListener { adapter, view, position ->
            findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = position
            fillinHealthtitleAdapter.selecetposititon(position)
        }
    }


    override fun initData() {
        findViewById<ShapeButton>(R.id.submit).setOnClickListener {
            // The time view shows this placeholder until the picker callback writes a date, so
            // submitting is blocked until a date is chosen.
            if (findViewById<TextView>(R.id.time).text == "请选择") {
                ToastUtils.Toast("请选择测量时间")
                return@setOnClickListener
            }
            val arrayList = ArrayList<IndexKey.ItemListBean>()
            for (i in 0 until mFragments.size) {
                val fragment: FillinhealthindicatorsFragment = mFragments[i] as FillinhealthindicatorsFragment
                val itemListBean = IndexKey.ItemListBean()
                itemListBean.itemId = fragment.getmId()
                val itemIndexListBeans = ArrayList<IndexKey.ItemListBean.ItemIndexListBean>()
                // Starts at 1 and becomes 2 once any row has a non-blank selectv. Only fragments
                // with tag 2 are sent. Example: three rows with one filled give an entry listing
                // one index; a fragment with no filled rows is left out.
                var tag = 1
                for (j in 0 until fragment.data.size) {
                    val itemIndexListBean = IndexKey.ItemListBean.ItemIndexListBean()
                    if (!StringUtil.isBlank(fragment.data[j].selectv)) {
                        tag = 2
                        itemIndexListBean.actualMsg = fragment.data[j].selectv
                        itemIndexListBean.itemId = fragment.data[j].id

                        itemIndexListBeans.add(itemIndexListBean)
                    }
                }
                itemListBean.itemIndexList = itemIndexListBeans
                if (tag == 2) {
                    arrayList.add(itemListBean)
                }

            }
            // Reached when no fragment has any filled row.
            if (arrayList.size <= 0) {
                ToastUtils.Toast("至少添加一项指标")
                return@setOnClickListener
            }
            val map = HashMap<String, Any>()
            // Each SKU's name becomes a key holding its selected value; a duplicate name
            // overwrites the earlier entry. data comes from the "fillindata" extra; without it no
            // SKU is sent.
            for (m in 0 until (data?.size ?: 0)) {
                map[data!![m].name] = data!![m].selectv
            }
            val indexKey = IndexKey()
            // Type "1" sends the standard's id as indexId with type 1. Any other type sends
            // indexId 0 and type 2.
            if (intent.getStringExtra("type") == "1") {
                indexKey.indexId = item?.id
                indexKey.type = 1
            } else {
                indexKey.indexId = 0
                indexKey.type = 2
            }
            // At this point the text is a yyyy-MM-dd string written by the picker callback.
            indexKey.measuredTime = findViewById<TextView>(R.id.time).text.toString()
            indexKey.selectSku = map
            indexKey.itemList = arrayList
            // This local data shadows the SKU field. The Gson string is passed through
            // JsonUtils.toJson before it is sent with the user's token.
            val data = JsonUtils.toJson(Gson().toJson(indexKey))
            HttpUtils.getHttpUtils().submitIndexData(
                data,
                UserConfig.getToken()
            ).compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(object : BaseNoObserver<BaseBean>() {
                    override fun onNext(baseBean: BaseBean) {
                        // The screen closes only when success is true. An unsuccessful response
                        // that reaches onNext shows nothing.
                        if (baseBean.success) {
                            ToastUtils.Toast("提交成功")
                            finish()
                        }
                    }

                    override fun error(msg: String) {
                        ToastUtils.Toast(msg)
                    }
                })
        }
    }

    override fun initOnClikListener() {
        super.initOnClikListener()
        // Taps on the time row are handled by onClick below.
        findViewById<LinearLayout>(R.id.time_layout).setOnClickListener(
            this
        )
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.time_layout) {
            showTimeDialog()
        }
    }

    /**
     * Builds a fresh picker on every call, limited to year, month and day, opening on today and
     * shown as a bottom-anchored dialog.
     */
    private fun showTimeDialog() {
        val startDate: Calendar = Calendar.getInstance()
        val nowtDate = Calendar.getInstance()
        val timenow: Long = System.currentTimeMillis() //当前时间
        try {
            // Any parse exception is swallowed. nowtDate is then left at Calendar.getInstance(),
            // which already holds the current time.
            val year = TimeUtil.getTimeStringType(timenow, "yyyy")
            val month = TimeUtil.getTimeStringType(timenow, "MM")
            val day = TimeUtil.getTimeStringType(timenow, "dd")

            // Calendar months are zero-based
            var mont = month.toInt()
            // The "MM" pattern gives 01 to 12. For example, "03" becomes 2 for Calendar.
            if (month.toInt() > 0) {
                mont = month.toInt() - 1
            }
            nowtDate.set(year.toInt(), mont, day.toInt())
            // Kotlin's indexed assignment calls Calendar.set(year, month, day) here. The month
            // argument is zero-based.
            startDate[1996, 5] = 26
        } catch (e: Exception) {
        }
        val endDate = Calendar.getInstance()
        // Together with startDate, this sets the range passed to setRangDate.
        endDate[2140, 1] = 2
        // The select callback writes the chosen date as yyyy-MM-dd into the time view that submit
        // checks and sends.
        build = TimePickerBuilder(
            this
        ) { date, v ->
            findViewById<TextView>(R.id.time).text = TimeUtil.getTime(
                date.time,
                "yyyy-MM-dd"
            )
        }
            .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .setLayoutRes(
                R.layout.my_pickerview_time
            ) { v ->
                val btnCancel = v.findViewById<Button>(R.id.btnCancel)
                // The custom layout supplies its own buttons. Submit calls returnData, which fires
                // the select callback above, and then dismisses. Cancel only dismisses.
                val btnSubmit = v.findViewById<Button>(
                    R.id.btnSubmit
                )

                btnCancel.setOnClickListener { dialog?.dismiss() }
                btnSubmit.setOnClickListener {
                    build?.returnData()
                    dialog?.dismiss()
                }
            }
            .setContentTextSize(17)
            .setDividerColor(resources.getColor(R.color.color_EEEEEE))
            .setLineSpacingMultiplier(2.3f)
            .setRangDate(startDate, endDate)
            .setItemVisibleCount(5)
            .setDate(nowtDate)
            .isCyclic(true)
            .build()
        // With isDialog(true) the picker supplies a dialog. It is stretched to full width and
        // anchored to the bottom with a light dim.
        dialog = build?.dialog
        if (dialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            build?.dialogContainerLayout?.layoutParams = params
            // The !! throws if the dialog has no window.
            val dialogWindow: Window = dialog?.window!!
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            dialogWindow.setDimAmount(0.1f)
        }
        // Shows nothing if the picker returned no dialog.
        dialog?.show()
    }
}
