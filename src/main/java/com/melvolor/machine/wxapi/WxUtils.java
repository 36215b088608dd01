/*
 * Static helpers for the WeChat OpenSDK: sharing a web link to a chat or to the timeline, and
 * starting a payment from server-supplied fields. Each call builds its request, creates a fresh
 * IWXAPI through WXAPIFactory with the app id constant, and hands the request to sendReq. The two
 * share methods differ only in the scene they set.
 */
package com.melvolor.machine.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melvolor.machine.R;
import com.melvolor.machine.util.Utils;

public class WxUtils {

    /**
     * Passed to createWXAPI in every method here.
     */
    private static final String WEIXIN_APP_ID = "YOUR_WX_APP_ID";

    // 分享网页
    public static void share(Context context, String title, String content, String url) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The thumbnail is the launcher icon scaled to 150x150; the full-size source is recycled
        // once the scaled copy exists.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = Utils.bmpToByteArray(newBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current milliseconds, so each request
        // carries its own tag.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession targets a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);
        api.sendReq(req);
    }

    // 分享朋友圈
    public static void shareFriends(Context context, String title, String content, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = Utils.bmpToByteArray(newBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneTimeline posts to the timeline rather than a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);
        api.sendReq(req);
    }

    // 支付
    public static void pay(Context context, WxBean wxPayEntity) {
        // Every field comes from the order data; the entity's appId replaces the constant set on
        // the next line, while the API object is still created with the constant.
        PayReq req = new PayReq();
        req.appId = WEIXIN_APP_ID;
        // 微信开放平台审核通过的应用APPID
        req.appId = wxPayEntity.getAppid();
        // 参与财付通账号
        req.partnerId = wxPayEntity.getPartnerid();
        // 预支付订单
        req.prepayId = wxPayEntity.getPrepayid();
        // 随机字符串，不长于32位
        req.nonceStr = wxPayEntity.getNoncestr();
        // 时间戳
        req.timeStamp = wxPayEntity.getTimestamp();
        // 商家根据财付通文档填写的数据和签名
        req.packageValue = wxPayEntity.getPackageX();
        // 商家根据微信开放平台文档对数据做的签名
        req.sign = wxPayEntity.getSign();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);
        wxApi.sendReq(req);

    }

    private static String buildTransaction(final String type) {
        // A null type yields the bare millisecond count; otherwise the type is prefixed to it.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
