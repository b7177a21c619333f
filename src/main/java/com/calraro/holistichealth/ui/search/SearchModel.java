/*
 * ViewModel that sends three remote search requests and hands the outcomes to observers through
 * MyLiveData fields. Each request goes through RxUtils' scheduler helper and subscribes with a
 * BaseNoObserver. onNext puts the response into the LiveData for that request, and error puts the
 * message into the shared failLiveData. columnindexSearch and btnSearch use the main HttpUtils
 * client and add the UserConfig token. BaiduSearch uses the separate client from getBaiDuHttpUtils
 * and sends no token.
 */
package com.calraro.holistichealth.ui.search;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.BtnSearch;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.DaiDuBean;
import com.calraro.holistichealth.bean.IndexSearch;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;

public class SearchModel extends BaseViewModel {

    /**
     * Shared by all three requests, so an observer of this field cannot tell from it which call
     * failed.
     */
    public MyLiveData<String> failLiveData = new MyLiveData<>();
    public MyLiveData<DaiDuBean> baiduSearchData = new MyLiveData<>();
    public MyLiveData<IndexSearch> indexSearchSearchData = new MyLiveData<>();
    public MyLiveData<BtnSearch> btnSearch = new MyLiveData<>();

    /**
     * Sends the keyword with the user token and publishes the IndexSearch result in
     * indexSearchSearchData.
     */
    public void columnindexSearch(String key) {
        HttpUtils.getHttpUtils()
                .columnindexSearch(key, UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<IndexSearch>() {
                    @Override
                    public void error(String msg) {
                        failLiveData.setValue(msg);

                    }

                    @Override
                    public void onNext(IndexSearch baseBean) {
                        indexSearchSearchData.setValue(baseBean);
                    }


                });
    }
    /**
     * Passes id and key unchanged with the token; the BtnSearch response goes to btnSearch.
     */
    public void btnSearch(int id,String key) {
        HttpUtils.getHttpUtils()
                .btnSearch(id,key, UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<BtnSearch>() {
                    @Override
                    public void error(String msg) {
                        failLiveData.setValue(msg);

                    }

                    @Override
                    public void onNext(BtnSearch baseBean) {
                        btnSearch.setValue(baseBean);
                    }
                });
    }

    /**
     * page and pagesize are passed unchanged to the request, so the caller chooses the paging.
     */
    public void BaiduSearch(String key, int page,int pagesize) {
        HttpUtils.getBaiDuHttpUtils()
                .BaiduSearch( key,page,pagesize)
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<DaiDuBean>() {
                    @Override
                    public void error(String msg) {
                        failLiveData.setValue(msg);

                    }

                    @Override
                    public void onNext(DaiDuBean daiDuBean) {
                        baiduSearchData.setValue(daiDuBean);
                    }


                });
    }



}
