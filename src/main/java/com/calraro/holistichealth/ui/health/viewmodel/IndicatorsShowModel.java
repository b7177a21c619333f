/*
 * Keeps one shared instance plus a static LiveData. getdata requests test data and posts the
 * decoded TestBean to sLikedNumber, and because that field is static, every observer anywhere in
 * the app sees the same value.
 */
package com.calraro.holistichealth.ui.health.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.bean.TestBean;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.RxUtils;

public class IndicatorsShowModel extends BaseViewModel {
    /**
     * The private constructor and the eagerly created static instance mean newInstance returns the
     * same object on every call.
     */
    private IndicatorsShowModel() {

    }

    private static IndicatorsShowModel instance = new IndicatorsShowModel();

    public static IndicatorsShowModel newInstance() {
        return instance;
    }

    public static MutableLiveData<TestBean> sLikedNumber = new MutableLiveData<>();

    public static void getdata() {
        HttpUtils.getHttpUtils().getData().compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<TestBean>() {

            @Override
            public void error(String msg) {

            }

            @Override
            public void onNext(TestBean testBean) {
                Log.d("yyy", testBean.getErrorCode() + "");
                sLikedNumber.setValue(testBean);
            }
        });
    }
}
