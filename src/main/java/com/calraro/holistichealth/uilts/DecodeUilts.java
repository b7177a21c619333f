package com.calraro.holistichealth.uilts;

import java.net.URLDecoder;

/**
 * The backend sends rich text (HTML) URL-encoded; this gives back the HTML.
 */
public class DecodeUilts {

    public static String getDecodeString(String text) {
        if (text == null) {
            return "";
        }
        try {
            // "+" becomes a space; a malformed escape such as a lone "%" throws and leaves the
            // text as it was.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
