package com.calraro.holistichealth.base;

import com.android.base_ls_library.base.BaseApp;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.uilts.RangerEvent;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's Application: sets up what the screens read from the start (BaseApp's statics, the
 * event bus holder and the WeChat API registered with the app id).
 */
public class BaseInitAPP extends BaseApp {

    public static IWXAPI wxapi;

    @Override
    public void onCreate() {
        // super.onCreate sets BaseApp's static context and instance first, so code run after it
        // can read them.
        super.onCreate();
        RangerEvent.init();
        String appId = getString(R.string.wx_app_id);
        // The third argument asks the SDK to check the app's signature.
        wxapi = WXAPIFactory.createWXAPI(this, appId, true);
        // The app is registered before any screen calls the API.
        wxapi.registerApp(appId);
    }
}
