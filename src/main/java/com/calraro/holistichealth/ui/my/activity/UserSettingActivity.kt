/*
 * Settings menu: its rows open the account management, feedback, about-us and color screens, and
 * the logout row opens a confirmation dialog. Confirming clears the stored user data, posts a
 * MainActivity event with "1" and finishes the activity. userModel is fetched as an
 * activity-scoped view model in initView and observed in initData. baseDialog, built by outlogin,
 * is shared by the click handler and both observers.
 */
package com.calraro.holistichealth.ui.my.activity

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.dialog.BaseDialog
import com.calraro.holistichealth.ui.login.UserModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.RangerEvent
import com.calraro.holistichealth.uilts.ToastUtils

class UserSettingActivity : BaseActivity<BaseViewModel>(), View.OnClickListener {
    var baseDialog: BaseDialog? = null
    override fun getLayoutRes(): Int {
       return R.layout.activity_user_setting
    }
    var userModel:UserModel? = null
    override fun initView() {
        mCommonTitleView.setTitle(getString(R.string.setting))
        userModel = getActivityScopeViewModel(UserModel::class.java)
    }

    override fun initData() {
        findViewById<LinearLayout>(R.id.account_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.feedBack_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.About_Us_layout).setOnClickListener(this)
        findViewById<TextView>(R.id.out_login).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.color_layout).setOnClickListener(this)
        // Both observers dismiss baseDialog with !!, so they assume outlogin has already created
        // it; if userModel is still null, the ?. chains register nothing.
        userModel?.ouLoginLiveData?.observe(this, Observer {
            UserConfig.clearUser()
            baseDialog!!.dismiss()
            RangerEvent.getInstance().eventBus.post(RangerEvent.MainActivity.obtain("1"))
            this.finish()
        })
        userModel?.failLiveData?.observe(this, Observer {
            ToastUtils.Toast(it)
            baseDialog!!.dismiss()

        })
    }

    /**
     * Also receives the dialog's cancel and confirm clicks, which outlogin wires to this activity.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.account_layout) {
            JumpActivityUilts.JumpActivity(this, UserAccountManagementActivity::class.java)
        } else if (v != null && v.id == R.id.feedBack_layout) {
            JumpActivityUilts.JumpActivity(this,FeedBackActivity::class.java)
        } else if (v != null && v.id == R.id.About_Us_layout) {
            JumpActivityUilts.JumpActivity(this,AboutUsActivity::class.java)
        } else if (v != null && v.id == R.id.out_login) {
            outlogin()
        } else if (v != null && v.id == R.id.dialog_cancel) {
            // Cancel only closes the dialog; the user data stays in place.
            baseDialog!!.dismiss()

        } else if (v != null && v.id == R.id.dialog_confirm) {
            // Confirm clears the "fillindata" entry as well as the user before notifying
            // MainActivity; the ouLoginLiveData observer does the same steps except clearing that
            // entry.
            UserConfig.putString("fillindata","")
            UserConfig.clearUser()
            baseDialog!!.dismiss()
            RangerEvent.getInstance().eventBus.post(RangerEvent.MainActivity.obtain("1"))
            this.finish()

        } else if (v != null && v.id == R.id.color_layout) {
            JumpActivityUilts.JumpActivity(this,SettingcolorActivity::class.java)

        }

    }

    private fun outlogin() {
            // Builds a new dialog on every logout tap and replaces baseDialog; the init callback
            // reaches its views through that field, which holds the new dialog once this
            // assignment completes and before show() runs.
            baseDialog = BaseDialog(this, R.style.DialogTheme).setDialogView(R.layout.dialog_hint)
                .setGetInitView {
                    baseDialog?.findViewById<TextView>(R.id.dialog_title)?.text = "是否退出"
                    baseDialog?.findViewById<TextView>(R.id.dialog_cancel)?.text = "取消"
                    baseDialog?.findViewById<TextView>(R.id.dialog_confirm)?.text = "确定"

                    baseDialog?.findViewById<TextView>(R.id.dialog_cancel)
                        ?.setOnClickListener(this@UserSettingActivity)
                    baseDialog?.findViewById<TextView>(R.id.dialog_confirm)
                        ?.setOnClickListener(this@UserSettingActivity)

                }.setGravity(Gravity.CENTER)
            baseDialog!!.show()
    }
}
