package com.calraro.holistichealth.uilts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.calraro.holistichealth.base.BaseInitAPP;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page (or, without a link, a picture) to WeChat through the app's registered WeChat
 * API.
 */
public class WxShareUtils {

    public static Bitmap drawableToBitamp(Drawable drawable) {
        // Drawables without an intrinsic size report -1; the floor of 1 keeps createBitmap from
        // failing.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** scene 1 is a chat, 2 the moments (the share dialog's codes). */
    public static void shareWeb(String url, String title, String description, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // Without a link (the share-app card) the picture itself is what goes to WeChat.
        WXMediaMessage msg = new WXMediaMessage((url == null || url.isEmpty()) && thumb != null
                ? new WXImageObject(thumb) : webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // 120 pixels wide and the height keeps the ratio, so 600x300 becomes 120x60; max(1,
            // ...) avoids division by zero.
            Bitmap small = Bitmap.createScaledBitmap(thumb, 120, 120 * thumb.getHeight() / Math.max(1, thumb.getWidth()), true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 80 keeps the thumbnail data small.
            small.compress(Bitmap.CompressFormat.JPEG, 80, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time makes each request's transaction differ.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene but 2 goes to a chat.
        req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // wxapi must already be registered with WeChat.
        BaseInitAPP.wxapi.sendReq(req);
    }
}
