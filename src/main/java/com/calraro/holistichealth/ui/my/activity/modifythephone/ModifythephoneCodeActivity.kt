/*
 * Second step of changing the phone number: it shows the new number from the phone_number extra,
 * requests a verification code for it, and submits that number with the typed code through
 * UserModel.bindNew. Results come back on separate LiveData. MobileCodeLiveData and failLiveData
 * only show toasts, while ouLoginLiveData writes the change into the stored user info and closes
 * both phone screens. A text watcher on the code field recolors btn_next.
 */
package com.calraro.holistichealth.ui.my.activity.modifythephone

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.base_ls_library.utils.AppManager
import com.android.base_ls_library.utils.ButtonUtils
import com.android.base_ls_library.utils.ToastUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.ui.login.UserModel
import com.calraro.holistichealth.uilts.StarUlits
import com.calraro.holistichealth.widget.ShapeButton

class ModifythephoneCodeActivity :
    BaseActivity<UserModel>() {
    override fun getModel(): UserModel {
        return UserModel.newInstance()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_modifythephone_code
    }

    override fun initView() {

        mCommonTitleView.setTitle("修改手机号")
    }

    override fun initData() {
        // This one value is used for the display, the code request, the binding and the saved user
        // info; getStringExtra returns null when the extra is absent.
        val mobile = intent.getStringExtra("phone_number")

        findViewById<TextView>(R.id.phone).setText(
            "验证码已发送至："
                    + StarUlits.isMobiletoStar(
                mobile
            )
        )
        findViewById<ShapeButton>(R.id.verification_bt).setOnClickListener {
            // The countdown starts before the request is sent and whatever its outcome, running 60
            // * 1000 = 60000 ms in 1000 ms steps with 获取验证码 passed as its text.
            ButtonUtils.countDown(
                findViewById<ShapeButton>(R.id.verification_bt),
                (60 * 1000).toLong(),
                1000,
                "获取验证码"
            )
            mViewModel?.getMobileCode(mobile)
        }
        mViewModel.MobileCodeLiveData.observe(this, Observer {
            ToastUtils.Toast(it.msg)
        })
        findViewById<ShapeButton>(R.id.btn_next).setOnClickListener {
            mViewModel.bindNew(
                mobile, findViewById<EditText>(R.id.verification_code).text.toString()
            )
        }
        mViewModel.failLiveData.observe(this, Observer {
            ToastUtils.Toast(it)
        })
        mViewModel.ouLoginLiveData.observe(this, Observer {
            // Only the mobile field of the stored user info is replaced before it is written back,
            // so the rest of the profile stays as UserConfig returned it.
            val userinfo = UserConfig.getUserinfo()
            userinfo.mobile = mobile
            UserConfig.setUserinfo(userinfo)
            ToastUtils.Toast("修改成功")
            finish()
            // AppManager is asked to finish ModifythephoneActivity as well, so the first step
            // closes together with this one.
            AppManager.getAppManager().finishActivity(ModifythephoneActivity        ::class.java)
        })
        addTextCangde(findViewById(R.id.verification_code))
    }

    private fun addTextCangde(editText: EditText?) {
        if (editText != null) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                    // Any non-empty code, even a single digit, switches btn_next to color_00CE9F,
                    // and clearing the field restores color_CBF5EB.
                    if (p0.toString().length > 0) {
                        findViewById<ShapeButton>(R.id.btn_next).setBackgroundColor(
                            resources.getColor(
                                R.color.color_00CE9F
                            )
                        )
                    } else {
                        findViewById<ShapeButton>(R.id.btn_next).setBackgroundColor(
                            resources.getColor(
                                R.color.color_CBF5EB
                            )
                        )
                    }
                }

                override fun afterTextChanged(p0: Editable?) {

                }

            })
        }
    }
}
