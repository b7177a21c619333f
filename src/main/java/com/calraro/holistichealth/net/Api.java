/*
 * Declares the app's HTTP calls as a Retrofit interface: each method maps to one path and returns
 * an RxJava Observable that performs the request when subscribed. Two roots are declared, BaseUrl
 * for the app backend and BaseBaidu for the web-search call. Calls that act for a logged-in user
 * pass the session token in a "token" header. Page lists send a caller-built RequestBody, while
 * single lookups send ids or keys as query parameters. Replies are converted into bean classes,
 * except where a method returns the raw ResponseBody. Failures arrive on the Observable's error
 * channel, which BaseObserver and BaseNoObserver turn into one message string.
 */
package com.calraro.holistichealth.net;

import com.calraro.holistichealth.base.BtnSearch;
import com.calraro.holistichealth.bean.ArticlegetPageListBean;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.bean.BookDetail;
import com.calraro.holistichealth.bean.Commentbean;
import com.calraro.holistichealth.bean.DaiDuBean;
import com.calraro.holistichealth.bean.DirectoryList;
import com.calraro.holistichealth.bean.Explain;
import com.calraro.holistichealth.bean.GetArticleDetail;
import com.calraro.holistichealth.bean.GetAssistantCount;
import com.calraro.holistichealth.bean.GetColumnDetail;
import com.calraro.holistichealth.bean.GetColumnList;
import com.calraro.holistichealth.bean.GetControlsByType;
import com.calraro.holistichealth.bean.GetExcelUrl;
import com.calraro.holistichealth.bean.GetHealthList;
import com.calraro.holistichealth.bean.GetHealthPlan;
import com.calraro.holistichealth.bean.GetHealthSkus;
import com.calraro.holistichealth.bean.GetMeasureList;
import com.calraro.holistichealth.bean.GetOneLevelHealthItem;
import com.calraro.holistichealth.bean.GetPageList;
import com.calraro.holistichealth.bean.GetPlanActualList;
import com.calraro.holistichealth.bean.GetUserCommentPageList;
import com.calraro.holistichealth.bean.GetcategoryList;
import com.calraro.holistichealth.bean.GetportraitTemplate;
import com.calraro.holistichealth.bean.HealthStandard;
import com.calraro.holistichealth.bean.IndexSearch;
import com.calraro.holistichealth.bean.ShowKeyBean;
import com.calraro.holistichealth.bean.TestBean;
import com.calraro.holistichealth.bean.UserBean;
import com.calraro.holistichealth.bean.UserBrowsingHistory;
import com.calraro.holistichealth.bean.UserFormData;
import com.calraro.holistichealth.bean.UserHealthPlanDetail;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface Api {
     /**
      * Root for the web-search method, whose browser-like Accept and User-Agent headers and
      * relative path target a search page rather than the app backend.
      */
     String BaseBaidu="http://www.baidu.com/";
    //请求接口
    String BaseUrl="http://203.0.113.10:10011/";


    //百度搜索
    @Headers({"Accept:text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9",
            "User-Agent:Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.16 Safari/537.36"})
    @GET("s?&tn=json")
     Observable<DaiDuBean> BaiduSearch(@Query("wd") String key,@Query("pn")int pn,  @Query("rn")int rn);

    //历史记录列表
    @POST("api/userBrowsingHistory/getPageList")
     Observable<UserBrowsingHistory> userBrowsingHistorygetPageList(@Body  RequestBody body, @Header("token") String token);
    //获取手机验证码
    @GET("api/user/getMobileCode")
     Observable<TestBean> getData();

    //获取手机验证码
    @GET("api/user/getMobileCode")
     Observable<BaseBean> getMobileCode(@Query("mobile")String mobile);

    //  //用户登录
    @POST("api/user/login")
     Observable<UserBean> login(@Body RequestBody body);
//    注销登录
    @GET("api/user/logout")
     Observable<BaseBean> logout(@Header("token")String token);
    //获取用户信息
    @GET("api/user/info")
     Observable<UserBean> userInfo(@Header("token")String token);
    //更新用户信息
    @GET("api/user/update")
     Observable<BaseBean> userUpdate(@QueryMap HashMap<String,Object> map, @Header("token")String token);
    //获取资讯文章/图片  视频文章
    @POST("api/article/getPageList")
     Observable<ArticlegetPageListBean> articlegetPageList(@Body RequestBody body,
                                                              @Header("token")String token);
    /**
     * POST with neither a body nor a token; Retrofit sends an empty request body for it.
     */
    @POST("api/category/getList")
     Observable<GetcategoryList> getcategoryList();
    /**
     * Returns the raw ResponseBody, so the caller must read, parse and close it itself.
     */
    @GET("/api/user/dictionary")
     Observable<ResponseBody> dictionary(@Query("key") String key, @Header("token")String token);
    //文章详情
    @GET("/api/article/getArticleDetail")
     Observable<GetArticleDetail> getArticleDetail(@Query("id")
                                                         int id, @Header("token")String token);
//书籍详情
    @GET("api/book/getBookDetail")
     Observable<BookDetail> getBookDetail(@Query("id")int id, @Header("token")String token);

    //获取栏目详情
    @GET("/api/column/getColumnDetail")
     Observable<GetColumnDetail> getColumnDetail(@Query("id")
                                                    int id, @Header("token")String token);

    //获取栏目详情
    @GET("/api/column/getColumn")
     Observable<GetColumnDetail> getColumntype(@Query("id")
                                                     int id, @Header("token")String token);

    //获取栏目列表
    @GET("api/column/getColumnList")
     Observable<GetColumnList> getColumnList();
    //获取名词解释
    @GET("api/explain/getDetail")
     Observable<Explain> getexplainDetail(@Query("id")int id, @Header("token")String token);

    /**
     * The video detail reuses the article detail bean, so the video reply is read into the same
     * fields as an article.
     */
    @GET("api/video/getVideoDetail")
     Observable<GetArticleDetail> getVideoDetail(@Query("id")
                                                         int id, @Header("token")String token);
    //获取视频文章列表
    @POST("api/video/getPageList")
     Observable<ArticlegetPageListBean> getVideoList(@Body RequestBody body, @Header("token")String token);
    /**
     * The mobile number travels as a query string next to the token header.
     */
    @GET("/api/user/verify")
     Observable<BaseBean> userverify(@Query("mobile") String mobile, @Header("token")String token);
    /**
     * The feedback text is a query parameter, so Retrofit URL-encodes it into the request line,
     * and its length counts toward URL limits.
     */
    @GET("api/user/feedback")
     Observable<BaseBean> feedback(@Query("content")String content,@Header("token")String token);
    //评论接口
    @POST("/api/comment/getPageList")
     Observable<Commentbean> getcommentPageList(@Body RequestBody requestBody,@Header("token") String token);
    /**
     * Posts a caller-built body and gets back only the common status bean.
     */
    @POST("api/comment/addComment")
     Observable<BaseBean> commentaddComment(@Body RequestBody requestBody,@Header("token") String token);
    @POST("api/comment/update")
     Observable<BaseBean> commentupdate(@Body RequestBody requestBody,@Header("token") String token);

    /**
     * Multipart upload of a single part with no token header; the raw ResponseBody is returned,
     * and the caller reads the reply itself.
     */
    @Multipart
    @POST("upFile/upOss")
     Observable<ResponseBody> upLoadimg(@Part MultipartBody.Part part);
    /**
     * Book pages reuse the article page bean, as the video list does.
     */
    @POST("api/book/getPageList")
     Observable<ArticlegetPageListBean> getbookList(@Body RequestBody body,@Header("token")String token);
    //获取书籍目录
    @GET("/api/book/directoryList")
     Observable<DirectoryList> directoryList(@Query("bookId")int bookId, @Header("token")String token);
//    书籍目录详情
    @GET("/api/book/bookListDetail")
     Observable<BookDetail> bookListDetail(@Query("id")int id, @Query("bookId")int bookId,@Header("token")String token);
//    获取健康档案模板列表
    @GET("/api/portraitTemplate/getList")
     Observable<GetportraitTemplate> getportraitTemplateList(@Header("token")String token);


    //获取用户调用过的健康档案模版
    @POST("api/userFormData/getPageList")
     Observable<UserFormData> getuserFormDataPageList(@Body RequestBody body, @Header("token")String token);
    //    调用健康档案模版
    @POST("/api/userFormData/add")
     Observable<BaseBean> userFormDataadd(@Body RequestBody body, @Header("token")String token);
//    获取健康计划模版列表
    @GET("api/healthPlan/getHealthPlan")
     Observable<GetHealthPlan> getHealPlan(@Header("token")String token);
    // 获取用户健康计划列表
    @POST("/api/userHealthPlan/getPageList")
     Observable<GetPageList> getuserHealthPlanPageList(@Body RequestBody body, @Header("token")String token);
    //更新用户健康计划
    @GET("/api/userHealthPlan/update")
     Observable<BaseBean> userHealthPlanupdate(@Query("id") int id, @Query("submitJson") String submitJson,@Header("token")String token);
//    创建健康计划
    @POST("/api/userHealthPlan/addHealPlanData")
     Observable<BaseBean> addHealPlanData(@Body RequestBody body,@Header("token")String token);
    //获取用户健康计划详情

    @GET("/api/userHealthPlan/getDetail")
     Observable<UserHealthPlanDetail> getuserHealthPlanDetail(@Query("id")int id,@Header("token")String token);

    /**
     * Posts a caller-built body with the current token and returns only status.
     */
    @POST("/api/user/bindNew")
     Observable<BaseBean> bindNew(@Body RequestBody body,@Header("token")String token);
    /**
     * Like login, this takes no token header and returns the same UserBean type.
     */
    @POST("/api/user/wechatLogin")
     Observable<UserBean> wechatLogin(@Body RequestBody requestBody);
    /**
     * openid and nickname go as query parameters, so Retrofit percent-encodes any non-ASCII
     * characters in the nickname.
     */
    @GET("/api/user/bindWechat")
     Observable<BaseBean> bindWechat(@Query("openid")String openid,@Query("wechatNickName")String wechatNickName,@Header("token")String token);
    /**
     * Keyword search across columns; the key is a query parameter.
     */
    @GET("/api/column/indexSearch")
     Observable<IndexSearch> columnindexSearch(@Query("key")
                                                    String key, @Header("token")String token);
    /**
     * Same kind of keyword search, limited to one column by its id.
     */
    @GET("/api/column/btnSearch")
    Observable<BtnSearch> btnSearch(@Query("columnId")
                                           int columnId,@Query("key") String key, @Header("token")String token);
    /**
     * Needs no parameter beyond the token header.
     */
    @GET("/api/user/unbindWechat")
    Observable<BaseBean> unbindWechat(@Header("token")String token);

    /*    * 健康风险及无风险项目评估 healthMeasure
     */



    // 获取健康风险项目
    @GET("api/healthIndex/getRiskItemList")
    Observable<GetOneLevelHealthItem> getRiskItemList(@Header("token")String token);


    /**
     * Reads the health index standards with only the token.
     */
    @GET("/api/healthIndex/getList")
    Observable<HealthStandard> getListhealthStandard(@Header("token")String token);

    //    获取一级目录
    @GET("/api/healthIndex/getHealthItemList")
    Observable<GetOneLevelHealthItem> getOneLevelHealthItem(@Query("itemIds")
                                                                    List<Integer> itemIds, @Header("token")String token);
    // 获取二级目录
    @POST("/api/healthIndex/getSonHealthItemList")
    Observable<GetOneLevelHealthItem> getSecondLevelHealthItem(@Body RequestBody body, @Header("token")String token);
    //    计入健康风险项目
    @POST("/api/healthIndex/submitIndexData")
    Observable<BaseBean> submitIndexData(@Body RequestBody body, @Header("token")String token);

    //   获取监控表
    @GET("/api/control/getControlsByType")
    Observable<GetControlsByType> getControlsByType(@Query("type")int type, @Header("token")String token);
    //   获取监控数据
    @GET("/api/healthData/getHealthList")
    Observable<GetHealthList> getHealthList( @Header("token")String token);
    //   获取  Map<String, Object> 最新更新监控数据
    @GET("/api/healthIndex/getHealthSkus")
    Observable<GetHealthSkus> getHealthSkus( @Header("token")String token);
    //     获取档案监控列表
    @POST("/api/healthMeasure/getMeasureList")
    Observable<GetMeasureList> getMeasureList(@Body RequestBody body, @Header("token")String token);
    //    获取评估列表
    @POST("/api/healthMeasure/getPlanActualList")
    Observable<GetPlanActualList> getPlanActualList(@Body RequestBody body, @Header("token")String token);
    /**
     * Looks up one form by id with the token and returns a bean rather than the file itself.
     */
    @GET("/api/columnForm/getExcelUrl")
    Observable<GetExcelUrl> getExcelUrl(@Query("id")int id,@Header("token")String token);
    @GET
    Observable<ResponseBody> getWeb(@Url String url);
    /**
     * The user's own comments and the reply comments share one result bean, so both lists are
     * parsed alike.
     */
    @POST("/api/comment/getUserCommentPageList")
     Observable<GetUserCommentPageList> getUserCommentPageList(@Body  RequestBody body,@Header("token") String token);
    @POST("/api/comment/getUserReplyCommentPageList")
    Observable<GetUserCommentPageList> getUserReplyCommentPageList(@Body  RequestBody body, @Header("token") String token);
    /**
     * Unlike the other backend paths, this one has no api segment, so it resolves to a different
     * path under the same host.
     */
    @POST("/exhibitData/pageList")
    Observable<ShowKeyBean> exhibitDatapageList(@Body  RequestBody body, @Header("token") String token);
    /**
     * The assistant count is fetched by POST with a body rather than with query parameters.
     */
    @POST("/api/assistant/getAssistantCount")
    Observable<GetAssistantCount> getAssistantCount(@Body RequestBody body, @Header("token")String token);


}
