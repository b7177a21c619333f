/*
 * Shows the count and, when given, the text that AssistantActivity passes under the "number" and
 * "data" extras.
 */
package com.calraro.holistichealth.ui.home.activity

import android.view.View
import android.widget.TextView

import com.android.base_ls_library.utils.StringUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel

class AssistantResultActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_assistant_result
    }

    override fun initView() {
    }

    override fun initData() {
        val data = intent.getStringExtra("data")
        val number = intent.getIntExtra("number", 0)
        findViewById<TextView>(R.id.tv_number).setText(number.toString())
        // Blank or missing text leaves tv_content with the visibility set in the layout; a missing
        // number shows 0.
        if (!StringUtil.isBlank(data)) {
            findViewById<TextView>(R.id.tv_content).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_content).setText(data)
        }
    }
}
