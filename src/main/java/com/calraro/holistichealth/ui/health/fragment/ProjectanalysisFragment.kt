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
* 项目分析表格
*
* */
class ProjectanalysisFragment:BaseAppLjaFragment<BaseViewModel>() {
    /**
     * Inverts the base title setting for this fragment.
     */
    override fun isShowTitle(): Boolean {
        return !super.isShowTitle()
    }

    var planformattingAdapter: PlanformattingAdapter? =null
    // The latest list, kept so that initView shows one that came before the view.
    private var planActualList: GetPlanActualList? = null
    override fun getLayoutRes(): Int {
        return R.layout.fragment_projectanalysis
    }

    override fun initView(view: View) {
        planformattingAdapter = PlanformattingAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager= LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter= planformattingAdapter
        planActualList?.let { setInitData(it) }
    }

    override fun initData() {

    }

    /**
     * Throws if the data bean or planActuals is null, because of the non-null assertion; an empty
     * list clears the adapter and shows the "暂无数据" empty view. Before initView the list is only
     * kept.
     */
    fun setInitData(list: GetPlanActualList?) {
        planActualList = list
        if (list?.data?.planActuals!!.size>0){
            planformattingAdapter?.setList(list?.data?.planActuals)
        }else{
            planformattingAdapter?.setList(list?.data?.planActuals)
            planformattingAdapter?.setEmptyView(EmptyViewUtils.getEmptyView(activity, "暂无数据"))
        }
    }

}
