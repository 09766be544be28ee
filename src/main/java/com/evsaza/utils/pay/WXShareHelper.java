/*
 * Shares web pages, text or images to WeChat. share sends text (mediaType 1) straight away; for
 * other types it makes sure the image load starts on the main thread, either directly or by
 * posting a ShareRunnable. shareOnMainThread has Glide load picUrl into a BitmapShareTarget, whose
 * callbacks call shareToWeChat with the loaded or placeholder bitmap. shareToWeChat checks WeChat
 * support, builds the request with buildRequest and shows a toast when WeChat is unavailable or
 * sending fails.
 */
package com.evsaza.utils.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evsaza.utils.R;
import com.evsaza.utils.image.ImageSaver;

public class WXShareHelper {

    public static void share(
            Context context,
            int scene, int mediaType, String targetUrl, String title, String content,
            String picUrl, int placeholderResId) {
        // 文本类型无需加载图片
        if (mediaType != 1) {
            // Comparing loopers tells whether the caller is on the main thread; Glide loads must
            // start there, so calls from other threads post a ShareRunnable to a main-looper
            // Handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                shareOnMainThread(context, scene, mediaType, targetUrl, title, content, picUrl, placeholderResId);
            } else {
                new Handler(Looper.getMainLooper()).post(new
                        ShareRunnable(context, scene, mediaType, targetUrl, title, content, picUrl, placeholderResId));
            }
        } else {
            // Text needs no image, so the bitmap is null and the send runs on whichever thread
            // called share.
            shareToWeChat(context, scene, mediaType, targetUrl, title, content, null);
        }
    }

    /**
     * The full-size bitmap is loaded because image shares send it whole; only the thumbnail is
     * scaled down, in buildRequest.
     */
    static void shareOnMainThread(final Context context, final int scene, final int mediaType,
                          final String targetUrl, final String title, final String content, String picUrl, int placeholderResId) {
        // Integer.MIN_VALUE 表示按原始尺寸加载
        Glide.with(context).load(picUrl).asBitmap().override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(
                new BitmapShareTarget(context, placeholderResId,
                        scene, mediaType, targetUrl, title, content));
    }

    public static void shareToWeChat(
            Context context, int scene, int mediaType,
            String targetUrl, String title, String content, Bitmap bitmap) {

        // A new API client is created and registered for each share, so only PayConfig.appId has
        // to be set beforehand.
        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConfig.appId, true);
        api.registerApp(PayConfig.appId);
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            SendMessageToWX.Req req = buildRequest(mediaType, targetUrl, title, content, bitmap);
            req.scene = scene;
            // sendReq returns false when the request could not be handed to WeChat.
            if (!api.sendReq(req)) {
                Toast.makeText(context, R.string.share_to_weixin_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.not_support_weixin_share, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * mediaType 0 builds a web page link, 1 plain text and 2 an image; any other value leaves the
     * message without a media object.
     */
    private static SendMessageToWX.Req buildRequest(int mediaType, String targetUrl, String title, String content, Bitmap bitmap) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXMediaMessage msg = new WXMediaMessage();
        Bitmap  thumb = null;

        if (bitmap != null) {
            // The thumbnail is the bitmap scaled by ImageSaver with 120 as its size argument;
            // thumb stays null when there is no bitmap.
            thumb = ImageSaver.scaleBitmap(bitmap, 120);
        }

        switch (mediaType) {
            case 0:
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = targetUrl;
                msg.mediaObject = webpage;
                msg.title = title;
                msg.description = content;
                msg.thumbData = ImageSaver.toThumbData(thumb, false, 32);

                // The transaction, a type prefix plus the current time in milliseconds, tags the
                // request so that its response can be matched to it.
                req.transaction = "webpage" + System.currentTimeMillis();
                break;
            case 1:
                WXTextObject text = new WXTextObject();
                text.text = content;
                msg.mediaObject = text;
                msg.title = "分享到微信";
                msg.description = "分享到微信";
                req.transaction = "text" + System.currentTimeMillis();
                break;
            case 2:
                // The image object wraps the full bitmap, while the thumbnail data comes from the
                // scaled copy.
                WXImageObject image = new WXImageObject(bitmap);
                msg.mediaObject = image;
                msg.title = "分享到微信";
                msg.description = "分享到微信";
                msg.thumbData = ImageSaver.toThumbData(thumb, false, 32);

                req.transaction = "img" + System.currentTimeMillis();
                break;
            default:
                break;
        }

        req.message = msg;
        return req;
    }
}
