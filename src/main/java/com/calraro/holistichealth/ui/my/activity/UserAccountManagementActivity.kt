/*
 * Shows the user's mobile number, links to the phone-change screen, and drives WeChat binding
 * through a Switch. Turning the switch on sends a SendAuth request via BaseInitAPP.wxapi. Turning
 * it off calls MyViewModel.UnbindWx, whose unbindWechat result stores wechattag as 2 and clears
 * the shown name. onResume reads wechattag and WeChatName from UserConfig to set the switch and
 * label, so a state changed elsewhere appears when the user returns.
 */
package com.calraro.holistichealth.ui.my.activity

import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import com.android.base_ls_library.utils.StringUtil
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseInitAPP
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.bean.UserBean
import com.calraro.holistichealth.ui.my.activity.modifythephone.ModifythephoneActivity
import com.calraro.holistichealth.ui.my.viewmodel.MyViewModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.StarUlits
import com.calraro.holistichealth.uilts.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth

class UserAccountManagementActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_user_account_management
    }

    override fun initView() {
        mCommonTitleView.setTitle("账号管理")
    }

    override fun initData() {
        var mViewModel = getActivityScopeViewModel(MyViewModel::class.java)

        findViewById<LinearLayout>(R.id.account_layout).setOnClickListener {
            JumpActivityUilts.JumpActivity(
                this,
                ModifythephoneActivity::class.java
            )
        }
        var data: UserBean.DataBean? = UserConfig.getUser()
        findViewById<TextView>(R.id.wx_name).text = data?.wechatNickName
        // The starting switch state comes from the stored user: it is on when a WeChat nickname is
        // present. onResume, which reads wechattag, can override this.
        if (!StringUtil.isBlank(data?.wechatNickName)) {
            findViewById<Switch>(R.id.tv_switch).isChecked = true
        }

        findViewById<Switch>(R.id.tv_switch).setOnCheckedChangeListener({ buttonView, isChecked ->
            if (!buttonView.isPressed) {
                // Only real taps go on. Setting isChecked from code, here and in onResume,
                // therefore sends no bind or unbind request.
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                // Without the client installed the request cannot be sent, so the switch goes back
                // off; it is unpressed first so that change is not taken as a tap to unbind.
                if (!BaseInitAPP.wxapi.isWXAppInstalled()) {
                    Toast.makeText(this@UserAccountManagementActivity, "您还未安装微信客户端！", Toast.LENGTH_SHORT).show()
                    buttonView.isPressed = false
                    buttonView.isChecked = false
                    return@setOnCheckedChangeListener
                }
                // Asks for user-info scope authorization. onResume then reflects the outcome
                // through wechattag and WeChatName.
                val req: SendAuth.Req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_fth"
                BaseInitAPP.wxapi.sendReq(req)
            } else {
                // The switch is already off when this runs. The observer below only confirms the
                // unbind and clears the name once unbindWechat emits.
                mViewModel.UnbindWx()
            }
        })

        mViewModel.unbindWechat.observe(this@UserAccountManagementActivity) {
            // Storing 2 makes onResume show the switch off with an empty name on later visits.
            UserConfig.putString("wechattag","2")
            ToastUtils.Toast("解绑成功")
            findViewById<TextView>(R.id.wx_name).text = ""

        }
    }

    override fun onResume() {
        super.onResume()
        val data = UserConfig.getUserinfo()
        // The number is reloaded on every resume, so a change made on the phone-change screen
        // shows on return. It is displayed through StarUlits.isMobiletoStar.
        findViewById<TextView>(R.id.mobile).text = StarUlits.isMobiletoStar(data.mobile)
        // Any other wechattag value, including none, leaves the switch and name as initData set
        // them.
        if (UserConfig.getString("wechattag").equals("2")) {
            findViewById<Switch>(R.id.tv_switch).isChecked = false
            findViewById<TextView>(R.id.wx_name).text = ""
        } else if (UserConfig.getString("wechattag").equals("1")) {
            findViewById<Switch>(R.id.tv_switch).isChecked = true
            findViewById<TextView>(R.id.wx_name).text = UserConfig.getString("WeChatName")
        }

    }
}
