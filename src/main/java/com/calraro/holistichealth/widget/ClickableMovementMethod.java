package com.calraro.holistichealth.widget;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Lets the ClickableSpans of a TextView take taps.
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    private static ClickableMovementMethod sInstance;

    /**
     * One shared instance made on first call; creation isn't synchronized, so call this on the
     * main thread.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }
}
