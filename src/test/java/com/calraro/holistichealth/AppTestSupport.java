package com.calraro.holistichealth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.UserBean;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.widget.CommonTitleView;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubbackend.StubBackend;

/**
 * Shared by the tests: the backend stand-in, started once per JVM with the app pointed at it by
 * its settings, and a wait that lets the main looper run while requests answer.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in (once) and points the app's net layer at it; returns its base URL. */
    public static synchronized String backend() {
        String url = System.getProperty(HttpUtils.BASE_URL);
        if (url == null) {
            // Port 0 lets the system pick a free port.
            url = StubBackend.start(0);
            System.setProperty(HttpUtils.BASE_URL, url);
            System.setProperty(HttpUtils.BAIDU_URL, url);
        }
        return url;
    }

    /** The last SMS code the stand-in issued for the number. */
    public static String lastCode(String mobile) throws Exception {
        try (InputStream in = new URL(backend() + "stub/lastCode?mobile=" + mobile).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject().get("data").getAsString();
        }
    }

    /**
     * Logs the number in through the backend (code, then login) and stores the user as
     * LoginActivity does; returns the stored user.
     */
    public static UserBean.DataBean loginAs(String mobile) throws Exception {
        backend();
        // blockingFirst waits on this thread, so the code exists before it is read back.
        HttpUtils.getHttpUtils().getMobileCode(mobile).blockingFirst();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userName", mobile);
        params.put("code", lastCode(mobile));
        UserBean user = HttpUtils.getHttpUtils().login(JsonUtils.toJson(params)).blockingFirst();
        assertTrue(user.getMsg(), user.getSuccess());
        // The user is stored under both keys, as LoginActivity stores it.
        UserConfig.setUser(user.getData());
        UserConfig.setUserinfo(user.getData());
        return user.getData();
    }

    /** Lays the list out tall enough for every row, then gives the row view at the position. */
    public static View row(RecyclerView list, int position) {
        // Idle first, so pending adapter updates land before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Before its first layout the list is 0 wide, so 1000 is used.
        int width = list.getWidth() > 0 ? list.getWidth() : 1000;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // At 20000 px tall every row is laid out. Otherwise rows below the first screen would have
        // no holder.
        list.layout(0, 0, width, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when nothing is bound at that position.
        return holder == null ? null : holder.itemView;
    }

    /** Binds the row view at one position to the item at another, as a list does with a recycled row. */
    @SuppressWarnings("unchecked")
    public static View rebind(RecyclerView list, int from, int to) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, from));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, to);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen's title bar (the base one or the layout's own). */
    public static CommonTitleView titleBar(Activity activity) {
        // The whole content view is searched, so a title bar nested inside the layout is found as
        // well as the base one.
        return find(activity.findViewById(android.R.id.content), CommonTitleView.class);
    }

    /** The first view of the type in the tree, depth first. */
    public static <V extends View> V find(View root, Class<V> type) {
        // The root itself is checked first.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, since responses come from real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idle runs the callbacks posted to the main looper, and the sleep gives the network
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs any work queued by the callback that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
