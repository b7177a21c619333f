/*
 * Builds JSON bodies for paged article, video and book list requests and fetches the category
 * list. All three paged requests publish to articleLiveData, so an observer only sees the latest
 * response and cannot tell which kind it is. The category list goes to getcategoryList, which
 * ParticipationFragment observes. Every failure shows a toast and sets failLiveData.
 */
package com.calraro.holistichealth.ui.participation.viewmodel;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.ArticlegetPageListBean;
import com.calraro.holistichealth.bean.GetcategoryList;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;
import com.calraro.holistichealth.uilts.ToastUtils;

import org.json.JSONObject;

public class ParticipationModel extends BaseViewModel {
    public MyLiveData<ArticlegetPageListBean> articleLiveData = new MyLiveData<>();
    public MyLiveData<GetcategoryList> getcategoryList = new MyLiveData<>();

    public MyLiveData<String> failLiveData = new MyLiveData<>();

    // escapes a value for use inside a JSON string literal, without the surrounding quotes
    private static String escapeJson(String value) {
        // JSONObject.quote adds surrounding quotes and escapes the content; the substring then
        // drops the first and last character. For example, a"b becomes "a\"b", and the result is
        // a\"b. Through String.valueOf, a null name becomes the text null.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    public void getarticleList(int categoryId,int page,String name) {
        // categoryId and page go in as bare numbers and only name is escaped. The page size is
        // fixed at 10, ascending, with empty sortFields. Unlike the video and book bodies, it has
        // no shelfStatus.
        String userJson = " {\n" +
                "            \"categoryId\": "+categoryId+",\n" +
                "                \"name\": \""+escapeJson(name)+"\",\n" +
                "                \"pageBO\": {\n" +
                "            \"asc\": true,\n" +
                "                    \"page\": "+page+",\n" +
                "                    \"pageSize\": 10,\n" +
                "                    \"sortFields\": \"\"\n" +
                "        } \n" +
                "        }";
        HttpUtils.getHttpUtils().articlegetPageList( JsonUtils.toJson(userJson),UserConfig.getToken() ).compose(RxUtils.rxObserableSchedulerHelper()).
                subscribe(new BaseNoObserver<ArticlegetPageListBean>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(ArticlegetPageListBean articlegetPageListBean) {
                        articleLiveData.setValue(articlegetPageListBean);
                    }
                });
    }

    /**
     * Takes the same body as the article request, plus shelfStatus 0.
     */
    public void getvideoList(int categoryId,int page,String name) {
        String userJson = " {\n" +
                "            \"categoryId\": "+categoryId+",\n" +
                "                \"name\": \""+escapeJson(name)+"\",\n" +
                "                \"pageBO\": {\n" +
                "            \"asc\": true,\n" +
                "                    \"page\": "+page+",\n" +
                "                    \"pageSize\": 10,\n" +
                "                    \"sortFields\": \"\"\n" +
                "        },\n" +
                "            \"shelfStatus\": 0\n" +
                "        }";
        // The result is published to articleLiveData, the same field used by the article request.
        HttpUtils.getHttpUtils().getVideoList( JsonUtils.toJson(userJson),UserConfig.getToken() ).compose(RxUtils.rxObserableSchedulerHelper()).
                subscribe(new BaseNoObserver<ArticlegetPageListBean>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(ArticlegetPageListBean articlegetPageListBean) {
                        articleLiveData.setValue(articlegetPageListBean);
                    }
                });
    }

    /**
     * The body is identical to getvideoList's; only the endpoint differs, and the result also goes
     * to articleLiveData.
     */
    public void getbookList(int categoryId,int page,String name) {
        String userJson = " {\n" +
                "            \"categoryId\": "+categoryId+",\n" +
                "                \"name\": \""+escapeJson(name)+"\",\n" +
                "                \"pageBO\": {\n" +
                "            \"asc\": true,\n" +
                "                    \"page\": "+page+",\n" +
                "                    \"pageSize\": 10,\n" +
                "                    \"sortFields\": \"\"\n" +
                "        },\n" +
                "            \"shelfStatus\": 0\n" +
                "        }";
        HttpUtils.getHttpUtils().getbookList( JsonUtils.toJson(userJson),UserConfig.getToken() ).compose(RxUtils.rxObserableSchedulerHelper()).
                subscribe(new BaseNoObserver<ArticlegetPageListBean>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(ArticlegetPageListBean articlegetPageListBean) {
                        articleLiveData.setValue(articlegetPageListBean);
                    }
                });
    }


    /**
     * Takes no parameters and sends no token, unlike the other requests here.
     */
    public void getcategoryList() {

        HttpUtils.getHttpUtils().getcategoryList().compose(RxUtils.rxObserableSchedulerHelper()).
                subscribe(new BaseNoObserver<GetcategoryList>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(GetcategoryList categoryList) {
                        // Each emission makes ParticipationFragment rebuild all its pages.
                        getcategoryList.setValue(categoryList);
                    }
                });
    }
}
