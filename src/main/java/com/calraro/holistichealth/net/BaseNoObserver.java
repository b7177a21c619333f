/*
 * Base RxJava observer that reduces any request failure to a single error(String) call, leaving
 * onNext to subclasses. onSubscribe only shows a toast when no network is connected, and it
 * ignores the Disposable. onError first tries to take the "msg" field from an HTTP error body and
 * otherwise uses the exception message. It then sorts the exception into a code, and every listed
 * code forwards that same text.
 */
package com.calraro.holistichealth.net;

import android.net.ParseException;

import com.android.base_ls_library.base.BaseApp;
import com.android.base_ls_library.utils.ButtonUtils;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.uilts.ToastUtils;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava2.HttpException;

public abstract class BaseNoObserver<T> implements Observer<T> {
    private static final String TAG = "BaseObserver";
    public static final int PARSE_ERROR = 1001;
    public static final int BAD_NETWORK = 1002;
    public static final int CONNECT_ERROR = 1003;
    public static final int CONNECT_TIMEOUT = 1004;

    @Override
    public void onSubscribe(Disposable d) {
        // Only a toast: returning here does not cancel the subscription, so the request still runs
        // and later reaches onNext or onError.
        if(!ButtonUtils.SystemUtil.isNetworkConnected()){
            ToastUtils.Toast(BaseApp.getRes().getString(R.string.net_unused));
            return;
        }
    }


    @Override
    public void onError(Throwable e) {
        String err="";
        try{
            // The cast throws for any non-HTTP error, and the catch then falls back to the
            // exception's own message.
            HttpException httpException=(HttpException)e;
           err= JsonUtils.ResponseBodyToString(httpException.response().errorBody(),"msg");
        }catch (Exception e1){
             err=e.getMessage();
        }
         ButtonUtils.Logger.logD(TAG,"error"+e.toString());
        // For example, a refused connection is a ConnectException, so err is its message, which
        // may be null, and error receives that.
        if (e instanceof HttpException) {
            onException(BAD_NETWORK,err);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR,err);
        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT,err);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(PARSE_ERROR,err);
        } else {
            // Unclassified errors report e.toString(), the class name plus message, not err.
            if (e!=null)
                error(e.toString());
            else
                error(BaseApp.getRes().getString(R.string.unknow_error));
        }
    }


    private void onException(int unknownError,String err) {
        switch (unknownError) {
            case CONNECT_ERROR:
                error(err);
                break;
            case CONNECT_TIMEOUT:
                error(err);
                break;
            case BAD_NETWORK:
                error(err);
                break;
            case PARSE_ERROR:
                error(err);
                break;
            default:
                break;
        }
    }
    @Override
    public void onComplete() {
        ButtonUtils.Logger.logD(TAG, "onComplete: ");

    }


    public abstract void error(String err);

}
