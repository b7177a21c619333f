/*
 * Receives WeChat SDK callbacks: each intent that opens or reaches the screen is passed to the
 * shared WeChat API, which calls back onReq or onResp. Share results and cancelled authorisations
 * toast and close. A successful authorisation carrying the binding state sends its code to the
 * bind endpoint, then reloads the profile to store the WeChat nickname. Any other successful
 * authorisation logs in with the code, stores the user, and then either opens phone binding or
 * closes the login screen. Every backend failure toasts its message and finishes.
 */
package com.calraro.holistichealth.wxapi;

import android.content.Intent;

import com.android.base_ls_library.utils.AppManager;
import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.base.BaseInitAPP;
import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.bean.UserBean;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.ui.login.BindPhoneActivity;
import com.calraro.holistichealth.ui.login.LoginActivity;
import com.calraro.holistichealth.uilts.JumpActivityUilts;
import com.calraro.holistichealth.uilts.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

/**
 * WeChat hands its replies to this screen: the authorisation for a login (state
 * "wechat_sdk_demo", sent by LoginActivity) or for binding WeChat to the account (state
 * "wechat_sdk_fth", sent by UserAccountManagementActivity), and the end of a share. The auth code
 * goes to the backend, which resolves the WeChat user.
 */
public class WXEntryActivity extends BaseActivity<BaseViewModel> implements IWXAPIEventHandler {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_wxentry;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        // The launching intent is handed to the WeChat API once the view is set up. Later intents
        // arrive through onNewIntent instead.
        BaseInitAPP.wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest WeChat reply rather than the intent
        // that first created the screen.
        setIntent(intent);
        BaseInitAPP.wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not handled; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any response that is not an auth response counts as a share result. ERR_OK gives the
        // success toast and any other code gives the cancelled one.
        if (!(resp instanceof SendAuth.Resp)) {
            ToastUtils.Toast(resp.errCode == BaseResp.ErrCode.ERR_OK ? "分享成功" : "分享已取消");
            finish();
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // A denied or failed authorisation carries no usable code, so nothing is sent to the
            // backend.
            ToastUtils.Toast("微信授权已取消");
            finish();
        } else if ("wechat_sdk_fth".equals(((SendAuth.Resp) resp).state)) {
            // Only the exact binding state routes here. The equals call is made on the literal, so
            // a null or any other state falls through to login.
            bindWechat(((SendAuth.Resp) resp).code);
        } else {
            wechatLogin(((SendAuth.Resp) resp).code);
        }
    }

    private void wechatLogin(String code) {
        HashMap<String, Object> params = new HashMap<>();
        // The code travels as the JSON body {"code": ...}.
        params.put("code", code);
        HttpUtils.getHttpUtils().wechatLogin(JsonUtils.toJson(params)).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                // A reply whose success flag is false goes to error, which toasts the message and
                // closes the screen.
                if (!userBean.getSuccess()) {
                    error(userBean.getMsg());
                    return;
                }
                // The user is written to both UserConfig stores before the phone check, so this
                // happens on either branch.
                UserConfig.setUser(userBean.getData());
                UserConfig.setUserinfo(userBean.getData());
                // Without a mobile number the user still has to bind one. This screen stays open
                // behind BindPhoneActivity.
                if (StringUtil.isBlank(userBean.getData().getMobile())) {
                    // BindPhoneActivity closes this screen and the login screen once a phone is bound.
                    JumpActivityUilts.JumpActivity(WXEntryActivity.this, BindPhoneActivity.class);
                } else {
                    // With a phone already on record the login is complete. The login screen is
                    // closed through AppManager first, then this one.
                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                    finish();
                }
            }

            @Override
            public void error(String err) {
                ToastUtils.Toast(err);
                finish();
            }
        });
    }

    private void bindWechat(String code) {
        // Binding goes with the current session token, so the stored token is sent along with the
        // code and an empty second argument.
        HttpUtils.getHttpUtils().bindWechat(code, "", UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (!baseBean.getSuccess()) {
                    error(baseBean.getMsg());
                    return;
                }
                // After a successful bind, the profile is fetched again to get the WeChat
                // nickname. The bind message is shown only once this second call succeeds.
                HttpUtils.getHttpUtils().userInfo(UserConfig.getToken()).compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<UserBean>() {
                    @Override
                    public void onNext(UserBean userBean) {
                        // UserAccountManagementActivity shows the bound WeChat from these keys.
                        UserConfig.putString("wechattag", "1");
                        UserConfig.putString("WeChatName", userBean.getData().getWechatNickName());
                        // baseBean is the outer bind reply, so the toast shows the bind message,
                        // not the profile one.
                        ToastUtils.Toast(baseBean.getMsg());
                        finish();
                    }

                    @Override
                    public void error(String err) {
                        // Here the bind has already succeeded on the backend, but the local
                        // wechattag and WeChatName keys are left unchanged.
                        ToastUtils.Toast(err);
                        finish();
                    }
                });
            }

            @Override
            public void error(String err) {
                ToastUtils.Toast(err);
                finish();
            }
        });
    }
}
