/*
 * Edits the nickname. The field's hint shows the current display name, and the button sends the
 * typed text as "nickName" through userModel. A successful update shows the server message and
 * posts the new name for UserActivity along with a UserinfoActivity event. The activity then
 * closes.
 */
package com.calraro.holistichealth.ui.my.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.ui.login.UserModel
import com.calraro.holistichealth.uilts.RangerEvent
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.widget.ShapeButton

class UserNameActivity : BaseActivity<BaseViewModel>(), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.activity_user_name
    }

    override fun initView() {

        // Hint, not text, so the field starts empty; nickName is used unless it is the empty
        // string.
        findViewById<EditText>(R.id.name).hint = if (UserConfig.getUserinfo().nickName != "") {
            UserConfig.getUserinfo().nickName
        } else {
            UserConfig.getUserinfo().userName
        }
        findViewById<ShapeButton>(R.id.shapeButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            finish()
        }
    }

    val userModel = UserModel.newInstance()

    override fun initData() {
        userModel.upUserDataLiveData.observe(this) {
            ToastUtils.Toast(it.msg)
            RangerEvent.getInstance().eventBus.post(RangerEvent.UpUserinfoActivity.obtain(findViewById<EditText>(R.id.name).text.toString()))
            RangerEvent.getInstance().eventBus.post(RangerEvent.UserinfoActivity.obtain("1"))
            finish()
        }
    }

    /**
     * Inverts the base setting and supplies titleView as the bar, so this screen uses the title
     * row inside its own layout, whose left icon finishes the activity.
     */
    override fun isShowTitle(): Boolean {
        return !super.isShowTitle()
    }

    override fun getTitleBar(): View {
        return findViewById<LinearLayout>(R.id.titleView)
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.cancle) {
            finish()
        } else if (v != null && v.id == R.id.shapeButton) {
            val hashMap = HashMap<String, Any>()
            hashMap["nickName"] = findViewById<EditText>(R.id.name).text.toString()
            // Only nickName is sent; the reply arrives on upUserDataLiveData, observed in
            // initData.
            userModel.userUpdate(hashMap)
        }

    }
}
