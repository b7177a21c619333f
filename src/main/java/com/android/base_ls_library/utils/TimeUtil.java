package com.android.base_ls_library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Formats epoch milliseconds with the pattern; a missing time gives "". */
    public static String getTimeStringType(Long time, String pattern) {
        return time == null ? "" : getTime(time, pattern);
    }

    public static String getTime(long time, String pattern) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. It uses the
        // device locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
