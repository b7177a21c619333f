/*
 * Uploads image and audio files and adds or updates comments, reporting through four LiveData
 * fields. Both uploads wrap the file in a multipart part named "file" and go to the same upLoadimg
 * endpoint. They differ only in content type and in which LiveData gets the "data" value read from
 * the reply. Both comment calls post the reply's message to the shared succeedLiveData, so its
 * observer cannot tell an add from an update. Every failure is shown as a toast and posted to
 * failLiveData.
 */
package com.calraro.holistichealth.ui.home.viewmodel;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;
import com.calraro.holistichealth.uilts.ToastUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class SpeakModel extends BaseViewModel {
    public MyLiveData<String> failLiveData = new MyLiveData<>();
    public MyLiveData<String> imgLiveData = new MyLiveData<>();
    public MyLiveData<String> aduioLiveData = new MyLiveData<>();
    public MyLiveData<String> succeedLiveData = new MyLiveData<>();

    //上传图片
    public void upLoadimg(String androidQToPath) {
        File file = null;
        try {
            file = new File(androidQToPath);
        } catch (Exception e) {

        }
        // The file is sent as image/jpg whatever its real format, and the part name "file" plus
        // the file's own name form the form-data header.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        HttpUtils.getHttpUtils().upLoadimg(body).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<ResponseBody>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // The reply body is read by JsonUtils.ResponseBodyToString with the field name
                // "data", and that string is what observers of imgLiveData receive.
                imgLiveData.setValue(JsonUtils.ResponseBodyToString(responseBody, "data"));
            }
        });
    }

    public void upaduioimg(String mPath) {
        File file = null;
        try {
            file = new File(mPath);
        } catch (Exception e) {
        }
        // Audio uses the generic octet-stream type but the same endpoint as images; only the
        // LiveData updated on success differs.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        HttpUtils.getHttpUtils().upLoadimg(body).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<ResponseBody>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                aduioLiveData.setValue(JsonUtils.ResponseBodyToString(responseBody, "data"));
            }
        });
    }



    /**
     * The caller provides the comment body as a string, which is passed to JsonUtils.toJson and
     * sent with the user token.
     */
    public void commentaddComment(String msg) {
     HttpUtils.getHttpUtils().commentaddComment(JsonUtils.toJson(msg),UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<BaseBean>() {
         @Override
         public void error(String msg) {
             ToastUtils.Toast(msg);
             failLiveData.setValue(msg);
         }

         @Override
         public void onNext(BaseBean baseBean) {
             // Only the server message is passed on; the rest of the BaseBean is dropped.
             succeedLiveData.setValue(baseBean.getMsg());
         }
     });
    }

    public void commentupdate(String msg) {
        HttpUtils.getHttpUtils().commentupdate(JsonUtils.toJson(msg),UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<BaseBean>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                succeedLiveData.setValue(baseBean.getMsg());
            }
        });
    }
}
