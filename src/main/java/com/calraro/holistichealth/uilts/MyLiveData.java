package com.calraro.holistichealth.uilts;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A LiveData for one-off results: an observer gets only the values set after it started
 * observing, not the last value from before (so a screen opened later does not react to another
 * screen's old result).
 */
public class MyLiveData<T> extends MutableLiveData<T> {

    private int mVersion;

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Values set before this observe call never reach this observer.
        final int start = mVersion;
        super.observe(owner, new Observer<T>() {
            private int mSeen = start;

            @Override
            public void onChanged(T t) {
                // Drops the value LiveData replays on becoming active: two sets before observing
                // give start 2, so the replay at 2 is skipped and the next set (3) comes through.
                if (mVersion > mSeen) {
                    mSeen = mVersion;
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        // Counted before the value goes out, so onChanged already sees the new version.
        mVersion++;
        super.setValue(value);
    }
}
