/*
 * Exercises the network layer against the test backend. `call` subscribes to an RxJava request
 * through the app's scheduler helper, waits until a value arrives and returns it. `login` builds
 * the login JSON from a mobile number and a code. The single test requests a code and reads it
 * back through AppTestSupport.lastCode. It then checks that a different code is refused with a
 * message and that the real one logs in and yields a non-empty token.
 */
package com.calraro.holistichealth.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.bean.UserBean;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {

    /**
     * Runs the request on the app's schedulers and waits on a condition that only a non-null value
     * can satisfy, so the request must emit at least one item. Any error reported to the observer
     * fails the test at once with its message.
     */
    private static <T> T call(Observable<T> request) {
        AtomicReference<T> result = new AtomicReference<>();
        request.compose(RxUtils.rxObserableSchedulerHelper()).subscribe(new BaseNoObserver<T>() {
            @Override
            public void onNext(T t) {
                result.set(t);
            }

            @Override
            public void error(String err) {
                throw new AssertionError(err);
            }
        });
        AppTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    private static UserBean login(String mobile, String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userName", mobile);
        params.put("code", code);
        // The map of userName and code goes through JsonUtils.toJson before it is handed to
        // HttpUtils.login.
        return call(HttpUtils.getHttpUtils().login(JsonUtils.toJson(params)));
    }

    @Test
    public void codeIsRequestedAndOnlyThatCodeLogsIn() throws Exception {
        AppTestSupport.backend();
        String mobile = "13900000001";
        BaseBean sent = call(HttpUtils.getHttpUtils().getMobileCode(mobile));
        assertTrue(sent.getSuccess());
        String code = AppTestSupport.lastCode(mobile);

        // Picks a code certain to differ from the real one: if the real code is 000000 the wrong
        // attempt uses 111111, otherwise 000000.
        UserBean wrong = login(mobile, code.equals("000000") ? "111111" : "000000");
        assertFalse(wrong.getSuccess());
        assertTrue(wrong.getMsg(), wrong.getMsg().contains("验证码"));

        UserBean user = login(mobile, code);
        assertTrue(user.getMsg(), user.getSuccess());
        assertEquals(mobile, user.getData().getMobile());
        assertFalse(user.getData().getToken().isEmpty());
    }
}
