/*
 * Lets the user pick one health standard from a list loaded by HealthModel.getListhealthStandard
 * and then opens FillinhealthindicatorsActivity for it. The request is sent in initView, while the
 * adapter and the LiveData observer that fills it are set up in initData. A tap forwards the
 * chosen item together with the "type" and "fillindata" extras this activity received. The screen
 * uses the CommonTitleView from its layout instead of the base title bar, and its search image
 * background follows the stored schemaColor.
 */
package com.calraro.holistichealth.ui.health.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.StringUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.MyAdapter
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.HealthStandard
import com.calraro.holistichealth.ui.health.viewmodel.HealthModel
import com.calraro.holistichealth.widget.CommonTitleView

/**
 * 选择健康标准指标
 */
class HealthindicatorsListActivity : BaseActivity<HealthModel>() {
    /**
     * Inverts the base class's default and works together with getTitleBar, which returns the
     * layout's own title view.
     */
    override fun isShowTitle() = !super.isShowTitle()
    override fun getLayoutRes(): Int {
        return R.layout.activity_healthindicators_list
    }

    override fun getModel(): HealthModel {
        return getActivityScopeViewModel(HealthModel::class.java)
    }

    override fun getTitleBar(): View? {
        return findViewById<CommonTitleView>(R.id.titleView)
    }

    override fun onResume() {
        super.onResume()
        val schemaColor = UserConfig.getString("schemaColor")
        // A blank schemaColor keeps the layout's background; "blue" picks the blue drawable, and
        // any other value picks the default one.
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor == "blue") {
                findViewById<ImageView>(R.id.image).background =
                    resources.getDrawable(R.drawable.ic_blue_hoem_search_bg_bg)
            } else {
                findViewById<ImageView>(R.id.image).background =
                    resources.getDrawable(R.drawable.ic_hoem_search_bg)
            }
        }
    }

    override fun initView() {
        findViewById<CommonTitleView>(R.id.titleView).setTitle("请选择")
        mViewModel.getListhealthStandard()
        findViewById<CommonTitleView>(R.id.titleView).setOnLiftClick {
            finish()
        }


    }

    override fun initData() {
        val msAdapter =
            object : MyAdapter<HealthStandard.DataBean>(R.layout.health_list_info_itme, intArrayOf()) {
                override fun convert(
                    holder: BaseViewHolder?,
                    item: HealthStandard.DataBean?
                ) {
                    holder?.getView<TextView>(R.id.tv_name)?.setText(item?.name)
                }
            }
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = msAdapter
        mViewModel.getListhealthStandard.observe(this) {
            msAdapter.setList(it.data)
        }

        msAdapter.setOnItemClickListener { adapter, view, position ->
            val item: HealthStandard.DataBean = adapter.data.get(position) as HealthStandard.DataBean
            // Both extras are read from this activity's intent before the next line declares a
            // local intent that shadows it for the rest of the block.
            val fillinData = intent.getSerializableExtra("fillindata") as ArrayList<*>
            val type = intent.getStringExtra("type")
            var intent = Intent(this,FillinhealthindicatorsActivity::class.java)
            intent.putExtra("item", item,)
            intent.putExtra("type", type)
            intent.putExtra("fillindata", fillinData)
            startActivity(intent)
        }
    }
}
