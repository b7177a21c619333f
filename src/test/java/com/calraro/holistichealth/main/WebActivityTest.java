package com.calraro.holistichealth.main;

import static com.calraro.holistichealth.ui.home.HomeTestSupport.shownExplanation;
import static com.calraro.holistichealth.ui.home.HomeTestSupport.tapLink;
import static com.calraro.holistichealth.AppTestSupport.titleBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsADictionaryEntryAUrlAndTheExplanationOfALink() {
        String base = AppTestSupport.backend();
        // as the login screen opens the agreement: the title key only
        WebActivity agreement = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("key", "隐私政策和用户服务协议")).setup().get();
        assertEquals("隐私政策和用户服务协议", titleBar(agreement).title.getText().toString());
        WebView web = agreement.findViewById(R.id.web);
        // Mixed content is never allowed, so an HTTPS page cannot pull in HTTP resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The entry text comes from the backend, so the wait runs until loadDataWithBaseURL has
        // been called.
        AppTestSupport.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>用户服务协议</h3>"));

        // as a web search result opens: the URL and type 1 (HashMap<String, Any> extras)
        String url = base + "web/explain?id=2";
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("key", (Serializable) url).putExtra("type", (Serializable) 1)).setup().get();
        WebView pageWeb = page.findViewById(R.id.web);
        assertEquals(url, shadowOf(pageWeb).getLastLoadedUrl());
        assertTrue(tapLink(pageWeb, "shiyi://3"));
        // Index 0 of the shown explanation is the term for id 3, and index 1 is its text.
        AppTestSupport.await(() -> shownExplanation()[0].equals("三级甲等"));
        assertTrue(shownExplanation()[1].contains("我国医院评审的最高等级"));
    }
}
