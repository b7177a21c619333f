/*
 * Launches MainActivity against the test backend and checks its tabs. It covers the start page and
 * which tabs switch the NoScrollViewPager or send a logged-out user to LoginActivity. It also
 * checks the RangerEvent messages that change the tab from elsewhere, and the saved colour scheme
 * that picks one of two bottom bars.
 */
package com.calraro.holistichealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseInitAPP;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.ui.login.LoginActivity;
import com.calraro.holistichealth.uilts.RangerEvent;
import com.calraro.holistichealth.widget.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The backend is started before the activity is built, because the Home tab requests its data
     * during setup.
     */
    private MainActivity start() {
        AppTestSupport.backend();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean checked(MainActivity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void opensOnTheHomeTabWithTheColumnTree() {
        // Robolectric builds the manifest's Application, and the test first checks that it is
        // BaseInitAPP.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseInitAPP);
        MainActivity activity = start();
        NoScrollViewPager pager = activity.findViewById(R.id.home_viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(checked(activity, R.id.tab1));

        RecyclerView columns = activity.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler);
        // The column tree arrives asynchronously; the wait runs the main looper until the adapter
        // has rows.
        AppTestSupport.await(() -> columns.getAdapter().getItemCount() > 0);
        View first = columns.getLayoutManager().findViewByPosition(0);
        assertEquals("健康知识", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void tabsSwitchThePagerAndNeedALoginForHealthAndMy() {
        MainActivity activity = start();
        NoScrollViewPager pager = activity.findViewById(R.id.home_viewpager);

        // Tab 3 needs no login: it moves the pager to index 2, and only tab3 is left checked.
        activity.findViewById(R.id.tab3).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(checked(activity, R.id.tab3));
        assertFalse(checked(activity, R.id.tab1));

        // Tab 2 while logged out starts LoginActivity and leaves the pager where it was, here on
        // 2.
        activity.findViewById(R.id.tab2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, pager.getCurrentItem());

        // The blue bar's tab 4 also requires a login.
        activity.findViewById(R.id.tab4blue).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Message "3" switches to page 1 and checks tab 2 in both bottom bars, with no login
        // check. "1" returns to page 0, and "2" starts LoginActivity.
        RangerEvent.getInstance().getEventBus().post(RangerEvent.MainActivity.obtain("3"));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(checked(activity, R.id.tab2) && checked(activity, R.id.tab2blue));
        RangerEvent.getInstance().getEventBus().post(RangerEvent.MainActivity.obtain("1"));
        assertEquals(0, pager.getCurrentItem());
        // Neither message "3" nor "1" started an activity, so the queue of started activities is
        // empty here.
        assertNull(shadowOf(activity).getNextStartedActivity());
        RangerEvent.getInstance().getEventBus().post(RangerEvent.MainActivity.obtain("2"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theColourSchemePicksTheBottomBar() {
        // The scheme is saved before the activity is built.
        UserConfig.putString("schemaColor", "blue");
        MainActivity activity = start();
        // The blue scheme shows the blue bottom bar and hides the default one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_blue_bottom_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_bottom_layout).getVisibility());
    }
}
