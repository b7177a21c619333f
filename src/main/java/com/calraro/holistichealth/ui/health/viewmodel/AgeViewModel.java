/*
 * Requests symptom risk prediction options from the server and publishes each response to a
 * MyLiveData that the screen observes. Each call sends the stored user token, goes through
 * RxUtils' scheduler helper, and posts any failure message to failLiveData. First-level options
 * and the risk list share one output field, while second-level options have their own.
 */
package com.calraro.holistichealth.ui.health.viewmodel;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.GetControlsByType;
import com.calraro.holistichealth.bean.GetOneLevelHealthItem;
import com.calraro.holistichealth.bean.GetportraitTemplate;
import com.calraro.holistichealth.bean.HealthStandard;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;
import com.calraro.holistichealth.uilts.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgeViewModel extends BaseViewModel {
    public MyLiveData<String> failLiveData = new MyLiveData<>();
    public MyLiveData<GetControlsByType> getAssistantCount = new MyLiveData<>();
    public MyLiveData<GetportraitTemplate> getportraitTemplateList = new MyLiveData<>();
    public MyLiveData<GetOneLevelHealthItem> getOneLevelHealthItem = new MyLiveData<>();
    public MyLiveData<GetOneLevelHealthItem> getSecondLevelHealthItem = new MyLiveData<>();
    //获取症状风险预测的一级选项
    public void getOneLevelHealthItem(List<Integer> ids) {
        HttpUtils.getHttpUtils().getOneLevelHealthItem(ids, UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetOneLevelHealthItem>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetOneLevelHealthItem s) {
                getOneLevelHealthItem.setValue(s);
            }
        });

    }

    /**
     * Builds a JSON body in which each option's name becomes a key mapped to its selected value,
     * and mid becomes itemId.
     */
    public void getSecondLevelHealthItem(ArrayList<HealthStandard.DataBean.SkusBean> mfilling, int mid) {
        HashMap<String, String> selectSku = new HashMap<>();
        // Options with the same name collapse, because a later put overwrites the earlier entry in
        // the map.
        for (int i = 0; i < mfilling.size(); i++) {
            selectSku.put(mfilling.get(i).getName(), mfilling.get(i).getSelectv());
        }
        // For options A=x and B=y with mid 5, the body is {"itemId": 5, "selectSku":
        // {"A":"x","B":"y"}}. Gson writes the map, so key order follows HashMap iteration rather
        // than list order.
        String s = "{\n" +
                "  \"itemId\": " + mid + ",\n" +
                "  \"selectSku\": " + new Gson().toJson(selectSku) + "\n" +
                "}";
        HttpUtils.getHttpUtils().getSecondLevelHealthItem(JsonUtils.toJson(s), UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetOneLevelHealthItem>() {
            @Override
            public void error(String msg) {
                // On failure this request sets failLiveData without showing a toast.
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetOneLevelHealthItem s) {
                getSecondLevelHealthItem.setValue(s);
            }
        });

    }

    //获取风险集合
    public void getRiskItemList() {
        // The result is posted to getOneLevelHealthItem, the same field the first-level request
        // fills. An observer of that field therefore receives both kinds of response and cannot
        // tell them apart.
        HttpUtils.getHttpUtils().getRiskItemList(UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetOneLevelHealthItem>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetOneLevelHealthItem s) {
                getOneLevelHealthItem.setValue(s);
            }
        });
    }
}
