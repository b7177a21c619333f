/*
 * Builds a share card showing an avatar placeholder, the user's nickname and a QR code for a
 * personal invite page, then lets the user save or share that card. The card is the RelativeLayout
 * gourp. It is turned into a Bitmap from its drawing cache by convertViewToBitmap each time a
 * button is tapped. Saving hands the bitmap to SaveBitmapUtils with a name ending in the current
 * time in milliseconds. The two share buttons pass it to WxShareUtils.shareWeb and differ only in
 * the final argument, 1 or 2.
 */
package com.calraro.holistichealth.ui.my.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.base_ls_library.utils.GlideUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.uilts.QRCodeUtil
import com.calraro.holistichealth.uilts.SaveBitmapUtils
import com.calraro.holistichealth.uilts.WxShareUtils

class ShareAppActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_share_app
    }

    override fun initView() {
        GlideUtils.setCircleImage(
            this,
            "",
            findViewById<ImageView>(R.id.user_img),
            R.drawable.ic_default_image
        )
        findViewById<TextView>(R.id.user_name).text = UserConfig.getUserinfo().nickName
        mCommonTitleView.setTitle("分享APP")
    }

    /**
     * Enables and builds the view's drawing cache and returns that cached bitmap. It can be null,
     * for example when the view has no size yet, which is why the return type is nullable.
     */
    fun convertViewToBitmap(view: View): Bitmap? {
        view.setDrawingCacheEnabled(true)
        view.buildDrawingCache()
        return view.getDrawingCache()
    }

    override fun initData() {
        // The QR content is the invite page address with the current user's id and mobile number
        // appended as query parameters, drawn at 100 by 100.
        val qrCodeBitmap: Bitmap? = QRCodeUtil.createQRCodeBitmap(
            "http://203.0.113.10:10008/app-page/user_invite.html?userId=" + UserConfig.getUser().id + "&mobile=" + UserConfig.getUserinfo().mobile,
            100, 100
        )
        findViewById<ImageView>(R.id.zx).setImageBitmap(qrCodeBitmap)

        findViewById<LinearLayout>(R.id.save).setOnClickListener {
            SaveBitmapUtils.saveBmp2Gallery(
                convertViewToBitmap(findViewById<RelativeLayout>(R.id.gourp)),
                "健康${System.currentTimeMillis()}",this
            )
        }
        findViewById<LinearLayout>(R.id.wx).setOnClickListener {
            WxShareUtils.shareWeb(
                "",
                " ", " ", convertViewToBitmap(findViewById<RelativeLayout>(R.id.gourp)), 1
            )
        }
        findViewById<LinearLayout>(R.id.pyq).setOnClickListener {
            WxShareUtils.shareWeb(
                "",
                " ", " ", convertViewToBitmap(findViewById<RelativeLayout>(R.id.gourp)), 2
            )
        }

    }

}
