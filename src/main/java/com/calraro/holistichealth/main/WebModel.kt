/*
 * Fetches a dictionary entry for a key. The request goes out with the user token through
 * HttpUtils, with schedulers applied by RxUtils. On success the "data" part of the response body
 * becomes a string in dictionaryLiveData, which WebActivity observes and renders. On failure the
 * error message is posted to failLiveData.
 */
package com.calraro.holistichealth.main

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.calraro.holistichealth.base.BaseViewModel
import com.calraro.holistichealth.base.UserConfig
import com.calraro.holistichealth.net.BaseNoObserver
import com.calraro.holistichealth.net.HttpUtils
import com.calraro.holistichealth.net.JsonUtils
import com.calraro.holistichealth.net.RxUtils
import com.calraro.holistichealth.uilts.MyLiveData
import okhttp3.ResponseBody

class WebModel:BaseViewModel() {
    var failLiveData = MyLiveData<String>()
    var dictionaryLiveData = MutableLiveData<String>()
    fun dictionary(key:String?) {
        HttpUtils.getHttpUtils().dictionary(key,UserConfig.getToken())
            .compose(RxUtils.rxObserableSchedulerHelper())
            .subscribe(object : BaseNoObserver<ResponseBody>(){
                override fun error(msg: String) {
                    // Setting value directly needs the main thread, which the RxUtils scheduler
                    // helper is relied on to provide.
                    failLiveData.value = msg
                }
                override fun onNext(body: ResponseBody) {
                    // Only the "data" field is kept; the rest of the response body is discarded.
                    dictionaryLiveData.value = JsonUtils.ResponseBodyToString(body,"data")
                    Log.e("sadsdad", "onNext: ", )
                }
            })
    }
}
