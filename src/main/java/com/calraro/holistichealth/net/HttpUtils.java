package com.calraro.holistichealth.net;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the app's backend (Api.BaseUrl) and of the web search (Api.BaseBaidu). The
 * system properties below point them elsewhere, e.g. at the backend stand-in.
 */
public class HttpUtils {

    public static final String BASE_URL = "holistichealth.baseUrl";
    public static final String BAIDU_URL = "holistichealth.baiduUrl";

    private static Api api;
    private static String apiUrl;
    private static Api baiduApi;
    private static String baiduApiUrl;

    public static synchronized Api getHttpUtils() {
        String url = System.getProperty(BASE_URL, Api.BaseUrl);
        if (!url.equals(apiUrl)) {
            api = create(url);
            apiUrl = url;
        }
        return api;
    }

    public static synchronized Api getBaiDuHttpUtils() {
        String url = System.getProperty(BAIDU_URL, Api.BaseBaidu);
        if (!url.equals(baiduApiUrl)) {
            baiduApi = create(url);
            baiduApiUrl = url;
        }
        return baiduApi;
    }

    private static Api create(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }
}
