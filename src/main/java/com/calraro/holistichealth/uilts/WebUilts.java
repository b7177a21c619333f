/*
 * Routes link clicks inside a WebView. The client installed by setWebViewClient catches URLs that
 * carry the app's custom schemes and turns them into callbacks or a screen jump, and it leaves
 * other URLs to load normally. shiyi links pass a numeric id to WebCilk, and bidui and chuchu
 * links pass their remaining text with a fixed label. lanmu links first fetch column details over
 * the network, then open the column screen with the returned type and name.
 */
package com.calraro.holistichealth.uilts;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.GetColumnDetail;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.RxUtils;

import java.util.Set;

public class WebUilts {
    /**
     * This callback is held per instance, but the static setWebViewClient uses its own webCilk
     * argument and not this field.
     */
    WebCilk mWebCilk;

    public WebCilk getWebCilk() {
        return mWebCilk;
    }

    public void setWebCilk(WebCilk webCilk) {
        mWebCilk = webCilk;
    }

    public static void setWebViewClient(final Activity context, WebView web, final WebCilk webCilk) {
        WebViewClient client = new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("TAG", "shouldOverrideUrlLoading: " + request.getUrl().toString());
                Set<String> queryParameterNames = request.getUrl().getQueryParameterNames();
                Log.e("sasd", "shouldOverrideUrlLoading: " + queryParameterNames);
                String url = request.getUrl().toString();
                url.contains("shiyi://");
                if (url.contains("shiyi://")) {
                    try {
                        url = url.replace("shiyi://", "");
                        int id = Integer.parseInt(url);
                        if (webCilk != null) {
                            webCilk.WebCilkconent(1, "", "", id);
                        }
                    } catch (Exception e) {

                    }

                } else if (url.contains("bidui://")) {
                    String typeid = "";
                    String type = "比对";
                    typeid = url.replace("bidui://", "");
                    if (webCilk != null) {
                        webCilk.WebCilkconent(2, typeid, type, 0);
                    }
                } else if (url.contains("chuchu://")) {
                    String typeid = "";
                    String type = "出处";
                    typeid = url.replace("chuchu://", "");
                    if (webCilk != null) {
                        webCilk.WebCilkconent(2, typeid, type, 0);
                    }
                } else if (url.contains("lanmu://")) {
                    try {
                        String[] idAndType = url.replace("lanmu://", "").split("&type=");

                        // The request needs the stored token and is composed with
                        // RxUtils.rxObserableSchedulerHelper. Failures reach error, which does
                        // nothing, so the click has no visible effect.
                        HttpUtils.getHttpUtils().getColumntype(Integer.parseInt(idAndType[0]), UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<GetColumnDetail>() {
                            @Override
                            public void error(String message) {

                            }

                            @Override
                            public void onNext(GetColumnDetail getColumnDetail) {
                                try {
                                    // If the reply's data or type is missing, this line throws and
                                    // the catch shows the message below instead of opening the
                                    // screen.
                                    JumpActivityUilts.JumpActivityHomeShow2(context, Integer.parseInt(idAndType[0]), getColumnDetail.getData().getType(), getColumnDetail.getData().getName());
                                } catch (Exception e) {
                                    ToastUtils.Toast("getColumntype接口typeid为空");
                                }
                            }
                        });
                    } catch (Exception e) {

                    }

                } else {
                    // not one of the app's own schemes: let the WebView load it
                    return false;
                }
                return true;
            }
        };
        web.setWebViewClient(client);


    }


    public interface WebCilk {
        /**
         * type is 1 for shiyi links, carrying id; type is 2 for bidui and chuchu links,
         * carrying content as the id text and title as the label.
         */
        void WebCilkconent(int type, String content, String title, int id);
    }
}
