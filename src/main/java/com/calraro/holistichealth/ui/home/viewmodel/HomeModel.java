/*
 * Holds the home screen's network calls. Each call sends a request through HttpUtils, some with
 * the user token, and posts the parsed reply into its own LiveData field. Every failure shares
 * failLiveData, so its observer cannot tell which call failed; all calls except getWeb also show
 * the message as a toast. The two list queries build their JSON bodies by string concatenation.
 * exhibitDatapageList chooses among four body shapes by type and by whether data is empty, and
 * getAssistantCount sends a column's assistant entries as a string array.
 */
package com.calraro.holistichealth.ui.home.viewmodel;

import android.util.Log;

import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.bean.Explain;
import com.calraro.holistichealth.bean.GetAssistantCount;
import com.calraro.holistichealth.bean.GetColumnDetail;
import com.calraro.holistichealth.bean.GetColumnList;
import com.calraro.holistichealth.bean.ShowKeyBean;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;
import com.calraro.holistichealth.uilts.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class HomeModel extends BaseViewModel {
    public MyLiveData<GetColumnList> getColumnListLiveData = new MyLiveData<>();
    public MyLiveData<GetColumnDetail> getColumnDetailLiveData = new MyLiveData<>();
    public MyLiveData<Explain> getexplainDetail = new MyLiveData<>();
    public MyLiveData<String> failLiveData = new MyLiveData<>();
    public MyLiveData<GetAssistantCount> getAssistantCount = new MyLiveData<>();
    public MyLiveData<BaseBean> userFormDataadd = new MyLiveData<>();
    public MyLiveData<ShowKeyBean> exhibitDatapageList = new MyLiveData<>();

    public void getColumnList() {
        // Unlike most calls here, the column list is requested without the user token.
        HttpUtils.getHttpUtils().getColumnList().compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetColumnList>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetColumnList getColumnList) {
                getColumnListLiveData.setValue(getColumnList);
            }
        });

    }

    //获取栏目详情
    public void getColumnDetail(int ColumnId) {
        // Requests the detail of one column; its ColumnAssistantBean entries are the kind of list
        // that getAssistantCount takes.
        HttpUtils.getHttpUtils().getColumnDetail(ColumnId, UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetColumnDetail>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetColumnDetail columnDetail) {
                getColumnDetailLiveData.setValue(columnDetail);

            }
        });

    }

    public void getexplainDetail(int id) {
        // Fetches one Explain by id and posts it to getexplainDetail, the LiveData that shares the
        // method's name.
        HttpUtils.getHttpUtils().getexplainDetail(id, UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<Explain>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(Explain explain) {
                getexplainDetail.setValue(explain);
            }
        });

    }

    public void getWeb(String id) {
        // The reply body is ignored on success; only a failure has an effect, and it reaches
        // failLiveData without a toast.
        HttpUtils.getHttpUtils().getWeb(id).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<ResponseBody>() {
            @Override
            public void error(String msg) {
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                //静默返回
            }
        });

    }

    public void userFormDataadd(String body) {
        // The caller supplies the whole request body as a string, which is passed to
        // JsonUtils.toJson as given.
        HttpUtils.getHttpUtils().userFormDataadd(JsonUtils.toJson(body), UserConfig.getToken()).compose(RxUtils
                .rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<BaseBean>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                userFormDataadd.setValue(baseBean);
            }
        });

    }

    /**
     * Builds the search body in one of four shapes. Type 1 adds columnId, and any other type
     * leaves it out. An empty data list sends an empty searchField plus "key" holding mStrtitle. A
     * non-empty list sends searchField with one pair for each entry whose selectv is not blank,
     * and no "key" at all. The page size is fixed at ten.
     */
    public void exhibitDatapageList(int ColumnId, int page, ArrayList<ShowKeyBean.ListBean> data, int type, String mStrtitle) {
        String key = null;
        if (type == 1) {
            // data must not be null, since size() is called on it before any check.
            if (data.size() <= 0) {
                // Gson.toJson quotes and escapes the title, so a title containing a quote still
                // gives valid JSON, and a null title becomes the literal null.
                key = "{\n" +
                        "  \"columnId\": " + ColumnId + ",\n" +
                        "  \"pageBO\": {\n" +
                        "    \"asc\": true,\n" +
                        "    \"page\": " + page + ",\n" +
                        "    \"pageSize\": 10,\n" +
                        "    \"sortFields\": \"\"\n" +
                        "  },\n" +
                        "  \"searchField\": {  }\n" +
                        ",  \"type\": " + type + ",\n" +
                        "  \"key\": " + new Gson().toJson(mStrtitle) + "\n" +
                        "}";
            } else {
                StringBuffer builder = new StringBuffer();
                for (int i=0;i<data.size();i++){
                    // Blank selections are skipped. The key goes in as raw text between quotes,
                    // while the value is encoded by Gson, so entries a="x" and b="" give "a":"x",
                    // before the comma is trimmed.
                    if (!StringUtil.isBlank(data.get(i).getSelectv())) {
                        builder.append("\"");
                        builder.append(data.get(i).getKey());
                        builder.append("\"");
                        builder.append(":");
                        builder.append(new Gson().toJson(data.get(i).getSelectv()));
                        builder.append(",");
                    }

                }
                // 去掉末尾多余的逗号
                if (builder.length() > 0) {
                    // Drops the trailing comma left by the last pair, turning "a":"x", into
                    // "a":"x". When every selection is blank the builder stays empty and
                    // searchField is sent as {}.
                    builder.replace(builder.length() - 1, builder.length(), "");
                }
                // Even when every selection was blank, this shape leaves out "key", unlike the
                // empty-list branch.
                key = "{\n" +
                        "  \"columnId\": "+ColumnId+",\n" +
                        "  \"pageBO\": {\n" +
                        "    \"asc\": true,\n" +
                        "    \"page\": "+page+",\n" +
                        "    \"pageSize\": 10,\n" +
                        "    \"sortFields\": \"\"\n" +
                        "  },\n" +
                        "  \"type\": "+type+",\n" +
                        "  \"searchField\": {   " + builder + " }\n" +
                        "}";

            }
        } else {
            // The same two shapes as above but without columnId, used for every type other than 1.
            if (data.size() <= 0) {
                key = "{\n" +
                        "  \"pageBO\": {\n" +
                        "    \"asc\": true,\n" +
                        "    \"page\": " + page + ",\n" +
                        "    \"pageSize\": 10,\n" +
                        "    \"sortFields\": \"\"\n" +
                        "  },\n" +
                        "  \"searchField\": {  }\n" +
                        ",  \"type\": " + type + ",\n" +
                        "  \"key\": " + new Gson().toJson(mStrtitle) + "\n" +
                        "}";
            } else {


                // The same pair building and comma trim as in the type 1 branch.
                StringBuffer builder = new StringBuffer();
                for (int i=0;i<data.size();i++){
                    if (!StringUtil.isBlank(data.get(i).getSelectv())) {
                        builder.append("\"");
                        builder.append(data.get(i).getKey());
                        builder.append("\"");
                        builder.append(":");
                        builder.append(new Gson().toJson(data.get(i).getSelectv()));
                        builder.append(",");
                    }

                }
                // 去掉末尾多余的逗号
                if (builder.length() > 0) {
                    builder.replace(builder.length() - 1, builder.length(), "");
                }
                key = "{\n" +
                        "  \"pageBO\": {\n" +
                        "    \"asc\": true,\n" +
                        "    \"page\": " + page + ",\n" +
                        "    \"pageSize\": 10,\n" +
                        "    \"sortFields\": \"\"\n" +
                        "  },\n" +
                        "  \"type\": " + type + ",\n" +
                        "  \"searchField\": {   " + builder + " }\n" +
                        "}";
            }
        }


        HttpUtils.getHttpUtils().exhibitDatapageList(JsonUtils.toJson(key), UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<ShowKeyBean>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(ShowKeyBean showKeyBean) {
                Log.e("sss", "onNext: " + showKeyBean);
                exhibitDatapageList.setValue(showKeyBean);
            }
        });

    }

    /**
     * Sends columnId together with a "skus" array made of each assistant entry's getConent value,
     * in list order. Two entries A and B give ["A","B"], and an empty list gives [].
     */
    public void getAssistantCount(List<GetColumnDetail.DataBean.ColumnAssistantBean> content, int columnId
                                      ) {
        StringBuffer builder = new StringBuffer();
        builder.append("[");
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < content.size(); i++) {
            builder.append("\"");
            builder.append(content.get(i).getConent());
            builder.append("\"");
            // A comma goes after every element except the last, so no trimming is needed here,
            // unlike in exhibitDatapageList.
            if (i != content.size() - 1) {
                builder.append(",");
            }
            strings.add(content.get(i).getConent());
        }
        builder.append("]");
        String key = "{\n" +
                "\t\"columnId\":" + columnId + ",\n" +
                "\t\"skus\": " + builder.toString() + " }";
        HttpUtils.getHttpUtils().getAssistantCount(JsonUtils.toJson(key), UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetAssistantCount>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetAssistantCount assistantCount) {
                getAssistantCount.setValue(assistantCount);
            }
        });
    }
}
