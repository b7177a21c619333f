/*
 * Tests the profile screen's two edits. An avatar picked through the PictureSelector library is
 * uploaded and saved as the user's icon, and a nickname typed on UserNameActivity is saved and
 * shown back on UserActivity. Both tests confirm the result in the server's userInfo response
 * through the session token, not only on screen.
 */
package com.calraro.holistichealth.ui.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.net.HttpUtils;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Fetches the stored icon URL for the token's user, blocking until the reply arrives.
     */
    private static String icon(String token) {
        return HttpUtils.getHttpUtils().userInfo(token).blockingFirst().getData().getIcon();
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsUploadedAndSaved() throws Exception {
        String token = AppTestSupport.loginAs("13750002001").getToken();
        UserActivity a = Robolectric.buildActivity(UserActivity.class).setup().get();
        // The storage and audio permissions are granted before the tap so the selector opens
        // without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the selector takes no tap within 600 ms of its last one (kept from other tests) or of boot
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // Idling the main looper for a full second also moves the clock past the 600 ms window
        // measured from boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.user_layout).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.select_img).performClick();
        // Only the start is checked here; the selector activity is never built, and its result is
        // delivered by calling its callback directly below.
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the selector hands back the picture the user picked
        File picture = new File(a.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 40 PNG is written so the upload has an actual image file to send.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setRealPath(picture.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        // Calls the result listener that the opened selector left in its shared config, which is
        // what a pick in the selector would do.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        // Once the upload and save have gone through, the stored icon URL ends with the picked
        // file's name; await retries until then.
        AppTestSupport.await(() -> icon(token).endsWith("/avatar.png"));
        // The choose dialog is closed once a picture has been returned.
        assertFalse(choose.isShowing());
    }

    @Test
    public void aNewNicknameIsSavedAndShown() throws Exception {
        String token = AppTestSupport.loginAs("13750002002").getToken();
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("13750002002", ((TextView) user.findViewById(R.id.user_name)).getText().toString());
        user.findViewById(R.id.name_layout).performClick();
        // The edit screen is built from the Intent that UserActivity started, and shows the
        // current name, here the phone number, as its hint.
        UserNameActivity a = Robolectric.buildActivity(UserNameActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        EditText name = a.findViewById(R.id.name);
        assertEquals("13750002002", name.getHint().toString());

        name.setText("养生达人");
        a.findViewById(R.id.shapeButton).performClick();
        AppTestSupport.await(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The still-open UserActivity shows the new name without a restart, and the server returns
        // the new nickname as well.
        assertEquals("养生达人", ((TextView) user.findViewById(R.id.user_name)).getText().toString());
        assertEquals("养生达人", HttpUtils.getHttpUtils().userInfo(token).blockingFirst().getData().getNickName());
    }
}
