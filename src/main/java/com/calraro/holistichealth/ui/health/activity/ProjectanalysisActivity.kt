/*
 * Shows the health standard versus actual analysis screen and reloads its data when a filter
 * screen returns a date range. initView reads the type extra and builds either two tabbed
 * fragments or a single fragment. It wires the view model's getPlanActualList LiveData to push
 * each result into those fragments. initData and onActivityResult both request the list with type,
 * starttime and endtime, so type must be set by initView before initData runs.
 */
package com.calraro.holistichealth.ui.health.activity

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.FragAdapter
import com.calraro.holistichealth.ui.health.fragment.PlanvisualFragment
import com.calraro.holistichealth.ui.health.fragment.ProjectanalysisFragment
import com.calraro.holistichealth.ui.health.viewmodel.HealthModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import kotlinx.android.synthetic.main.activity_projectanalysis.*
import java.util.ArrayList

class ProjectanalysisActivity : BaseActivity<HealthModel>() {
    private val fragments = ArrayList<Fragment>()
    private val titles = arrayOf("格式化", "可视化")
    override fun getModel(): HealthModel = getActivityScopeViewModel(HealthModel::class.java)
    override fun getLayoutRes(): Int = R.layout.activity_projectanalysis
    /**
     * Taken from the intent extra in initView and defaulting to 0; only 2 gets the two-tab layout,
     * and every list request passes it on.
     */
    var type = 0
    override fun initView() {
        mCommonTitleView.setTitle("健康标准与实际的分析")
        mCommonTitleView.setRightIcon(R.drawable.ic_filtrate)
        mCommonTitleView.setOnRightClick {
            // Request code 20; the answer is recognised in onActivityResult by result code 20, not
            // by this request code.
            JumpActivityUilts.startActivityForResult(
                baseActvtity,
                FiltrateActivity::class.java,
                20
            )
        }
        val projectanalysisFragment = ProjectanalysisFragment()
        val planvisualFragment = PlanvisualFragment()
        type = intent.getIntExtra("type", 0)
        if (type == 2) {
            for (i in titles.indices) {
                tabLayout.addTab(tabLayout.newTab())
            }
            fragments.add(projectanalysisFragment)
            fragments.add(planvisualFragment)
            tabLayout.setupWithViewPager(viewPager, false)
            // One observer feeds the same list to both fragments, so each reload refreshes both
            // tabs.
            mViewModel.getPlanActualList.observe(this) {
                projectanalysisFragment.setInitData(it)
                planvisualFragment.setInitData(it)
            }
            viewPager.adapter = FragAdapter(supportFragmentManager, fragments)
            // Tab texts are written after the pager gets its adapter, and a missing tab is
            // skipped.
            for (i in titles.indices) {
                val tab = tabLayout.getTabAt(i) ?: continue
                tab.text = titles[i]
            }
        }else{
            tabLayout.visibility=View.GONE
            PlanvisualFragment()
            fragments.add(projectanalysisFragment)
            mViewModel.getPlanActualList.observe(this) {
                projectanalysisFragment.setInitData(it)
            }
            viewPager.adapter = FragAdapter(supportFragmentManager, fragments)
        }
    }
    var starttime=""
    var endtime=""
    override fun initData() {
        mViewModel.getPlanActualList(type,starttime,endtime)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned dates replace the stored ones, so later requests keep the chosen range.
        if (resultCode==20){
             endtime=data?.getStringExtra("end_time") as String
             starttime=data?.getStringExtra("start_time") as String
            mViewModel.getPlanActualList(type,starttime,endtime)
        }
    }
}
