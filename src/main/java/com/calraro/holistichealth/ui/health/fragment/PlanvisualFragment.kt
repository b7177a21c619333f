package com.calraro.holistichealth.ui.health.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.base_ls_library.utils.EmptyViewUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseAppLjaFragment
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.bean.GetPlanActualList

/*
* 计划数据的可视化
*
* */
class PlanvisualFragment :
    BaseAppLjaFragment<BaseViewModel>() {
    var planvisualAdapter: PlanvisualAdapter? =null
    // The latest list, kept so that initView shows one that came before the view.
    private var planActualList: GetPlanActualList? = null
    override fun getLayoutRes(): Int {
        return R.layout.fragment_planvisual
    }

    /**
     * Inverts the base setting, so this fragment shows no title wherever the base shows one, and
     * the reverse.
     */
    override fun isShowTitle(): Boolean {
        return !super.isShowTitle()
    }

    override fun initView(view: View) {
        planvisualAdapter = PlanvisualAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter=planvisualAdapter
        planActualList?.let { setInitData(it) }
    }

    override fun initData() {

    }

    /**
     * Throws if the data bean or its charts list is null, because of the non-null assertion; an
     * empty list shows the "暂无数据" empty view. Before initView the list is only kept.
     */
    fun setInitData(list: GetPlanActualList?) {
        planActualList = list
        if (list?.data?.charts!!.size>0){
            planvisualAdapter?.setList(list?.data?.charts)
        }else{
            planvisualAdapter?.setList(list?.data?.charts)
            planvisualAdapter?.setEmptyView(EmptyViewUtils.getEmptyView(activity, "暂无数据"))
        }

    }

}
