/*
 * Requests one page of comments for a given type and typeId and reports the outcome through two
 * LiveData fields. The parsed Commentbean goes to succeedLiveData; an error message is shown as a
 * toast and also goes to failLiveData.
 */
package com.calraro.holistichealth.ui.home.viewmodel;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.Commentbean;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;
import com.calraro.holistichealth.uilts.ToastUtils;

public class CommentlistModel extends BaseViewModel {
    public MyLiveData<String> failLiveData = new MyLiveData<>();
    public MyLiveData<Commentbean> succeedLiveData = new MyLiveData<>();

    public void getList(int page,int mType,int mTypeId) {
        // The request body is hand-built JSON sorted ascending with ten comments per page. For
        // page 2, type 1 and typeId 5 it carries "page": 2, "type": 1, "typeId": 5, with the
        // values inserted as plain numbers.
        String key = "{\n" +
                "  \"pageBO\": {\n" +
                "    \"asc\": true,\n" +
                "    \"page\": " + page + ",\n" +
                "    \"pageSize\": 10,\n" +
                "    \"sortFields\": \"\"\n" +
                "  },\n" +
                "  \"type\": " + mType + ",\n" +
                "  \"typeId\": " + mTypeId + "\n" +
                "}";
        HttpUtils.getHttpUtils().getcommentPageList(JsonUtils.toJson(key), UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<Commentbean>() {
            @Override
            public void error(String msg) {
                ToastUtils.Toast(msg);
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(Commentbean commentbean) {
                succeedLiveData.setValue(commentbean);

            }
        });

    }
}
