package com.calraro.holistichealth.uilts;

public class StarUlits {

    /** Masks the middle of a phone number: 13812345678 -> 138****5678. */
    public static String isMobiletoStar(String mobile) {
        // Null or fewer than seven characters comes back unchanged; otherwise characters 3 to 6
        // become stars.
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
