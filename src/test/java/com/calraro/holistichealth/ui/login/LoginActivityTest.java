/*
 * Covers sign-in against the test backend: phone login with an SMS code, refusal without the
 * agreement or with a wrong code, and WeChat login of a new user followed by phone binding. It
 * also covers how UserConfig's token is kept, cleared when the server no longer accepts it, and
 * cleared when the login screen opens. requestCode reads the code that was really sent, so the
 * tests log in with it. Started activities are read from the application's shadow, which sees
 * intents from WXEntryActivity and the bind screen as well.
 */
package com.calraro.holistichealth.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.main.MainActivity;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.ui.my.activity.FootprintActivity;
import com.calraro.holistichealth.wxapi.WXEntryActivity;
import com.calraro.holistichealth.wxapi.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity open() {
        // The backend is set up before the screen is built.
        AppTestSupport.backend();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Asks for a code on the screen (phone field, code button) and returns the code sent. */
    private static String requestCode(android.app.Activity a, String mobile) throws Exception {
        ((EditText) a.findViewById(R.id.login_user)).setText(mobile);
        a.findViewById(R.id.verification_bt).performClick();
        AppTestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送至"));
        return AppTestSupport.lastCode(mobile);
    }

    @Test
    public void phoneLoginWithTheSmsCodeStoresTheUserAndCloses() throws Exception {
        LoginActivity a = open();
        TextView codeButton = a.findViewById(R.id.verification_bt);
        TextView login = a.findViewById(R.id.login_btn);
        int green = a.getColor(R.color.color_00CE9F);
        int pale = a.getColor(R.color.color_CBF5EB);

        ((EditText) a.findViewById(R.id.login_user)).setText("1375000010");
        // With a ten-digit number the code button stays pale. It turns green once the number has
        // eleven digits.
        assertEquals(pale, ((ColorDrawable) codeButton.getBackground()).getColor());
        String code = requestCode(a, "13750000101");
        // The toast masks the middle four digits of the number.
        assertEquals("验证码已发送至137****0101，5分钟内有效", ShadowToast.getTextOfLatestToast());
        assertEquals(green, ((ColorDrawable) codeButton.getBackground()).getColor());
        assertEquals(pale, ((ColorDrawable) login.getBackground()).getColor());
        // The button stays green during the countdown but is disabled.
        assertFalse(codeButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The countdown starts near 60, so after 10 s of looper time it reads 49s or 50s,
        // depending on where the first tick fell.
        assertTrue(text(codeButton), text(codeButton).matches("(49|50)s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        // After 51 s more the countdown has ended, and the button shows its label and is enabled
        // again.
        assertEquals("获取验证码", text(codeButton));
        assertTrue(codeButton.isEnabled());

        ((EditText) a.findViewById(R.id.verification_code)).setText(code);
        // Entering a code turns the login button green.
        assertEquals(green, ((ColorDrawable) login.getBackground()).getColor());
        a.findViewById(R.id.agreement).performClick();
        // The agreement link opens a page whose "key" extra names the policy.
        assertEquals("隐私政策和用户服务协议", nextStarted().getStringExtra("key"));

        ((CheckBox) a.findViewById(R.id.circle)).setChecked(true);
        login.performClick();
        AppTestSupport.await(a::isFinishing);
        // With the box ticked and the right code, login stores the number in both the user and the
        // user info.
        assertEquals("13750000101", UserConfig.getUser().getMobile());
        assertEquals("13750000101", UserConfig.getUserinfo().getMobile());
        // The stored token must be accepted by the server.
        assertTrue(HttpUtils.getHttpUtils().userInfo(UserConfig.getToken()).blockingFirst().getSuccess());
    }

    @Test
    public void loginIsRefusedWithoutTheAgreementTickedOrWithAWrongCode() throws Exception {
        LoginActivity a = open();
        String code = requestCode(a, "13750000102");
        ((EditText) a.findViewById(R.id.verification_code)).setText(code);
        a.findViewById(R.id.login_btn).performClick();
        // Without the box ticked, the refusal is local and toasts at once with no wait.
        assertEquals("请勾选《用户服务协议及隐私政策》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.circle)).setChecked(true);
        ((EditText) a.findViewById(R.id.verification_code)).setText(code + "1");
        a.findViewById(R.id.login_btn).performClick();
        // A wrong code is refused by the server, so the toast is awaited. The screen then stays
        // open and no token is stored.
        AppTestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertTrue(StringUtil.isBlank(UserConfig.getToken()));
    }

    @Test
    public void weChatLoginOfANewWeChatUserGoesOnToBindAPhone() throws Exception {
        LoginActivity a = open();
        a.findViewById(R.id.wx).performClick();
        // With no WeChat client installed, the button only toasts.
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());

        WeChatApp.install();
        a.findViewById(R.id.wx).performClick();
        // The auth request carries a state value, and the response below echoes it back.
        assertEquals("wechat_sdk_demo", WeChatApp.nextRequest().getStringExtra("_wxapi_sendauth_req_state"));

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // onResp receives an authorised response as WeChat would deliver it. The login that
        // follows is asynchronous, so the token is awaited.
        entry.onResp(WeChatApp.authorised("wx1375login", "wechat_sdk_demo"));
        AppTestSupport.await(() -> !StringUtil.isBlank(UserConfig.getToken()));
        assertEquals(BindPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A new WeChat user has an empty mobile, which is why the bind screen is started.
        assertEquals("", UserConfig.getUser().getMobile());
    }

    @Test
    public void aWeChatUserBindsAPhoneAndTheLoginScreensClose() throws Exception {
        LoginActivity login = open();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(WeChatApp.authorised("wx1375bind", "wechat_sdk_demo"));
        AppTestSupport.await(() -> !StringUtil.isBlank(UserConfig.getToken()));
        // The bind screen is built from the intent the WeChat login started, and it must stay open
        // after idling.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, nextStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bind.isFinishing());

        String code = requestCode(bind, "13750000103");
        ((EditText) bind.findViewById(R.id.verification_code)).setText(code);
        ((CheckBox) bind.findViewById(R.id.circle)).setChecked(true);
        bind.findViewById(R.id.login_btn).performClick();
        AppTestSupport.await(bind::isFinishing);
        // Binding finishes the bind screen and also the WeChat entry and login screens.
        assertTrue(entry.isFinishing() && login.isFinishing());
        assertEquals("13750000103", UserConfig.getUserinfo().getMobile());
        assertEquals("13750000103", HttpUtils.getHttpUtils().userInfo(UserConfig.getToken()).blockingFirst().getData().getMobile());
    }

    @Test
    public void theTokenIsKeptForTheTabsAndClearedWhenExpiredOrOnTheLoginScreen() throws Exception {
        String token = AppTestSupport.loginAs("13750000104").getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab4).performClick();
        // tab4 moves the pager to page index 3 and leaves the token in place.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.home_viewpager)).getCurrentItem());
        assertEquals(token, UserConfig.getToken());

        // Logging out on the server leaves the local token stale.
        HttpUtils.getHttpUtils().logout(token).blockingFirst();
        Robolectric.buildActivity(FootprintActivity.class).setup();
        // The next screen that calls the backend, here FootprintActivity, clears the token in both
        // UserConfig and its user info, then starts LoginActivity.
        AppTestSupport.await(() -> StringUtil.isBlank(UserConfig.getToken()));
        assertTrue(StringUtil.isBlank(UserConfig.getUserinfo().getToken()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        AppTestSupport.loginAs("13750000104");
        open();
        // Opening the login screen while logged in clears both tokens as well.
        assertTrue(StringUtil.isBlank(UserConfig.getToken()));
        assertTrue(StringUtil.isBlank(UserConfig.getUserinfo().getToken()));
    }
}
