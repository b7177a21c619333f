/*
 * Runs two image-picking flows that each begin with an XXPermissions request and open
 * PictureSelector only when every requested permission is granted. The gallery flow is limited to
 * images and a single selection and loads thumbnails with GlideEngine. The camera flow captures an
 * image. Both hand the resulting media list to the Imagemonitor passed into that call. A denied
 * permission or a cancelled pick produces no callback at all, so callers cannot tell either case
 * from no answer.
 */
package com.calraro.holistichealth.uilts

import android.Manifest
import android.app.Activity
import android.content.Context

import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.util.ArrayList

class PictureMytoUilts {
    var mImagemonitor: Imagemonitor? = null
    fun setImagemonitor(mImagemonitor: Imagemonitor?) {
        this.mImagemonitor = mImagemonitor
    }



    /**
     * Called with the list PictureSelector returns after a successful pick or capture.
     */
    interface Imagemonitor {
        fun image(result: ArrayList<LocalMedia>)
    }

    /**
     * 获取相册图片
     */
    fun getMapDepot(baseActvtity: Activity, context: Context, mImagemonitor: Imagemonitor) {
        // If any of the two permissions is refused, allGranted is false and the request ends
        // silently.
        XXPermissions.with(baseActvtity)
            .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .permission(Manifest.permission.RECORD_AUDIO)
            .request { permissions: List<String?>?, allGranted: Boolean ->
                if (allGranted) {
                    // The gallery is limited to images and to one selection, so a normal result
                    // list holds a single entry.
                    PictureSelector.create(context)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine())
                        .setMaxSelectNum(1)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {

                            override fun onResult(result: ArrayList<LocalMedia>) {
                                mImagemonitor.image(result)
                            }

                            // Cancellation is swallowed; the listener is not told.
                            override fun onCancel() {}
                        })
                }
            }
    }

    /**
     * 获取相机图片
     */
    fun getPhotograph(baseActvtity: Activity, context: Context, mImagemonitor: Imagemonitor) {
        // Asks for the same two permissions as the gallery flow, plus CAMERA; all three must be
        // granted.
        XXPermissions.with(baseActvtity)
            .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .permission(Manifest.permission.RECORD_AUDIO)
            .permission(Manifest.permission.CAMERA)
            .request { permissions: List<String?>?, allGranted: Boolean ->
                if (allGranted) {
                    // The camera path sets no image engine or selection limit, unlike the gallery
                    // path.
                    PictureSelector.create(context)
                        .openCamera(SelectMimeType.ofImage())
                        .forResult(object : OnResultCallbackListener<LocalMedia> {

                            override fun onResult(result: ArrayList<LocalMedia>) {
                                mImagemonitor.image(result)
                            }

                            override fun onCancel() {}
                        })
                }
            }
    }
}
