/*
 * Logs in, starts MainActivity and clicks the second tab to reach HealthFragment. It checks that
 * the header art follows the stored schemaColor and that the list has five rows. Each row must
 * show its name and start its screen with the matching type extra. After schemaColor changes, a
 * pause and resume of the activity must swap the same ImageView's art to the green drawable.
 */
package com.calraro.holistichealth.ui.health;

import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.started;
import static com.calraro.holistichealth.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.main.MainActivity;
import com.calraro.holistichealth.ui.health.activity.CompoundActivity;
import com.calraro.holistichealth.ui.health.activity.HealthListInfoActivity;
import com.calraro.holistichealth.ui.health.activity.HealthindicatorsListInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {

    @Test
    public void theHealthTabListsFiveRowsThatOpenTheirScreensAndFollowsTheColourScheme() throws Exception {
        AppTestSupport.loginAs("13710010001");
        // Stored before the activity is built, so the first layout already uses the blue scheme.
        UserConfig.putString("schemaColor", "blue");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab2).performClick();
        HealthFragment health = null;
        // Keeps the last HealthFragment among the attached fragments; if none is found, `health`
        // stays null and requireView throws a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthFragment) {
                health = (HealthFragment) f;
            }
        }
        ImageView art = health.requireView().findViewById(R.id.image);
        assertEquals(R.drawable.ic_blue_hoem_search_bg_bg, shadowOf(art.getBackground()).getCreatedFromResId());

        RecyclerView rows = health.requireView().findViewById(R.id.recycler);
        String[] names = {"个人健康标准数据与实际数据的比对列表", "个人健康风险标准指标与实际数据比对列表",
                "整健计划和实际数据的比对列表", "个人健康数据的比对分析", "画像合成"};
        Class<?>[] screens = {HealthindicatorsListInfoActivity.class, HealthindicatorsListInfoActivity.class,
                HealthListInfoActivity.class, HealthListInfoActivity.class, CompoundActivity.class};
        // The type extra each row must pass; the last screen gets none, so getIntExtra returns its
        // default of 0.
        int[] types = {1, 2, 2, 3, 0};
        assertEquals(5, rows.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], text(row(rows, i), R.id.tv_name));
            row(rows, i).performClick();
            // `started` takes the next recorded start from Robolectric's queue, so each iteration
            // sees only the intent that its own click produced.
            Intent next = started(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("type", 0));
        }

        UserConfig.putString("schemaColor", "green");
        // Runs the pause and resume callbacks on the same activity; the art is then read again
        // from the ImageView found before the change.
        controller.pause().resume();
        assertEquals(R.drawable.ic_hoem_search_bg, shadowOf(art.getBackground()).getCreatedFromResId());
    }
}
