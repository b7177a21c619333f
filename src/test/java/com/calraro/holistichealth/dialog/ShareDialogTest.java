/*
 * Opens the column detail page for id 111 and waits for its title to load from the backend. It
 * then taps the share button in the title bar to open ShareDialog and checks the WeChat request
 * each share target sends. WeChatApp.install is called before sharing, and WeChatApp.nextRequest
 * gives each intent sent toward WeChat so its extras can be read.
 */
package com.calraro.holistichealth.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.ui.home.activity.HomeItmeInfoActivity;
import com.calraro.holistichealth.widget.CommonTitleView;
import com.calraro.holistichealth.wxapi.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void theColumnPageSharesItsLinkToWeChatThroughTheShareDialog() throws Exception {
        AppTestSupport.backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeItmeInfoActivity.class).putExtra("id", 111);
        HomeItmeInfoActivity a = Robolectric.buildActivity(HomeItmeInfoActivity.class, intent).setup().get();
        // The title bar is reached by position, as the first child of the first child of the
        // content view.
        CommonTitleView bar = (CommonTitleView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The title is set from the backend reply, so waiting for it means the page data used by
        // the share has arrived.
        AppTestSupport.await(() -> "高血压".equals(bar.title.getText().toString()));
        WeChatApp.install();

        // The share button is the title bar's child at index 2.
        bar.getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        dialog.findViewById(R.id.wx).performClick();
        // Picking a target closes the dialog as the request goes out.
        assertFalse(dialog.isShowing());
        Intent shared = WeChatApp.nextRequest();
        // The chat button sends scene 0 and the moments button scene 1. The webpage URL must end
        // with &showDownload=1.
        assertEquals(0, shared.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("高血压", shared.getStringExtra("_wxobject_title"));
        assertTrue(shared.getStringExtra("_wxwebpageobject_webpageUrl").endsWith("&showDownload=1"));

        bar.getChildAt(2).performClick();
        // A second tap shows the same dialog instance again instead of building a new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.findViewById(R.id.pyq).performClick();
        assertEquals(1, WeChatApp.nextRequest().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
