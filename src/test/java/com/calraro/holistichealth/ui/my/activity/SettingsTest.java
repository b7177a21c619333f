/*
 * Covers the screens reached from the My tab's settings: sharing the app by QR code, logout,
 * account management with the masked phone and WeChat binding, changing the phone with a code,
 * feedback, about us and the colour scheme. Native graphics mode gives drawn bitmaps real pixels,
 * which the QR decode and the saved gallery image depend on. Screens are chained by clicking a
 * row, popping the recorded Intent and building the target from it, and WeChat traffic goes
 * through the WeChatApp helper.
 */
package com.calraro.holistichealth.ui.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.UserBean;
import com.calraro.holistichealth.main.MainActivity;
import com.calraro.holistichealth.main.WebActivity;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.ui.my.MyFragment;
import com.calraro.holistichealth.ui.my.activity.modifythephone.ModifythephoneActivity;
import com.calraro.holistichealth.ui.my.activity.modifythephone.ModifythephoneCodeActivity;
import com.calraro.holistichealth.wxapi.WXEntryActivity;
import com.calraro.holistichealth.wxapi.WeChatApp;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * Returns and removes the oldest recorded activity start, or null if there is none.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads the text of the TextView with the given id; it throws ClassCastException if that view
     * is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The settings screen, opened from the My tab's last row. */
    private static UserSettingActivity settings(MainActivity main) {
        // The My tab must already be shown, as every caller ensures by tapping tab4, so the
        // fragment has a view. The row click records the start that the build below consumes.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                f.requireView().findViewById(R.id.layout_function7).performClick();
            }
        }
        return Robolectric.buildActivity(UserSettingActivity.class, nextStarted()).setup().get();
    }

    /**
     * Clicks the row in from, asserts that the recorded start targets screen, and builds that
     * screen from the same Intent so its extras are kept.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, android.app.Activity from, int row) {
        from.findViewById(row).performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Copies the bitmap's ARGB pixels into an array and decodes them with ZXing's QR reader.
     * PURE_BARCODE tells the reader the image holds only the code with no surroundings.
     */
    private static String decode(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void theAppIsSharedByTheQrCodeOfItsInviteLink() throws Exception {
        UserBean.DataBean me = AppTestSupport.loginAs("13750004001");
        ShareAppActivity a = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        // The main looper is run until idle so that work the screen posted during setup has
        // finished before the image view is read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.zx)).getDrawable()).getBitmap();
        // The decoded link carries the user's id and phone number as the userId and mobile query
        // parameters.
        assertEquals("http://203.0.113.10:10008/app-page/user_invite.html?userId=" + me.getId() + "&mobile=13750004001", decode(qr));

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Registers a stream for the first image row the resolver will hand out, so the saved
        // bytes land in gallery and can be decoded.
        shadowOf(a.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        a.findViewById(R.id.save).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals("image/jpeg", shadowOf(a.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Decoding the captured bytes shows that a whole image was written, not just the insert
        // row.
        assertNotNull(BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size()));
        // Installs the WeChat helper so share clicks produce requests it records for nextRequest.
        WeChatApp.install();
        a.findViewById(R.id.wx).performClick();
        Intent shared = WeChatApp.nextRequest();
        // The wx button sends scene 0 with the image bytes attached; the pyq button below sends
        // scene 1.
        assertEquals(0, shared.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertNotNull(shared.getByteArrayExtra("_wximageobject_imageData"));
        a.findViewById(R.id.pyq).performClick();
        assertEquals(1, WeChatApp.nextRequest().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void logoutAfterConfirmingClearsTheUserAndShowsTheHomeTab() throws Exception {
        AppTestSupport.loginAs("13750004002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab4).performClick();
        // Settings is reached through main so that the effect of logout on the still-open main
        // screen can be checked.
        UserSettingActivity s = settings(main);
        s.findViewById(R.id.out_login).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否退出", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // Confirming finishes the settings screen, closes the dialog, blanks the stored token and
        // moves the main pager back to page 0.
        assertTrue(s.isFinishing());
        assertFalse(confirm.isShowing());
        assertTrue(StringUtil.isBlank(UserConfig.getToken()));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.home_viewpager)).getCurrentItem());
    }

    @Test
    public void theAccountShowsTheMaskedPhoneAndBindsAndUnbindsWeChat() throws Exception {
        String token = AppTestSupport.loginAs("13750004003").getToken();
        ActivityController<UserAccountManagementActivity> controller = Robolectric.buildActivity(UserAccountManagementActivity.class).setup();
        UserAccountManagementActivity a = controller.get();
        // The phone is masked, keeping its first three and last four digits.
        assertEquals("137****4003", text(a, R.id.mobile));
        Switch weChat = a.findViewById(R.id.tv_switch);
        assertFalse(weChat.isChecked());

        WeChatApp.install();
        weChat.setPressed(true);
        weChat.performClick();
        // The bind starts a WeChat auth request carrying this state, and the response below must
        // bring the same state back.
        assertEquals("wechat_sdk_fth", WeChatApp.nextRequest().getStringExtra("_wxapi_sendauth_req_state"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // WXEntryActivity is driven directly with an authorised response carrying a code and that
        // state, as WeChat would return it.
        entry.onResp(WeChatApp.authorised("wx1375account", "wechat_sdk_fth"));
        AppTestSupport.await(entry::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming rereads the account, which turns the switch on and shows the WeChat
        // nickname.
        controller.pause().resume();
        assertTrue(weChat.isChecked());
        assertEquals("微信用户", text(a, R.id.wx_name));

        weChat.setPressed(true);
        weChat.performClick();
        // A second click on the now-checked switch unbinds the account; the name field and the
        // server's WeChat nickname then both become empty.
        AppTestSupport.await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(a, R.id.wx_name));
        assertEquals("", HttpUtils.getHttpUtils().userInfo(token).blockingFirst().getData().getWechatNickName());
    }

    @Test
    public void thePhoneIsChangedWithACodeSentToTheNewNumber() throws Exception {
        String token = AppTestSupport.loginAs("13750004004").getToken();
        UserAccountManagementActivity account = Robolectric.buildActivity(UserAccountManagementActivity.class).setup().get();
        ModifythephoneActivity first = open(ModifythephoneActivity.class, account, R.id.account_layout);
        ((EditText) first.findViewById(R.id.old_phone_number)).setText("13750004004");
        ((EditText) first.findViewById(R.id.new_phone_number)).setText("13750004005");
        first.findViewById(R.id.btn_next).performClick();
        // The request is asynchronous, so the test waits until a start has been recorded, peeking
        // without consuming it so that nextStarted below can take it.
        AppTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        ModifythephoneCodeActivity code = Robolectric.buildActivity(ModifythephoneCodeActivity.class, nextStarted()).setup().get();
        // The code screen shows the new number masked, taken from the Intent the first screen
        // sent.
        assertEquals("验证码已发送至：137****4005", text(code, R.id.phone));
        code.findViewById(R.id.verification_bt).performClick();
        AppTestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送至137****4005"));
        ((EditText) code.findViewById(R.id.verification_code)).setText(AppTestSupport.lastCode("13750004005"));
        code.findViewById(R.id.btn_next).performClick();
        AppTestSupport.await(code::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful change finishes both screens and updates the mobile in the stored user info
        // as well as on the server.
        assertTrue(first.isFinishing());
        assertEquals("13750004005", UserConfig.getUserinfo().getMobile());
        assertEquals("13750004005", HttpUtils.getHttpUtils().userInfo(token).blockingFirst().getData().getMobile());
    }

    @Test
    public void anAccountWithoutAPhoneShowsNoMaskedNumber() throws Exception {
        AppTestSupport.backend();
        com.google.gson.JsonObject weChat = new com.google.gson.JsonObject();
        weChat.addProperty("code", "wx1375mask");
        // A user who logs in with WeChat alone has no phone; the stored user and the stored user
        // info are both set from that login.
        UserBean.DataBean weChatUser = HttpUtils.getHttpUtils().wechatLogin(JsonUtils.toJson(weChat.toString())).blockingFirst().getData();
        UserConfig.setUser(weChatUser);
        UserConfig.setUserinfo(weChatUser);
        // With no phone, the mobile field is left empty rather than showing a masked number.
        assertEquals("", text(Robolectric.buildActivity(UserAccountManagementActivity.class).setup().get(), R.id.mobile));
    }

    @Test
    public void feedbackIsSentAndTheServersAnswerShown() throws Exception {
        AppTestSupport.loginAs("13750004008");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab4).performClick();
        FeedBackActivity a = open(FeedBackActivity.class, settings(main), R.id.feedBack_layout);
        ((EditText) a.findViewById(R.id.et_conent)).setText("希望增加用药提醒");
        // Sending feedback is asynchronous; the screen finishes once the server answers, and the
        // toast shows the server's message.
        a.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.await(a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsItsPagesAndTheColourSchemeIsFollowedByTheBarsAndTabArt() throws Exception {
        AppTestSupport.loginAs("13750004009");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab4).performClick();
        UserSettingActivity s = settings(main);

        AboutUsActivity about = open(AboutUsActivity.class, s, R.id.About_Us_layout);
        about.findViewById(R.id.xy_layout).performClick();
        // The agreement row starts a screen with the agreement title in the key extra; that start
        // is popped here and never built.
        assertEquals("隐私政策和用户服务协议", nextStarted().getStringExtra("key"));
        WebActivity page = open(WebActivity.class, about, R.id.about_layout);
        WebView web = page.findViewById(R.id.web);
        // The page content reaches the WebView through loadDataWithBaseURL after it arrives, so
        // the test waits for that call before checking the content.
        AppTestSupport.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("关于我们"));

        SettingcolorActivity colour = open(SettingcolorActivity.class, s, R.id.color_layout);
        colour.findViewById(R.id.color_layout1).performClick();
        // Choosing the first option saves blue under schemaColor and moves the tick from image to
        // image1.
        assertEquals("blue", UserConfig.getString("schemaColor"));
        assertEquals(View.VISIBLE, colour.findViewById(R.id.image1).getVisibility());
        assertEquals(View.GONE, colour.findViewById(R.id.image).getVisibility());
        // On resume, main reads the scheme again: the blue bottom bar replaces the default one,
        // and the My tab's first function icon uses the blue drawable.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_blue_bottom_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_bottom_layout).getVisibility());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                ImageView icon = f.requireView().findViewById(R.id.image1);
                assertEquals(R.drawable.my_blue_function_ic1, shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
    }
}
