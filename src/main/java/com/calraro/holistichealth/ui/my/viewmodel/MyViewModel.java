/*
 * Holds the request methods and LiveData outputs for the user's personal section. Each method
 * builds a request through HttpUtils with the token from UserConfig and composes it with the
 * RxUtils scheduler helper. It then subscribes a BaseNoObserver whose error callback shows a toast
 * and posts the message on the shared failLiveData. Replies go to a field of each method's own.
 * The paged calls send a hand-built pageBO body with the caller's page number, ascending order and
 * ten items per page. Callers track page numbers themselves, because nothing here stores them.
 */
package com.calraro.holistichealth.ui.my.viewmodel;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.bean.GetHealthList;
import com.calraro.holistichealth.bean.GetPageList;
import com.calraro.holistichealth.bean.GetUserCommentPageList;
import com.calraro.holistichealth.bean.UserBrowsingHistory;
import com.calraro.holistichealth.bean.UserFormData;
import com.calraro.holistichealth.bean.UserHealthPlanDetail;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;
import com.calraro.holistichealth.uilts.ToastUtils;

public class MyViewModel extends BaseViewModel {

    /**
     * Receives browsing-history pages, but only those whose success flag is true.
     */
    public MyLiveData<UserBrowsingHistory> mUserBrowsingHistoryLiveData = new MyLiveData<>();
    /**
     * One field shared by every request method, so a message here does not say which call produced
     * it.
     */
    public MyLiveData<String> failLiveData = new MyLiveData<>();
    /**
     * Receives form-data pages from getuserFormDataPageList, but only those whose success flag is
     * true.
     */
    public MyLiveData<UserFormData> getuserFormDataPageList = new MyLiveData<>();

    //3.获取用户健康方案记录
    public MyLiveData<GetPageList> getuserHealthPlanPageList = new MyLiveData<>();

    //4.查看用户健康方案详情
    public MyLiveData<UserHealthPlanDetail> getuserHealthPlanDetail = new MyLiveData<>();
    //5.修改用户计划提交状态
    public MyLiveData<BaseBean> userHealthPlanupdate = new MyLiveData<>();


    //6.获取使用必备数据
    public MyLiveData<GetHealthList> getHealthList = new MyLiveData<>();

    /**
     * Receives every reply of userverify, successful or not, so observers must read its success
     * flag to learn the outcome.
     */
    public MyLiveData<BaseBean> userverify = new MyLiveData<>();


    //8.获取用户评论记录
    public MyLiveData<GetUserCommentPageList> getUserCommentPageList = new MyLiveData<>();
    //9.获取用户回复
    public MyLiveData<GetUserCommentPageList> getUserCommentPageList2 = new MyLiveData<>();
    /**
     * Receives every reply of UnbindWx without any success check.
     */
    public MyLiveData<BaseBean> unbindWechat = new MyLiveData<>();



    /**
     * Requests one page of browsing history. The page value is spliced into the body as written,
     * so page 3 yields "page": 3 next to "pageSize": 10.
     */
    public void userBrowsingHistorygetPageList(int page) {
        String data = "{\n" +
                "  \"pageBO\": {\n" +
                "    \"asc\": true,\n" +
                "    \"page\": " + page + ",\n" +
                "    \"pageSize\": 10,\n" +
                "    \"sortFields\": \"\"\n" +
                "  }\n" +
                "}";
        HttpUtils.getHttpUtils().userBrowsingHistorygetPageList(JsonUtils.toJson(data), UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<UserBrowsingHistory>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(UserBrowsingHistory s) {

                        // A reply with success false is dropped. No LiveData changes and no toast
                        // appears, so the screen gets no signal for it.
                        if (s.getSuccess()) {
                            mUserBrowsingHistoryLiveData.setValue(s);
                        }
                    }
                });
    }


    /**
     * Builds the same pageBO body as the browsing-history call, differing only in whitespace. The
     * result reaches getuserHealthPlanPageList only when its success flag is true.
     */
    public void getuserHealthPlanPageList(int page) {
        String data = " {\n" +
                "                \"pageBO\": {\n" +
                "            \"asc\": true,\n" +
                "                    \"page\": " + page + ",\n" +
                "                    \"pageSize\": 10,\n" +
                "                    \"sortFields\": \"\"\n" +
                "        }\n" +
                "}";
        HttpUtils.getHttpUtils().getuserHealthPlanPageList(JsonUtils.toJson(data), UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<GetPageList>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(GetPageList s) {

                        // Here too an unsuccessful reply leaves every field untouched.
                        if (s.getSuccess()) {
                            getuserHealthPlanPageList.setValue(s);
                        }
                    }
                });
    }

    /**
     * Requests a page of the user's form data, using the same body layout and success filtering as
     * the plan list.
     */
    public void getuserFormDataPageList(int page) {
        String data = " {\n" +
                "                \"pageBO\": {\n" +
                "            \"asc\": true,\n" +
                "                    \"page\": " + page + ",\n" +
                "                    \"pageSize\": 10,\n" +
                "                    \"sortFields\": \"\"\n" +
                "        }\n" +
                "}";
        HttpUtils.getHttpUtils().getuserFormDataPageList(JsonUtils.toJson(data), UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<UserFormData>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(UserFormData s) {

                        if (s.getSuccess()) {
                            getuserFormDataPageList.setValue(s);
                        }
                    }
                });
    }


    //4.查看用户健康方案详情
    public void getuserHealthPlanDetail(int id) {
        // Publishes every reply for the given plan id, including those whose success flag is
        // false, so observers must check it themselves.
        HttpUtils.getHttpUtils().getuserHealthPlanDetail(id, UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<UserHealthPlanDetail>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(UserHealthPlanDetail s) {

                        getuserHealthPlanDetail.setValue(s);

                    }
                });
    }


    //5.修改用户计划提交状态
    public void userHealthPlanupdate(int id, String submitStatus) {
        // Sends the plan id and the submitStatus string unchanged. Every reply, successful or not,
        // goes to userHealthPlanupdate.
        HttpUtils.getHttpUtils().userHealthPlanupdate(id, submitStatus, UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<BaseBean>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(BaseBean s) {
                        userHealthPlanupdate.setValue(s);
                    }
                });
    }


    //6.获取使用必备数据
    public void getHealthList() {
        // Takes no page number, so each call fetches the whole result in one request. Every reply
        // is published, with no success check.
        HttpUtils.getHttpUtils().getHealthList(UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<GetHealthList>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(GetHealthList s) {

                        getHealthList.setValue(s);
                    }
                });
    }


    /**
     * Sends the given real name with the token. Only a transport-level error reaches failLiveData,
     * while a refused verification arrives through userverify.
     */
    public void userverify(String realName){
        HttpUtils.getHttpUtils().userverify(realName, UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<BaseBean>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(BaseBean s) {

                        userverify.setValue(s);
                    }
                });
    }

    //8.获取用户评论记录
    public void getUserCommentPageList(int page) {
        // Builds the same pageBO body as the other paged calls. Unlike the history and plan lists,
        // every reply is published, whether or not its success flag is true.
        String data = "{\n" +
                "  \"pageBO\": {\n" +
                "    \"asc\": true,\n" +
                "    \"page\": " + page + ",\n" +
                "    \"pageSize\": 10,\n" +
                "    \"sortFields\": \"\"\n" +
                "  }\n" +
                "}";
        HttpUtils.getHttpUtils().getUserCommentPageList(JsonUtils.toJson(data), UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<GetUserCommentPageList>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(GetUserCommentPageList s) {

                        getUserCommentPageList.setValue(s);
                    }
                });
    }

    //9.获取用户回复记录
    public void getUserReplyCommentPageList(int page) {
        // Returns the same GetUserCommentPageList type as the comment call, but posts to
        // getUserCommentPageList2. This keeps the comment list and the reply list apart, so
        // observers of one never receive the other.
        String data = "{\n" +
                "  \"pageBO\": {\n" +
                "    \"asc\": true,\n" +
                "    \"page\": " + page + ",\n" +
                "    \"pageSize\": 10,\n" +
                "    \"sortFields\": \"\"\n" +
                "  }\n" +
                "}";
        HttpUtils.getHttpUtils().getUserReplyCommentPageList(JsonUtils.toJson(data), UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<GetUserCommentPageList>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(GetUserCommentPageList s) {

                        // No success filter is applied, so an unsuccessful reply still reaches
                        // observers here.
                        getUserCommentPageList2.setValue(s);
                    }
                });
    }


    /**
     * Takes only the stored token. Its reply goes unfiltered to unbindWechat, and an error goes to
     * the toast and the shared failLiveData.
     */
    public void UnbindWx(){
        HttpUtils.getHttpUtils().unbindWechat(UserConfig.getToken())
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new BaseNoObserver<BaseBean>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(BaseBean s) {

                        unbindWechat.setValue(s);
                    }
                });
    }

}
