/*
 * Shows a static about page whose two rows each open the shared WebActivity, differing only in the
 * string passed as the "key" extra.
 */
package com.calraro.holistichealth.ui.my.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.main.WebActivity

class AboutUsActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        mCommonTitleView.setTitle("关于我们")
    }

    override fun initData() {
        // Each tap builds a fresh Intent and does not finish this activity, so backing out of the
        // web page returns here.
        findViewById<LinearLayout>(R.id.xy_layout).setOnClickListener(View.OnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("key", "隐私政策和用户服务协议")
            startActivity(intent)
        })
        findViewById<LinearLayout>(R.id.about_layout).setOnClickListener(View.OnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("key", "关于我们")
            startActivity(intent)
        })
    }
}
