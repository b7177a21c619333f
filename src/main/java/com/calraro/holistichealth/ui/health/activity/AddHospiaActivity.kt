/*
 * Screen that only sets its layout and a title; it loads no data and submits nothing.
 */
package com.calraro.holistichealth.ui.health.activity

import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel

class AddHospiaActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int {
      return R.layout.activity_add_hospia
    }

    override fun initView() {
        mCommonTitleView.setTitle("医院")
    }

    override fun initData() {
    }
}
