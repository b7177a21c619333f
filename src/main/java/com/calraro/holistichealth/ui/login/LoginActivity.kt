/*
 * Signs the user in with a phone number and verification code, or starts a WeChat authorization
 * request. Text watchers recolour the buttons from the field lengths. onResume wipes the stored
 * user data each time the screen returns to the front. Login failures arrive on failLiveData and
 * are shown as toasts. A successful login arrives on UserBeanLiveData, which stores the data, asks
 * for user info and closes the screen. The WeChat path only sends a SendAuth request, and its
 * response is not handled in this class.
 */
package com.calraro.holistichealth.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.android.base_ls_library.utils.ButtonUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseInitAPP
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.main.WebActivity
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.widget.ShapeButton
import com.tencent.mm.opensdk.modelmsg.SendAuth

class LoginActivity : BaseActivity<UserModel>(),View.OnClickListener {
    override fun getModel(): UserModel {
        return UserModel.newInstance()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        findViewById<ShapeButton>(R.id.verification_bt).setOnClickListener(this)
        findViewById<ShapeButton>(R.id.login_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.wx).setOnClickListener(this)
        addTextCangde(findViewById<EditText>(R.id.verification_code))
        addTextCangde(findViewById<EditText>(R.id.login_user))

    }

    // Highlights the buttons once an 11-digit phone number (and a code of at least 4 chars) is entered
    private fun addTextCangde(editText: EditText?) {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            @SuppressLint("ResourceAsColor")
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Both fields are reread on each change, so typing in either one updates both
                // buttons. An 11-digit number colours the code button strongly, and any other
                // length leaves it pale.
                if (findViewById<EditText>(R.id.login_user).text.toString().length==11) {
                    findViewById<ShapeButton>(R.id.verification_bt).setBackgroundColor(resources.getColor(R.color.color_00CE9F))
                } else {
                    findViewById<ShapeButton>(R.id.verification_bt).setBackgroundColor(resources.getColor(R.color.color_CBF5EB))
                }

                // The submit button needs both conditions: an 11-digit number plus a code of 4 or
                // more characters. For example, 11 digits with "12" stays pale. Clicks are not
                // disabled either way.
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

    /**
     * This runs on every resume, not only on first display. Coming back from WebActivity after
     * opening the agreement also clears the user, the user info and the "fillindata" entry.
     */
    override fun onResume() {
        super.onResume()
        UserConfig.clearUser()
        UserConfig.clearUserinfo()
        UserConfig.putString("fillindata", "")
    }

    override fun initData() {

        // Failure messages arrive as plain strings and are shown unchanged.
        mViewModel.failLiveData.observe(this, Observer<String> {
            ToastUtils.Toast(it)
        })

        mViewModel.MobileCodeLiveData.observe(this, {
            ToastUtils.Toast(it.msg as String)

        })

        // The same it.data is saved both as the user and as the user info. userInfo() is then
        // requested, and the screen finishes at once. No observer for that result is registered in
        // this class.
        mViewModel.UserBeanLiveData.observe(this, {
            UserConfig.setUser(it.data)
            UserConfig.setUserinfo(it.data)
            mViewModel.userInfo()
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
            v?.id==R.id.verification_bt -> {
                // The countdown starts before the code is requested, with 60*1000 = 60000 and a
                // step of 1000. It does not depend on a valid number length.
                ButtonUtils.countDown(findViewById<TextView>(R.id.verification_bt),60*1000, 1000,"获取验证码")
                mViewModel?.getMobileCode(findViewById<EditText>(R.id.login_user).text.toString())
            }
            v?.id==R.id.login_btn -> {
                // Phone login stays blocked, with a toast, until the agreement checkbox is ticked.
                // The WeChat button does not check it.
                if (!findViewById<CheckBox>(R.id.circle).isChecked){
                    ToastUtils.Toast("请勾选《用户服务协议及隐私政策》")
                    return
                }
                mViewModel?.login(findViewById<EditText>(R.id.login_user).text.toString(),
                    findViewById<EditText>(R.id.verification_code).text.toString())
            }
            v?.id==R.id.wx -> {
               wxlogin()
            }
        }
    }

    private fun wxlogin() {
        // The request is only built after confirming the WeChat client is installed. Otherwise a
        // short toast is shown and nothing is sent.
        if (!BaseInitAPP.wxapi.isWXAppInstalled) {
            Toast.makeText(this, "您还未安装微信客户端！", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val req = SendAuth.Req()
        // snsapi_userinfo asks WeChat for permission to read the user's profile. The state value
        // is returned with the response, so the receiver can match the response to this request.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo"
        BaseInitAPP.wxapi.sendReq(req)
    }
}
