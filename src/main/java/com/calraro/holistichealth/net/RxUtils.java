package com.calraro.holistichealth.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /** Requests run on the io threads and answer on the main thread, where LiveData is set. */
    public static <T> ObservableTransformer<T, T> rxObserableSchedulerHelper() {
        // Use through compose(); everything after it, including the subscriber, runs on the main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
