/*
 * Binds a phone number to the account by sending the entered number and verification code through
 * UserModel. Two text watchers recolour the code and submit buttons from the field lengths, but
 * the buttons stay clickable whatever the colour. A successful bind runs in a fixed order:
 * bindNew, then ouLoginLiveData, then a userInfo() request, then UserinfoLiveData, which saves the
 * info and closes this screen.
 */
package com.calraro.holistichealth.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.android.base_ls_library.utils.AppManager
import com.android.base_ls_library.utils.ButtonUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.main.WebActivity
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.widget.ShapeButton
import com.calraro.holistichealth.wxapi.WXEntryActivity

class BindPhoneActivity : BaseActivity<UserModel>() ,View.OnClickListener{
    override fun getModel(): UserModel {
        return UserModel.newInstance()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initView() {
        findViewById<ShapeButton>(R.id.verification_bt).setOnClickListener(this)
        findViewById<ShapeButton>(R.id.login_btn).setOnClickListener(this)
        addTextCangde(findViewById<EditText>(R.id.verification_code))
        addTextCangde(findViewById<EditText>(R.id.login_user))
        mCommonTitleView.setTitle("绑定手机号")
    }

    // Highlights the buttons once an 11-digit phone number (and a code of at least 4 chars) is entered
    private fun addTextCangde(editText: EditText?) {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            @SuppressLint("ResourceAsColor")
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // The watcher ignores s and rereads both fields, so one listener serves either
                // field. For example, a 10-digit number keeps the pale colour, and typing the 11th
                // digit switches to the strong colour.
                if (findViewById<EditText>(R.id.login_user).text.toString().length==11) {
                    findViewById<ShapeButton>(R.id.verification_bt).setBackgroundColor(resources.getColor(R.color.color_00CE9F))
                } else {
                    findViewById<ShapeButton>(R.id.verification_bt).setBackgroundColor(resources.getColor(R.color.color_CBF5EB))
                }

                // With an 11-digit number, a code of "123" keeps the submit button pale and "1234"
                // highlights it. Only the background changes; the click still reaches onClick.
                if (findViewById<EditText>(R.id.login_user).text.toString().length==11&& findViewById<EditText>(R.id.verification_code).text.toString().length>=4) {
                    findViewById<ShapeButton>(R.id.login_btn).setBackgroundColor(resources.getColor(R.color.color_00CE9F))
                } else {
                    findViewById<ShapeButton>(R.id.login_btn).setBackgroundColor(resources.getColor(R.color.color_CBF5EB))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }


    override fun initData() {
        // Every code response is shown as a toast of its msg, whatever the outcome.
        mViewModel.MobileCodeLiveData.observe(this, {
            ToastUtils.Toast(it.msg as String)
        })

        // The bind result's payload is not read here. It only triggers the userInfo() request
        // whose answer arrives on UserinfoLiveData.
        mViewModel.ouLoginLiveData.observe(this, {
            mViewModel.userInfo()
        })


        // The info is stored before WXEntryActivity and LoginActivity are finished through
        // AppManager, and this screen is finished last.
        mViewModel.UserinfoLiveData.observe(this, {
            UserConfig.setUserinfo(it.data)
            AppManager.getAppManager().finishActivity(WXEntryActivity::class.java)
            AppManager.getAppManager().finishActivity(LoginActivity::class.java)
            this.finish()
        })
        findViewById<TextView>(R.id.agreement).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("key", "隐私政策和用户服务协议")
            startActivity(intent)
        }
    }


    override fun onClick(v: View?) {
        when {
            v?.id== R.id.verification_bt -> {
                // The countdown starts before the request is sent and does not depend on the
                // number's length. It is given 60*1000 = 60000 and a step of 1000.
                ButtonUtils.countDown(findViewById<TextView>(R.id.verification_bt),60*1000, 1000,"获取验证码")
                mViewModel?.getMobileCode(findViewById<EditText>(R.id.login_user).text.toString())
            }
            v?.id== R.id.login_btn -> {
                // Binding is blocked, and a toast is shown, until the agreement checkbox is
                // ticked. The code button is not gated this way.
                if (!findViewById<CheckBox>(R.id.circle).isChecked){
                    ToastUtils.Toast("请勾选《用户服务协议及隐私政策》")
                    return
                }
                // Both fields are passed as raw text, without trimming or format checks.
                mViewModel?.bindNew(findViewById<EditText>(R.id.login_user).text.toString(),
                    findViewById<EditText>(R.id.verification_code).text.toString())
            }
        }
    }
}
