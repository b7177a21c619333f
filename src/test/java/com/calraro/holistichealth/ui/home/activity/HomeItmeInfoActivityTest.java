/*
 * Robolectric tests for HomeItmeInfoActivity, the column screen, run against the test backend. The
 * first test checks the header page, the case rows and their buttons, the custom link schemes,
 * search, WeChat sharing and back navigation. The second test checks that a reused case row shows
 * only the buttons of the case now bound to it. Both start the screen with int id 111 and wait for
 * the asynchronously loaded title or rows.
 */
package com.calraro.holistichealth.ui.home.activity;

import static com.calraro.holistichealth.ui.home.HomeTestSupport.pressBack;
import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.home.HomeTestSupport.shownExplanation;
import static com.calraro.holistichealth.ui.home.HomeTestSupport.tapLink;
import static com.calraro.holistichealth.AppTestSupport.titleBar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseInitAPP;
import com.calraro.holistichealth.ui.search.BtnSearchActivity;
import com.calraro.holistichealth.widget.CommonTitleView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeItmeInfoActivityTest {

    @Test
    public void showsTheColumnWithItsCasesLinksSearchShareAndBack() {
        // The expected page addresses below are built as this base plus a relative path.
        String base = AppTestSupport.backend();
        List<Object> sent = new ArrayList<>();
        // A dynamic proxy replaces the WeChat API. It keeps every argument passed to sendReq in
        // sent, answers boolean methods with false and answers all others with null, so sharing
        // runs without a client.
        BaseInitAPP.wxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // as the home list opens a type-1 column: an int "id"
        HomeItmeInfoActivity activity = Robolectric.buildActivity(HomeItmeInfoActivity.class,
                new Intent().putExtra("id", 111)).setup().get();
        CommonTitleView title = titleBar(activity);
        // The title comes from the loaded column, so rows are not read until it reads 高血压.
        AppTestSupport.await(() -> title.title.getText().toString().equals("高血压"));
        RecyclerView cases = activity.findViewById(R.id.recycler);
        // Row 0 is the column's own page, loaded by URL. The case rows after it get their HTML
        // through loadDataWithBaseURL.
        WebView page = row(cases, 0).findViewById(R.id.web);
        // The header page is checked to never allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode()); // no plain http parts in an https page
        assertEquals(base + "web/column?id=111", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());

        // case 1001 has all four buttons, case 1002 only comments and comparison
        View first = row(cases, 1);
        assertTrue(shadowOf((WebView) first.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("案例一"));
        View second = row(cases, 2);
        // Case 1002 hides the speak button but shows comparison, so each button's visibility
        // follows its own case.
        assertEquals(View.GONE, second.findViewById(R.id.laout_speak).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.layout_comparison).getVisibility());
        // Speak starts SpeakActivity with the column id, type 1 and the case id as typeId. The
        // comment button passes the same typeId to CommentlistActivity.
        first.findViewById(R.id.laout_speak).performClick();
        Intent speak = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeakActivity.class.getName(), speak.getComponent().getClassName());
        assertEquals(111, speak.getIntExtra("columnId", 0));
        assertEquals(1, speak.getIntExtra("type", 0));
        assertEquals(1001, speak.getIntExtra("typeId", 0));
        first.findViewById(R.id.laout_commment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentlistActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1001, comments.getIntExtra("typeId", 0));
        first.findViewById(R.id.layout_comparison).performClick();
        // Comparison and provenance open the explanation dialog with a fixed title and the case's
        // HTML, with entities such as &lt; kept as written.
        assertArrayEquals(new String[]{"比对", "<p>比对：正常血压收缩压&lt;140mmHg、舒张压&lt;90mmHg；王先生干预前高于标准。</p>"}, shownExplanation());
        first.findViewById(R.id.layout_provenance).performClick();
        assertArrayEquals(new String[]{"出处", "<p>出处：《中国高血压防治指南》。</p>"}, shownExplanation());

        // links in the page
        assertTrue(tapLink(page, "shiyi://1"));
        AppTestSupport.await(() -> shownExplanation()[0].equals("高血压"));
        assertTrue(shownExplanation()[1].contains("收缩压≥140mmHg"));
        tapLink(page, "bidui://%3Cp%3E%E6%AD%A3%E5%B8%B8%E8%A1%80%E5%8E%8B%3C%2Fp%3E");
        assertArrayEquals(new String[]{"比对", "<p>正常血压</p>"}, shownExplanation());
        tapLink(page, "chuchu://%3Cp%3E%E6%8C%87%E5%8D%97%3C%2Fp%3E");
        assertArrayEquals(new String[]{"出处", "<p>指南</p>"}, shownExplanation());
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tapLink(page, "lanmu://112&type=1");
        AppTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent column = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeItmeInfoActivity.class.getName(), column.getComponent().getClassName());
        assertEquals(112, column.getIntExtra("id", 0));

        // Search passes the current column id to BtnSearchActivity.
        activity.findViewById(R.id.search_layout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BtnSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(111, search.getIntExtra("id", 0));

        // Share opens a dialog, and its wx option sends one request through the proxy. The request
        // is a web page of the column URL with showDownload=1, titled with the column title, sent
        // to a chat session.
        title.getChildAt(2).performClick(); // share
        ShadowDialog.getLatestDialog().findViewById(R.id.wx).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(base + "web/column?id=111&showDownload=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("高血压", req.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);

        // a page followed from the column goes back first, then the screen closes
        assertFalse(tapLink(page, base + "web/column?id=112"));
        // The two pushed entries give the WebView an earlier page to return to.
        shadowOf(page).pushEntryToHistory(base + "web/column?id=111"); // the pages the WebView went through
        shadowOf(page).pushEntryToHistory(base + "web/column?id=112");
        pressBack(activity);
        // The first back press calls goBack once and keeps the screen open. After that there is no
        // earlier entry, so the second press finishes the screen.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecycledCaseRowShowsOnlyTheButtonsOfItsNewCase() {
        AppTestSupport.backend();
        HomeItmeInfoActivity activity = Robolectric.buildActivity(HomeItmeInfoActivity.class,
                new Intent().putExtra("id", 111)).setup().get();
        RecyclerView cases = activity.findViewById(R.id.recycler);
        // All four rows are needed before a row can be rebound to case 1003.
        AppTestSupport.await(() -> cases.getAdapter().getItemCount() == 4);
        // Row 1's view has all four buttons visible. Once bound to row 3, the buttons that case
        // 1003 lacks must be hidden again.
        View recycled = AppTestSupport.rebind(cases, 1, 3); // case 1001's four buttons, reused for 1003: speak, provenance
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.laout_speak).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.laout_commment).getVisibility());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.layout_provenance).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.layout_comparison).getVisibility());
    }
}
