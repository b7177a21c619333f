package com.calraro.holistichealth.net;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the app's backend (Api.BaseUrl) and of the web search (Api.BaseBaidu). The
 * system properties below point them elsewhere, e.g. at the backend stand-in.
 */
public class HttpUtils {

    /**
     * These are names of system properties, not URLs. When a property is unset, the Api defaults
     * apply.
     */
    public static final String BASE_URL = "holistichealth.baseUrl";
    public static final String BAIDU_URL = "holistichealth.baiduUrl";

    /**
     * Never evicted; one entry per distinct URL. Only the synchronized api method touches it,
     * because HashMap is not thread-safe.
     */
    private static final Map<String, Api> apis = new HashMap<>();

    public static Api getHttpUtils() {
        // The property is read on every call, so changing it later switches to another cached
        // client.
        return api(System.getProperty(BASE_URL, Api.BaseUrl));
    }

    public static Api getBaiDuHttpUtils() {
        return api(System.getProperty(BAIDU_URL, Api.BaseBaidu));
    }

    /** One client per base URL. */
    private static synchronized Api api(String url) {
        // Retrofit rejects a base URL whose path lacks a trailing "/". If building throws, nothing
        // is cached and the next call retries. Each client gets its own OkHttpClient.
        return apis.computeIfAbsent(url, base -> new Retrofit.Builder()
                .baseUrl(base)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class));
    }
}
