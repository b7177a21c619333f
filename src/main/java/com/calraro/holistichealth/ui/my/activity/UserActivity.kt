/*
 * Shows the signed-in user's avatar and display name. It lets the user replace the avatar with a
 * camera or gallery image, or open UserNameActivity to rename. Tapping the avatar row opens a
 * picker dialog, and its buttons lead through a permission request to PictureSelector. The picked
 * image goes to steUserImage, which shows a preview and uploads it through userModel. The upload
 * result is then saved as the user's "icon", and a rename made elsewhere arrives as an
 * UpUserinfoActivity event.
 */
package com.calraro.holistichealth.ui.my.activity

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.base_ls_library.utils.GlideUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.dialog.BaseDialog
import com.calraro.holistichealth.ui.login.UserModel
import com.calraro.holistichealth.uilts.GlideEngine
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.uilts.RangerEvent
import com.calraro.holistichealth.uilts.ToastUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserActivity : BaseActivity<BaseViewModel>(), View.OnClickListener {
    /**
     * Created once in initView and reused: showimgDialog fills and shows it, and both the cancel
     * button and steUserImage dismiss it.
     */
    private var mImgDialog: BaseDialog? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_user

    }
    override fun initView() {
        if (!RangerEvent.getInstance().eventBus.isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mImgDialog = BaseDialog(this, R.style.DialogTheme)
        mCommonTitleView.setTitle(resources.getString(R.string.userinfo))
        setUserIcon(UserConfig.getUserinfo().icon)
        // Display name rule: nickName unless it is the empty string, else userName; e.g. nickName
        // "" and userName "u100" shows "u100".
        findViewById<TextView>(R.id.user_name).text = if (UserConfig.getUserinfo().nickName != "") {
            UserConfig.getUserinfo().nickName
        } else {
            UserConfig.getUserinfo().userName
        }
        userModel.failLiveData.observe(this) {
            ToastUtils.Toast(it)
            hideloading()
        }
        // A successful upload yields the value stored as the new icon, sent as a one-field update
        // map.
        userModel.imgLiveData.observe(this) {
            hideloading()
            val hashMap = HashMap<String, Any>()
            hashMap["icon"] = it
            userModel.userUpdate(hashMap)
        }
        userModel.imgfailLiveData.observe(this) {
            hideloading()
        }
        // Any completed user update from this screen posts UserinfoActivity with "1" on the
        // RangerEvent bus.
        userModel.upUserDataLiveData.observe(this) {
            RangerEvent.getInstance().eventBus.post(RangerEvent.UserinfoActivity.obtain("1"))
        }
    }
    val userModel: UserModel = UserModel.newInstance()
    override fun initData() {
        findViewById<LinearLayout>(R.id.user_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.name_layout).setOnClickListener(this)
    }

    /**
     * One listener serves both the activity's rows and the dialog buttons wired in showimgDialog;
     * the view id picks the action, and a null view does nothing.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.user_layout) {
            showimgDialog()
        } else if (v != null && v.id == R.id.name_layout) {
            JumpActivityUilts.JumpActivity(baseActvtity, UserNameActivity::class.java)
        } else if (v != null && v.id == R.id.cancle) {
            // Non-null here because the cancel button only gets this listener inside
            // showimgDialog, after initView created mImgDialog.
            mImgDialog!!.dismiss()
        } else if (v != null && v.id == R.id.photograph) {
            getPhotograph()
        } else if (v != null && v.id == R.id.select_img) {
            getMapDepot()
        }
    }

    /**
     * Camera path: the camera opens only when all three requested permissions are granted (all is
     * true); otherwise nothing further happens.
     */
    private fun getPhotograph() {
        XXPermissions.with(baseActvtity)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .permission(Permission.RECORD_AUDIO)
            .permission(Permission.CAMERA)
            .request { permissions, all ->
                if (all) {
                    PictureSelector.create(this)
                        .openCamera(SelectMimeType.ofImage())
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                                // Loading is shown before the upload; the imgLiveData,
                                // imgfailLiveData and failLiveData observers hide it.
                                showloading()
                                steUserImage(result)
                            }

                            override fun onCancel() {

                            }
                        })
                }
            }

    }

    /**
     * Gallery path: the same permission gate as getPhotograph without CAMERA, with GlideEngine
     * passed as the picker's image engine.
     */
    private fun getMapDepot() {
        XXPermissions.with(baseActvtity)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .permission(Permission.RECORD_AUDIO)
            .request { permissions, all ->
                if (all) {
                    PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine())
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                                steUserImage(result)
                            }

                            override fun onCancel() {
                            }
                        })
                }
            }
    }

    /**
     * Reads the first picked item and prefers originalPath, then realPath, else null; e.g.
     * originalPath null and realPath "/img/a.jpg" gives "/img/a.jpg".
     */
    internal fun steUserImage(result: java.util.ArrayList<LocalMedia>) {
        val path: String? =
            if (result[0]?.originalPath != null) {
                result[0]?.originalPath
            } else if (result[0]?.realPath != null) {
                result[0]?.realPath
            } else {
                null
            }

        // The preview is set before the upload finishes, and upLoadimg receives the same path,
        // even when it is null.
        setUserIcon(path)

        mImgDialog?.dismiss()

        userModel.upLoadimg(path)


    }

    /**
     * Loads path into user_img as a circular image, with ic_default_image passed as the default
     * drawable.
     */
    private fun setUserIcon(path: String?) {
        GlideUtils.setCircleImage(this, path,
            findViewById<ImageView>(R.id.user_img),
            R.drawable.ic_default_image
        )
        Log.e(TAG, "setUserIcon: ")
    }

    /**
     * Inflates a fresh picker layout on each call and routes its three buttons to onClick.
     */
    private fun showimgDialog() {
        mImgDialog?.setDialogView(LayoutInflater.from(this).inflate(R.layout.user_select_img_layout, null))
            ?.setGetViewmonitor {
                it.findViewById<TextView>(R.id.photograph).setOnClickListener(this)
                it.findViewById<TextView>(R.id.cancle).setOnClickListener(this)
                it.findViewById<TextView>(R.id.select_img).setOnClickListener(this)
            }
        mImgDialog?.show()
    }

    /**
     * Balances the registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (RangerEvent.getInstance().eventBus.isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread because it writes to a view; event.type carries the name that
     * UserNameActivity posts after a rename.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RangerEvent.UpUserinfoActivity) {
        findViewById<TextView>(R.id.user_name).text = event.type
    }

}
