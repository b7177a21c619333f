/*
 * Fetches and submits health-plan data for the health screens: evaluation controls, portrait
 * templates, standard values, the health plan, daily and weekly plan actuals, paged measurement
 * indicators and the option list. Each public method fires one request with the stored user token,
 * applies RxUtils' scheduler helper, and posts the decoded response to its own MyLiveData. The UI
 * observes these fields, so results arrive asynchronously and calls can be made in any order.
 */
package com.calraro.holistichealth.ui.health.viewmodel;

import android.util.Log;

import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.bean.GetControlsByType;
import com.calraro.holistichealth.bean.GetHealthPlan;
import com.calraro.holistichealth.bean.GetHealthSkus;
import com.calraro.holistichealth.bean.GetMeasureList;
import com.calraro.holistichealth.bean.GetPlanActualList;
import com.calraro.holistichealth.bean.GetportraitTemplate;
import com.calraro.holistichealth.bean.HealthStandard;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;
import com.calraro.holistichealth.uilts.ToastUtils;

public class HealthModel extends BaseViewModel {
    /**
     * One channel is shared by the failing requests here, so an observer sees the message but not
     * which request produced it.
     */
    public MyLiveData<String> failLiveData = new MyLiveData<>();
    /**
     * Receives the getControlsByType response.
     */
    public MyLiveData<GetControlsByType> getAssistantCount = new MyLiveData<>();
    public MyLiveData<GetportraitTemplate> getportraitTemplateList = new MyLiveData<>();
    public MyLiveData<HealthStandard> getListhealthStandard = new MyLiveData<>();
    public MyLiveData<GetHealthPlan> getHealthPlan = new MyLiveData<>();
    public MyLiveData<BaseBean> addHealPlanData = new MyLiveData<>();
    public MyLiveData<GetMeasureList> getMeasureList = new MyLiveData<>();
    public MyLiveData<GetPlanActualList> getPlanActualList = new MyLiveData<>();
    /**
     * Filled only by getHealthSkus.
     */
    public MyLiveData<GetHealthSkus> getHealthSkusList = new MyLiveData<>();


    //获取评估项
    public void getControlsByType(int key) {
        HttpUtils.getHttpUtils().getControlsByType(key, UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetControlsByType>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetControlsByType s) {
                getAssistantCount.setValue(s);

            }
        });
    }
    //获取评估项
    public void getportraitTemplateList() {
        HttpUtils.getHttpUtils().getportraitTemplateList(UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetportraitTemplate>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetportraitTemplate s) {
                getportraitTemplateList.setValue(s);
                Log.e("sads", "onNext:sasdasdasdasd" );

            }
        });
    }
    //获取健康计划
    public void getHealPlan() {
        HttpUtils.getHttpUtils().getHealPlan(UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetHealthPlan>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetHealthPlan s) {
                getHealthPlan.setValue(s);
                Log.e("sads", "onNext:sasdasdasdasd" );

            }
        });
    }

    //获取标准值列表
    public void getListhealthStandard() {
        HttpUtils.getHttpUtils().getListhealthStandard(UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<HealthStandard>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(HealthStandard s) {
                getListhealthStandard.setValue(s);

            }
        });
    }

    //获取日，周计划
    public void getPlanActualList(int type, String starttime, String endtime) {
        // Two body shapes are used. With a blank starttime, only pid and type are sent and endtime
        // is ignored. Otherwise both times are sent as quoted strings, so type 2 with start "s"
        // and end "e" gives {"endTime":"e","pid":0,"startTime":"s","type":2}. pid is 0 in both
        // shapes.
        String s;
        // Blankness is decided by StringUtil.isBlank, and only starttime is checked.
        if (StringUtil.isBlank(starttime)) {
            s = "  {\n" +
                    "      \"pid\": 0,\n" +
                    "      \"type\": " + type + "\n" +
                    "    }";
        } else {
            s = "{\n" +
                    "  \"endTime\": \"" + endtime + "\",\n" +
                    "  \"pid\": 0, \n" +
                    "  \"startTime\": \"" + starttime + "\",\n" +
                    "  \"type\": " + type + "\n" +
                    "}";
        }

        HttpUtils.getHttpUtils().getPlanActualList(JsonUtils.toJson(s), UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetPlanActualList>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetPlanActualList s) {
                getPlanActualList.setValue(s);

            }
        });
    }

    //添加健康计划
    public void addHealPlanData(String s) {
        // The caller must pass the complete JSON body, because s goes to JsonUtils.toJson
        // unchanged, just as the strings built by the other methods here do.
        HttpUtils.getHttpUtils().addHealPlanData(JsonUtils.toJson(s), UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<BaseBean>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(BaseBean s) {
                addHealPlanData.setValue(s);
            }
        });
    }


    //更新指标集合
    public void getMeasureList(int page, int type, String start, String end) {
        // Requests one page of indicators, with a fixed page size of 10 in ascending order,
        // between start and end for the given type. For example, page 3 and type 1 give pageBO
        // {"asc": true, "page": 3, "pageSize": 10} and "type": 1. start and end are inserted
        // without a blank check, so Java concatenation turns a null into the quoted text "null".
        String s = "" +
                "{\n" +
                "  \"endTime\": \"" + end + "\",\n" +
                "  \"startTime\": \"" + start + "\",\n" +
                "  \"pageBO\": {\n" +
                "    \"asc\": true,\n" +
                "    \"page\": " + page + ",\n" +
                "    \"pageSize\": 10\n" +
                "  },\n" +
                "  \"type\": " + type + "\n" +
                "}";
        HttpUtils.getHttpUtils().getMeasureList(JsonUtils.toJson(s), UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<GetMeasureList>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(GetMeasureList s) {
                        getMeasureList.setValue(s);
                    }
                });

    }


    //获取选项集合
    public void getHealthSkus() {
        HttpUtils.getHttpUtils().getHealthSkus(UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<GetHealthSkus>() {


                    @Override
                    public void error(String msg) {
                        // Failures here only show a toast. failLiveData is not posted, so its
                        // observers see nothing from this request.
                        ToastUtils.Toast(msg);
                    }

                    @Override
                    public void onNext(GetHealthSkus getHealthSkus) {
                        getHealthSkusList.setValue(getHealthSkus);
                    }
                });
    }
}
