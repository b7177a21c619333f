/*
 * Asks the server for the GetExcelUrl of a column, sending the column id with the user token. The
 * result goes to succeedLiveData, or the error message goes to failLiveData.
 */
package com.calraro.holistichealth.ui.home.viewmodel;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.GetExcelUrl;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;

public class ExcelModel extends BaseViewModel {
    public MyLiveData<String> failLiveData = new MyLiveData<>();
    public MyLiveData<GetExcelUrl> succeedLiveData = new MyLiveData<>();
    public void getExcelUrl(int ColumnId) {
        HttpUtils.getHttpUtils().getExcelUrl(ColumnId,UserConfig.getToken()
        ).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetExcelUrl>() {
            @Override
            public void error(String msg) {
                // Unlike most calls in the other home view models, a failure shows no toast here,
                // so the observer of failLiveData has to report it.
                failLiveData.setValue(msg);
            }

            @Override
            public void onNext(GetExcelUrl excelUrl) {
                succeedLiveData.setValue(excelUrl);
            }
        });

    }

}
