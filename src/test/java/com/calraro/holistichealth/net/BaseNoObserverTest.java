/*
 * Feeds throwables to BaseNoObserver and BaseObserver through onError and records what reaches
 * their error callback. An HTTP error shows the msg field of its JSON body. Connection, host,
 * timeout and parse failures each produce exactly one message. A throwable of any other kind falls
 * back to its toString. BaseObserver shows a ConnectException's own message.
 */
package com.calraro.holistichealth.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParseException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class BaseNoObserverTest {

    private final List<String> errors = new ArrayList<>();
    /**
     * One observer and one error list serve every call in a test, so the list counts calls to
     * error across all of them.
     */
    private final BaseNoObserver<Object> observer = new BaseNoObserver<Object>() {
        @Override
        public void onNext(Object o) {
        }

        @Override
        public void error(String err) {
            errors.add(err);
        }
    };

    @Test
    public void everyKindOfErrorReachesErrorOnce() {
        // The msg field of the body, not the HTTP status text, becomes the message.
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"msg\":\"token无效\"}");
        observer.onError(new HttpException(Response.error(401, body)));
        assertEquals(List.of("token无效"), errors);

        Throwable[] others = {new ConnectException("refused"), new UnknownHostException("nohost"),
                new InterruptedIOException("timeout"), new JsonParseException("bad json"), new JSONException("bad")};
        for (Throwable e : others) {
            observer.onError(e);
        }
        // Each of the five throwables adds exactly one entry: none is swallowed and none is
        // reported twice.
        assertEquals(1 + others.length, errors.size());

        IllegalStateException other = new IllegalStateException("boom");
        observer.onError(other);
        // An exception of an unhandled kind gives its toString, class name included, as the
        // message.
        assertEquals(other.toString(), errors.get(errors.size() - 1));
    }

    @Test
    public void aFailureWithoutAnHttpStatusShowsItsOwnMessage() {
        // BaseObserver needs its subscribe hook implemented; an empty one is enough because
        // onError is called directly.
        new BaseObserver<Object>() {
            @Override
            protected void subscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void error(String err) {
                errors.add(err);
            }
        }.onError(new ConnectException("connection refused"));
        // Here the ConnectException yields its own message text, while for BaseNoObserver the
        // earlier test only counts that case.
        assertEquals(List.of("connection refused"), errors);
    }
}
