/*
 * Loads the detail of one article or one video from the server and publishes the outcome for a
 * screen to observe. Both request methods send the id with the stored user token and pass the
 * stream through the shared scheduler transformer. Both write into the same two LiveData fields,
 * so an observer holds the result of whichever call reported last.
 */
package com.calraro.holistichealth.ui;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.GetArticleDetail;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;

public class ArticleDetailModel extends BaseViewModel {

    public MyLiveData<GetArticleDetail> detailLiveData = new MyLiveData<>();
    /**
     * Receives the error message from either request, so success and failure reach observers
     * through separate fields.
     */
    public MyLiveData<String> failLiveData = new MyLiveData<>();

    public void articleDetail(int id) {
        HttpUtils.getHttpUtils().getArticleDetail(id, UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetArticleDetail>() {

            @Override
            public void error(String msg) {
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetArticleDetail responseBody) {
                detailLiveData.setValue(responseBody);
            }
        });
    }

    /**
     * Same flow as articleDetail but through the video endpoint, and the response is still
     * delivered as a GetArticleDetail.
     */
    public void articlevideoDetail(int id) {
        HttpUtils.getHttpUtils().getVideoDetail(id, UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetArticleDetail>() {

            @Override
            public void error(String msg) {
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetArticleDetail responseBody) {
                detailLiveData.setValue(responseBody);
            }
        });
    }

}
