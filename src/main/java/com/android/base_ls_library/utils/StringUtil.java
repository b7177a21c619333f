package com.android.base_ls_library.utils;

public class StringUtil {

    /** True for null, "" and whitespace only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Position of sub in text at or after fromIndex, -1 when absent. */
    public static int indexof(String text, String sub, int fromIndex) {
        // Throws NullPointerException when text or sub is null. A negative fromIndex searches from
        // 0.
        return text.indexOf(sub, fromIndex);
    }
}
