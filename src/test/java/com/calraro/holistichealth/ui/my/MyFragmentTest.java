/*
 * Drives the My tab inside the main screen under Robolectric. It finds the MyFragment hosted by
 * MainActivity and checks its name label before and after a login. It then checks that each of the
 * tab's eight rows starts its own screen. Login state is set through AppTestSupport and picked up
 * by pausing and resuming the same activity controller, so one fragment and one name TextView are
 * checked throughout.
 */
package com.calraro.holistichealth.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.main.MainActivity;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.ui.login.LoginActivity;
import com.calraro.holistichealth.ui.my.activity.FootprintActivity;
import com.calraro.holistichealth.ui.my.activity.MyHealthDataActivity;
import com.calraro.holistichealth.ui.my.activity.MyHealthPlanActivity;
import com.calraro.holistichealth.ui.my.activity.MySpeechActivity;
import com.calraro.holistichealth.ui.my.activity.MySubmissionActivity;
import com.calraro.holistichealth.ui.my.activity.ShareAppActivity;
import com.calraro.holistichealth.ui.my.activity.UserActivity;
import com.calraro.holistichealth.ui.my.activity.UserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Pops the oldest activity start the application recorded and returns its class name. Each
     * call consumes one start, so calls must match clicks one for one; if nothing was started,
     * getComponent is called on null and throws.
     */
    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMyTabShowsTheStoredUserAndOpensTheScreenOfEachRow() throws Exception {
        AppTestSupport.backend();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Stays null if MainActivity hosts no MyFragment, and the requireView call below then
        // fails the test.
        MyFragment my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                my = (MyFragment) f;
            }
        }
        TextView name = my.requireView().findViewById(R.id.user_name);
        // Before any login the label shows the placeholder text, and tapping the fourth tab starts
        // LoginActivity instead of switching pages.
        assertEquals("未登录", name.getText().toString());
        main.findViewById(R.id.tab4).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());

        String token = AppTestSupport.loginAs("13750001001").getToken();
        // Pausing and resuming the same controller makes the screen reread the stored user, and
        // the label then holds the phone number used to log in.
        controller.pause().resume();
        assertEquals("13750001001", name.getText().toString());
        main.findViewById(R.id.tab4).performClick();
        // Once logged in, the same tap switches the pager to index 3, the fourth page, instead of
        // starting login.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.home_viewpager)).getCurrentItem());
        HashMap<String, Object> nickName = new HashMap<>();
        nickName.put("nickName", "健康达人");
        // The nickname is changed straight through the API with the session token, and
        // blockingFirst waits for the reply. The label only changes some time after the next
        // resume, hence await rather than a plain assert.
        HttpUtils.getHttpUtils().userUpdate(nickName, token).blockingFirst();
        controller.pause().resume();
        AppTestSupport.await(() -> "健康达人".equals(name.getText().toString()));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so both
        // must keep the same order and length.
        int[] rows = {R.id.layout_user, R.id.layout_function1, R.id.layout_function2, R.id.layout_function3,
                R.id.layout_function4, R.id.layout_function5, R.id.layout_function6, R.id.layout_function7};
        Class<?>[] screens = {UserActivity.class, MySubmissionActivity.class, MySpeechActivity.class,
                MyHealthDataActivity.class, MyHealthPlanActivity.class, FootprintActivity.class,
                ShareAppActivity.class, UserSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            my.requireView().findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
    }
}
