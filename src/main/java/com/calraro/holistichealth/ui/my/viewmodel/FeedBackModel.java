/*
 * Sends feedback text with the stored user token and reports the result through two LiveData
 * fields. A reply whose success flag is true goes to mFeedBackModelLiveData. A reply that reports
 * failure and an error from the observer both go to failLiveData, and an error is also shown as a
 * toast.
 */
package com.calraro.holistichealth.ui.my.viewmodel;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;
import com.calraro.holistichealth.uilts.ToastUtils;

public class FeedBackModel extends BaseViewModel {
    /**
     * Receives only replies whose success flag is true.
     */
    public MyLiveData<BaseBean> mFeedBackModelLiveData = new MyLiveData<>();

    /**
     * Carries both the observer's error messages and the messages of replies marked unsuccessful.
     */
    public MyLiveData<String> failLiveData = new MyLiveData<>();

    public void sendFeedBack(String content){
        // The content string is passed to the request unchanged, and the token is read from
        // UserConfig on each call.
        HttpUtils.getHttpUtils().feedback(content, UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<BaseBean>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(BaseBean s) {

                        // A reply that arrives but reports failure publishes its message on
                        // failLiveData.
                        if (s.getSuccess()) {
                            mFeedBackModelLiveData.setValue(s);
                        } else {
                            failLiveData.setValue(s.getMsg());
                        }
                    }
                });
    }
}
