/*
 * Fetches a TestBean through HttpUtils and publishes it in shared static LiveData. Any observer of
 * sLikedNumber receives each successful result. On error, nothing is published and the last value
 * stays.
 */
package com.calraro.holistichealth.main;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.calraro.holistichealth.bean.TestBean;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.RxUtils;

public class ModelHttpUilts {


    /**
     * This is static, so every observer across the app shares one value. Each getdata call that
     * succeeds replaces it.
     */
    public static MutableLiveData<TestBean> sLikedNumber =
           new MutableLiveData<>();

    public static void getdata(){
        HttpUtils.getHttpUtils().getData().compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<TestBean>() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void onNext(TestBean testBean) {
                Log.d("yyy",""+testBean.getErrorCode());
             // setValue has to run on the main thread, so it depends on the thread that RxUtils's
             // scheduler helper delivers onNext on.
             sLikedNumber.setValue(testBean);
            }

        });
    }
}
