package com.calraro.holistichealth.ui.home;

import static com.calraro.holistichealth.AppTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calraro.holistichealth.R;
import com.calraro.holistichealth.service.MusicService;
import com.contrarywind.view.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

/** Shared by the Home tests: the touches and devices a user brings, spelled out for Robolectric. */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** A tap on a link in the page: the WebView asks its client whether the app takes the URL. */
    public static boolean tapLink(WebView web, String url) {
        // Calls the client directly with a request that looks like a user tap in the main frame: a
        // GET with a gesture and no redirect. true means the app handled the URL itself.
        boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        });
        // Runs whatever the client posted (a started screen, a toast) before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /** The title and the page of the explanation dialog (paraphrase_dialog) on screen, if any. */
    public static String[] shownExplanation() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A pair of empty strings, rather than null, when no explanation dialog is showing, so
        // assertArrayEquals reports a readable mismatch.
        if (dialog == null || dialog.findViewById(R.id.dialog_web) == null) {
            return new String[]{"", ""};
        }
        WebView web = dialog.findViewById(R.id.dialog_web);
        // The page body is read back from the last loadDataWithBaseURL call on the dialog's
        // WebView.
        return new String[]{text(dialog.getWindow().getDecorView(), R.id.dialog_name),
                shadowOf(web).getLastLoadDataWithBaseURL().data};
    }

    /** Turns the wheel to the item and lets go: the wheel settles there and reports it. */
    public static void spin(WheelView wheel, int index) {
        // setCurrentItem only moves the wheel. The down/up pair makes it run its settle path and
        // report the item. The 500 ms idle lets that settling finish.
        wheel.setCurrentItem(index);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** MusicService bound as Android binds it, with the clips at these URLs playable; its binder. */
    public static MusicService.MusicServiceBinder musicService(String... clips) {
        for (String clip : clips) {
            // The shadow player only plays sources registered here. Each clip gets a 3000 ms
            // duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        Application app = RuntimeEnvironment.getApplication();
        // Registering this binder means the screen's bindService receives the same instance, so
        // the test watches the very player the screen drives.
        IBinder binder = Robolectric.setupService(MusicService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
        return (MusicService.MusicServiceBinder) binder;
    }

    /** The drawable resource an ImageView shows. */
    public static int imageRes(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The back key, pressed and let go. */
    public static void pressBack(Activity activity) {
        // Down then up, as a real key press. Back handling runs on the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
