/*
 * Collects free-text feedback and hands it to FeedBackModel. The screen then reacts only through
 * the model's two LiveData streams: it closes on success and stays open on failure.
 */
package com.calraro.holistichealth.ui.my.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.ui.my.viewmodel.FeedBackModel
import com.calraro.holistichealth.uilts.ToastUtils

class FeedBackActivity : BaseActivity<FeedBackModel>() {
    override fun getLayoutRes(): Int {
       return R.layout.activity_feed_back
    }

    override fun initView() {
        mCommonTitleView.setTitle("意见反馈")
    }

    override fun getModel(): FeedBackModel {
        return getActivityScopeViewModel(FeedBackModel::class.java)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(
            View.OnClickListener {
                // The text is sent as typed, including empty or whitespace-only input, because
                // nothing is checked before the call.
                mViewModel.sendFeedBack(
                    findViewById<EditText>(R.id.et_conent).text.toString()
                )
            }
        )
        // On success the server's msg is shown before finish(), so the toast is still visible
        // after the screen has closed.
        mViewModel.mFeedBackModelLiveData.observe(this, Observer {
            ToastUtils.Toast(it.msg)
            finish()
        })
        // Failure only shows the message and leaves the typed text in place for another attempt.
        mViewModel.failLiveData.observe(this, Observer {
            ToastUtils.Toast(it)
        })
    }
}
