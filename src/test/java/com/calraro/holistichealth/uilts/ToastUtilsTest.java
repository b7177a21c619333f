/*
 * Checks, under Robolectric, how ToastUtils.Toast treats the login: setUp stores a user whose
 * token is t1 and registers this test on the RangerEvent bus, and the test then expects an
 * ordinary message to leave that login alone, while the token message clears it and posts a
 * MainActivity event.
 */
package com.calraro.holistichealth.uilts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.UserBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    /**
     * Holds the type of each RangerEvent.MainActivity event this instance receives during one
     * test.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(RangerEvent.MainActivity event) {
        events.add(event.type);
    }

    @Before
    public void setUp() {
        // Registering before Toast is called lets onEvent record what it posts; tearDown
        // unregisters so this instance stops receiving events after the test.
        RangerEvent.getInstance().getEventBus().register(this);
        // The user and the user info both start with token t1, so the test can see whether either
        // token gets cleared.
        UserBean.DataBean user = new Gson().fromJson("{\"token\":\"t1\"}", UserBean.DataBean.class);
        UserConfig.setUser(user);
        UserConfig.setUserinfo(user);
    }

    @After
    public void tearDown() {
        RangerEvent.getInstance().getEventBus().unregister(this);
    }

    @Test
    public void aMessageAboutTheTokenLogsOut() {
        // An ordinary message must keep token t1 and post no event.
        ToastUtils.Toast("网络错误");
        assertEquals("t1", UserConfig.getToken());
        assertTrue(events.isEmpty());

        // The token message is expected to empty or null the token, null the user info's token,
        // post exactly one event of type "2" and still show its own text as a toast.
        ToastUtils.Toast("token无效，请重新登录");
        assertTrue(UserConfig.getToken() == null || UserConfig.getToken().isEmpty());
        assertEquals(null, UserConfig.getUserinfo().getToken());
        assertEquals(List.of("2"), events);
        assertEquals("token无效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
