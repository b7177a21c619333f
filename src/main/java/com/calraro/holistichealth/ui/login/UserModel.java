/*
 * Wraps the user-account requests (verification code, code login, rebinding, profile fetch and
 * update, logout, image upload) as Rx calls passed through RxUtils' scheduler helper, and reports
 * each outcome by setting a LiveData field instead of returning it. In each subscriber, onNext
 * checks the reply's success flag and posts to that method's own holder. A failed flag or a
 * request error goes to failLiveData or to a toast, depending on the method. Calls on the
 * signed-in account send UserConfig.getToken() with the request.
 */
package com.calraro.holistichealth.ui.login;

import androidx.lifecycle.MutableLiveData;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.bean.UserBean;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;
import com.calraro.holistichealth.uilts.ToastUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class UserModel extends BaseViewModel {
    /**
     * Created once at class load; newInstance hands back this same object every time, so callers
     * using it share all its LiveData fields.
     */
    private static UserModel instance = new UserModel();



    public MyLiveData<BaseBean> MobileCodeLiveData = new MyLiveData<>();
    public MutableLiveData<String> dictionaryLiveData = new MutableLiveData<>();
    public MyLiveData<BaseBean> ouLoginLiveData = new MyLiveData<>();
    public MyLiveData<BaseBean> upUserDataLiveData = new MyLiveData<>();
    public MyLiveData<UserBean> UserBeanLiveData = new MyLiveData<>();
    public MyLiveData<UserBean> UserinfoLiveData = new MyLiveData<>();
    public MyLiveData<String> failLiveData = new MyLiveData<>();
    public MyLiveData<String> imgfailLiveData = new MyLiveData<>();
    public MyLiveData<String> imgLiveData = new MyLiveData<>();

    public static UserModel newInstance() {
        return instance;
    }
    /**
     * On success the whole BaseBean goes to MobileCodeLiveData; failed replies and request errors
     * are only toasted, so no holder is set on failure.
     */
    public void getMobileCode(String mUserName) {
        HttpUtils.getHttpUtils().getMobileCode(mUserName).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<BaseBean>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);

            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getSuccess()) {
                    MobileCodeLiveData.setValue(baseBean);
                } else ToastUtils.Toast(baseBean.getMsg());
            }
        });
    }
    /**
     * userName and code travel as one JSON string built from the map; a successful UserBean goes
     * to UserBeanLiveData, while a failed flag or request error puts the message in failLiveData.
     */
    public void login(String mUserName,String mCode) {
        HashMap<String,Object> params =new HashMap<>();

        params.put("userName",mUserName);
        params.put("code",mCode);
        HttpUtils.getHttpUtils().login(JsonUtils.toJson(params)).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<UserBean>() {
            @Override
            public void error(String msg) {
                failLiveData.setValue(msg);

            }

            @Override
            public void onNext(UserBean baseBean) {
                if (baseBean.getSuccess()) {
                    UserBeanLiveData.setValue(baseBean);
                } else failLiveData.setValue(baseBean.getMsg());
            }
        });
    }
    /**
     * Same JSON shape as login plus the token; success posts to ouLoginLiveData, the holder logOut
     * also uses, while request errors toast instead of setting failLiveData.
     */
    public void bindNew(String mUserName, String mCode) {
        HashMap<String,Object> params =new HashMap<>();

        params.put("userName",mUserName);
        params.put("code",mCode);
        HttpUtils.getHttpUtils().bindNew(JsonUtils.toJson(params),UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<BaseBean>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);

            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getSuccess()) {
                    ouLoginLiveData.setValue(baseBean);
                } else failLiveData.setValue(baseBean.getMsg());
            }
        });
    }
    /**
     * Success goes to UserinfoLiveData and a failed flag to failLiveData; a request error posts
     * nothing.
     */
    public void userInfo() {
        HttpUtils.getHttpUtils().userInfo(UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<UserBean>() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void onNext(UserBean baseBean) {
                if (baseBean.getSuccess()) {
                    UserinfoLiveData.setValue(baseBean);
                } else failLiveData.setValue(baseBean.getMsg());
            }
        });
    }
    public void logOut() {
        HttpUtils.getHttpUtils().logout(UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<BaseBean>() {
            @Override
            public void error(String msg) {
                failLiveData.setValue(msg);

            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getSuccess()) {
                    ouLoginLiveData.setValue(baseBean);
                } else failLiveData.setValue(baseBean.getMsg());
            }
        });
    }

    /**
     * The file at the path is sent as multipart field "file" with type image/jpg and its own name.
     * The reply has no success flag check: the raw body goes through
     * JsonUtils.ResponseBodyToString with key "data" and that string is posted to imgLiveData,
     * while errors go to imgfailLiveData.
     */
    public void upLoadimg(String androidQToPath) {
        File file = null;
        try {
            file = new File(androidQToPath);
        } catch (Exception e) {

        }

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);

        //requestBody是封装的请求数据，"file"是服务端解析的字节流的key,filename是文件名
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        HttpUtils.getHttpUtils().upLoadimg(body)
                .compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<ResponseBody>() {
            @Override
            public void error(String msg) {
                imgfailLiveData.setValue(msg);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                imgLiveData.setValue(JsonUtils.ResponseBodyToString(responseBody, "data"));
            }
        });
    }
    /**
     * The caller's map is sent as given, with the token; success posts to upUserDataLiveData.
     */
    public void userUpdate(HashMap<String,Object> mMap) {
        HttpUtils.getHttpUtils().userUpdate(mMap,UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<BaseBean>() {
            @Override
            public void error(String msg) {
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getSuccess()) {
                    upUserDataLiveData.setValue(baseBean);
                } else failLiveData.setValue(baseBean.getMsg());
            }
        });
    }
}
