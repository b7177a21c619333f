package com.calraro.holistichealth.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.calraro.holistichealth.AppTestSupport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tests play WeChat's part: the WeChat app installed with the signature the SDK checks (read from
 * the SDK itself), what the SDK hands to it, and its reply to WXEntryActivity.
 */
public final class WeChatApp {

    private WeChatApp() {
    }

    public static void install() throws Exception {
        String sdk;
        // The class file is read as ISO-8859-1 so each byte becomes exactly one char, and the
        // regex can scan the binary as text.
        try (InputStream in = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class")) {
            sdk = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // The signature is the first run of lowercase hex starting with this prefix. The assert
        // fails the setup if the SDK no longer contains such a run.
        Matcher signature = Pattern.compile("308202eb[0-9a-f]+").matcher(sdk);
        assertTrue(signature.find());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tencent.mm";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Signature(String) parses hex text into the signature bytes.
        app.signatures = new Signature[]{new Signature(signature.group())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The next request the SDK handed to the WeChat app. */
    public static Intent nextRequest() {
        // Each call takes the next started intent off the shadow's queue, so consecutive calls
        // return successive requests.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent;
    }

    /** WeChat's answer to an authorisation: the code (taken by the backend as the openid). */
    public static SendAuth.Resp authorised(String code, String state) {
        AppTestSupport.backend();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = state;
        return resp;
    }
}
