/*
 * Decides what each navigation in the WebViewActivity's web view does. shouldOverrideUrlLoading
 * resets progress and share info, may add a no-nav parameter and records the URL. It then tries,
 * in order: a bridge message routed to a native screen or action, fixed path fragments mapped to
 * screens, payments or finishes, non-web schemes handed to other apps, and loading the URL in the
 * same view. The other callbacks cancel pages with certificate errors, reset or request share info
 * around each load, block listed resources and remember a page's first image for sharing. State is
 * shared through the activity's fields and AppState flags.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.community.timeline.FollowCommunityListActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.GoodsShareLink;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.BlackUrlChecker;
import com.evsaza.bestface.order.BridgeMessageParser;
import com.evsaza.bestface.order.BridgeMessageParser.BridgeAction;
import com.evsaza.bestface.order.BridgeMessageParser.BridgeMessage;
import com.evsaza.bestface.order.BridgeMessageParser.ChatMessage;
import com.evsaza.bestface.order.BridgeMessageParser.CommunityPageMessage;
import com.evsaza.bestface.order.BridgeMessageParser.FriendDetailMessage;
import com.evsaza.bestface.order.BridgeMessageParser.FriendListMessage;
import com.evsaza.bestface.order.BridgeMessageParser.GivingMessage;
import com.evsaza.bestface.order.BridgeMessageParser.ShareInstanceMessage;
import com.evsaza.bestface.order.BridgeMessageParser.ShareMessage;
import com.evsaza.bestface.order.BridgeMessageParser.ShopCertPartInfoMessage;
import com.evsaza.bestface.order.BridgeMessageParser.ShopCertificationMessage;
import com.evsaza.bestface.order.BridgeMessageParser.UserCardMessage;
import com.evsaza.bestface.order.BridgeMessageParser.WxPayMessage;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.Logger;
import com.evsaza.utils.url.UrlParamParser;
import com.evsaza.utils.pay.WXPayManager;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/** 处理WebView页面导航事件的client */
class WebViewNavigationClient extends WebViewClient {

    /**
     * The screen whose views, fields, request manager and handler every callback here reads and
     * writes.
     */
    final WebViewActivity activity;

    WebViewNavigationClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // The load is cancelled rather than continued, so a page with a certificate error never
        // shows.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script goes in before share info is requested; share info is cleared when each page
        // starts, so every finished page requests it again.
        activity.injectMainPictureScript(activity.webView);
        activity.requestShareInfo();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new page starts with an empty bar and no share info from the previous page.
        activity.progressBar.setProgress(0);
        activity.shareInfo = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True tells the web view not to load the URL itself; only the two fallback branches at
        // the end may replace it with the default result.
        boolean result = true;
        // This repeats the reset from onPageStarted because many branches below open a native
        // screen or finish without any page starting.
        activity.progressBar.setProgress(0);
        activity.shareInfo = null;
        // With the bottom navigation hidden, http and https URLs not containing the excluded
        // substring get the no-nav parameter, and every later step, history included, sees the
        // changed URL.
        if (!activity.showBottomNav && !url.contains("alipay")
                && (url.startsWith("http://") || url.startsWith("https://"))) {
            url = ServerConfig.appendNoNavParam(url);
        }
        // A null result means the URL is not a bridge message, so the path checks after this chain
        // take over.
        BridgeMessage message = BridgeMessageParser.parse(activity.context,
                url);
        // Every URL is recorded, including bridge messages and URLs that leave the web view.
        activity.pushHistory(url);
        if (message != null) {
            // Both the type string and the class must match; a "chat" message of another class
            // falls through to the later branches, ending at BridgeAction or the unsupported case.
            if (message.type.equals("chat")
                    && message instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) message;
                ChatActivity.start(activity.context, XmppChatHelper
                                .toJid(chatMessage.account),
                        chatMessage.pushMessage);
            } else if (message.type.equals("usercard")
                    && message instanceof UserCardMessage) {
                UserCardMessage userCardMessage = (UserCardMessage) message;
                UserCardActivity.open(activity.context,
                        userCardMessage.account,false);
            } else if (message.type.equals("invite")) {
                ActivityLauncher.start(activity.context,
                        InviteCodeActivity.class);
                EventTracker.logEvent(activity.context,
                        "InviteFriendPage");
            } else if (message.type.equals("shopCertify")) {
                // The certification's page is done: the certification screen reloads its state.
                AppState.getInstance().needReloadAuth = true;
                activity.finish();
            } else if (message.type.equals("myFinance")) {
                Bundle bundle = new Bundle();
                // The flag is set only when this screen was not opened on the industry home URL,
                // so opening the finance screen from that home page omits it.
                if (!activity.url
                        .equals(ServerConfig.toWapUrl(LPApplicationLike.getInstance().getConfiguration()
                                .getIndustry()))) {
                    bundle.putBoolean("extra_need_finish", true);
                }
                ActivityLauncher.start(activity.context,
                        MyFinancialActivity.class, bundle);
            } else if (message.type.equals("fd")
                    && message instanceof FriendDetailMessage) {
                FriendDetailMessage friendDetail = (FriendDetailMessage) message;
                Bundle bundle = new Bundle();
                bundle.putLong("productId", friendDetail.friendId);
                ActivityLauncher.start(activity.context,
                        FinanceProductDetailActivity.class, bundle);
            } else if (message.type.equals("fl")
                    && message instanceof FriendListMessage) {
                FriendListMessage friendList = (FriendListMessage) message;
                // A listType of 0 starts the screen with 3; any other value starts it with 2.
                FinanceCashedOrSoldOutActivity.start(activity.context,
                        friendList.listType == 0 ? 3 : 2);
            } else if (message.type.equals("wxPay")
                    && message instanceof WxPayMessage) {
                WxPayMessage wxPayMessage = (WxPayMessage) message;
                WXPayManager.WXPayOrder payOrder = wxPayMessage.payParams;
                // The parsed order is paid with a null callback, so the payment result is not
                // reported back to this page.
                WXPayManager.getInstance(activity.context).payWithOrder(payOrder,
                        null);
            } else if (message.type.equals("shopCertification")
                    && message instanceof ShopCertificationMessage) {
                // The flag is set before the edit screen launches, so it is already set when that
                // screen starts.
                AppState.getInstance().shopCertificationStarted = true;
                ShopCertificationMessage shopCertificationMessage = (ShopCertificationMessage) message;
                EditShopAuthActivity.launch(activity.context,
                        shopCertificationMessage.certifyType,
                        shopCertificationMessage.shopNo);
            } else if (message.type.equals("shopCerPartInfo")
                    && message instanceof ShopCertPartInfoMessage) {
                ShopCertPartInfoMessage shopCertPartInfoMessage = (ShopCertPartInfoMessage) message;
                FriendShopAuthInfoActivity.start(activity.context,
                        shopCertPartInfoMessage.userId);
            } else if (message.type.equals("share")
                    && message instanceof ShareMessage) {
                ShareMessage shareMessage = (ShareMessage) message;
                // Channels, title and the pending flag are stored on the activity before
                // prepareShare, so the later share steps read the same values.
                activity.pendingQrShare = true;
                activity.shareChannels = shareMessage.shareTargets;
                activity.dialogTitle = shareMessage.title;
                activity.prepareShare(activity.shareChannels, true, activity.dialogTitle, "邀请二维码",
                        "扫一扫上面的二维码，共享收益");
            } else if (message.type.equals("shareInstance")
                    && message instanceof ShareInstanceMessage) {
                ShareInstanceMessage shareInstanceMessage = (ShareInstanceMessage) message;
                activity.requestShareAction(shareInstanceMessage.shareType);
            } else if (message.type.equals("infoEdit")) {
                ActivityLauncher.start(activity.context,
                        MyAccountInfoActivity.class);
            } else if (message.type.equals("auth")) {
                // A source type of 0 or 1 opens the privilege screen; any other value opens the
                // result screen with that value as the reason.
                int status = LPApplicationLike.getInstance().getUserInfo().getSourceType();
                if (status != 0 && status != 1) {
                    AccountIdentifyResultActivity.startWithFailReason(activity.context, status, null);
                } else {
                    ActivityLauncher.start(activity.context, RealNamePrivilegeActivity.class);
                }
            } else if (message.type.equals("myRedBag")) {
                HongbaoHistoryActivity.launch(activity.context);
            } else if (message.type.equals("mobileRecharge")) {
                // When the flag is set, the screen finishes instead of opening another recharge
                // screen.
                if (AppState.getInstance().fromPhoneRecharge) {
                    activity.finish();
                } else {
                    PhoneRechargeActivity.launch(activity.context);
                }
            } else if (message.type.equals("communityPage")) {
                CommunityPageMessage communityMessage = (CommunityPageMessage) message;
                CommunityProfileActivity.launch(activity, communityMessage.userId);
            } else if (message.type.equals("communityList")) {
                ActivityLauncher.start(activity, FollowCommunityListActivity.class);
            } else if (message.type.equals("giving")) {
                GivingMessage givingMessage = (GivingMessage) message;
                // Same flow as "share", but it also sets givingShareFlag to 1 and stores the
                // giving id as pieceId for the later share request.
                AppState.getInstance().givingShareFlag = 1;
                activity.pieceId = givingMessage.givingId;
                activity.pendingQrShare = true;
                activity.shareChannels = givingMessage.shareTargets;
                activity.dialogTitle = givingMessage.title;
                activity.prepareShare(activity.shareChannels, true, activity.dialogTitle, "邀请二维码",
                        "扫一扫上面的二维码，共享收益");
            } else if (message.type.equals("close")) {
                activity.finish();
            } else if (message.type.equals("goback")
                    && message instanceof BridgeMessageParser.GoBackMessage) {
                BridgeMessageParser.GoBackMessage goBack = (BridgeMessageParser.GoBackMessage) message;
                // Only backSteps of -1 acts here, by sending message 0 to the activity's handler;
                // any other value does nothing.
                if (goBack.backSteps == -1) {
                    activity.handler.sendEmptyMessage(0);
                }
            } else if (message instanceof BridgeAction) {
                BridgeAction bridgeAction = (BridgeAction) message;
                bridgeAction.perform(activity);
            } else if (message.type.equals("redBagAddBankCard")) {
                AppState.getInstance().bankCardAddedForRedBag = true;
                activity.finish();
            } else {
                // An unknown type shows the upgrade hint only when the message asks for it;
                // otherwise nothing happens.
                if (message.showTip) {
                    activity.showToastText("暂不支持该跳转，请升级至最新版本");
                }
            }
            // Applies after whichever branch ran, including branches that have already finished
            // the screen.
            if (message.shouldClose) {
                activity.finish();
            }
        } else if (url.contains("/appBrowser/subbranch/apply/success.htm")) {
            // Any earlier search is cancelled before a new one is added under the same key, so at
            // most one is tracked, and both the dialog's cancel callback and the manager find it
            // by that key.
            activity.requestManager.cancelRequest("mShopOverviewRequest");
            LoadingDialog.show(activity.context,null,new ShopOverviewRequestCallback(this));
            com.android.volley.Request<?> overviewRequest = AssistantApi.searchMyShops(activity.context, new ShopOverviewSubmitCallback(this));
            activity.requestManager.add("mShopOverviewRequest", overviewRequest);
        } else if (url.contains("yanzhi/detail/zhuan")) {
            ActivityLauncher.start(activity.context, InviteCodeActivity.class);
        } else if (url.contains("investment/canUsedSlcoin/index")) {
            ActivityLauncher.start(activity.context, BestFaceValueManageActivity.class);
            EventTracker.logEvent(activity.context, "BestFaceValue");
        } else if (url.startsWith("tel:")) {
            // For "tel:123" the number is "123"; a bare "tel:" dials nothing.
            String phoneNumber = url.substring("tel:".length());
            if (!TextUtils.isEmpty(phoneNumber)) {
                ActivityLauncher.dial(activity.context, phoneNumber);
            }
        } else if (url.contains("/shualian/investment/myAssetsList.htm")) {
            // The refresh flag is set before the trade list opens, and this screen then finishes.
            AppState.getInstance().needRefreshFinance = true;
            ActivityLauncher.start(activity.context, TradeListActivity.class);
            activity.finish();
        } else if (url.contains("/shualian/investment/product/index.htm")) {
            ActivityLauncher.start(activity.context, MyFinancialActivity.class);
        } else if (url.contains("/shualian/investment/getAvailableIFProductListOfPaginationData.htm")) {
            AppState.getInstance().needRefreshFinance = true;
            activity.finish();
        } else if (url.contains("/shualian/investment/product/overdue.htm")) {
            activity.finish();
        } else if (url.contains("/buy/account/security/index.htm") &&
                !TextUtils.isEmpty(UrlParamParser.getParam(url, "fromApp"))
                && AppState.getInstance().securityChanging) {
            activity.showToastText("修改成功");
            AppState.getInstance().securityChanging = false;
            activity.finish();
        } else if (url.contains("/shualian_native/certify/withdraw")) {
            int status = LPApplicationLike.getInstance().getUserInfo().getSourceType();
            if (status != 0 && status != 1) {
                AccountIdentifyResultActivity.startWithFailReason(activity.context, status, null);
            } else {
                ActivityLauncher.start(activity.context, RealNamePrivilegeActivity.class);
            }
        } else if (url.contains("/pay/wechat/app/call.htm?prepayId=")) {
            String prepayId = UrlParamParser.getParam(url, "prepayId");
            WXPayManager.getInstance(activity.context).pay(prepayId, null);
        } else if (url.contains("/app/card/detail.htm")) {
            // Splitting ".../app/card/detail.htm?id=42&x=1" on '=' and '&' gives
            // ".../detail.htm?id", "42", "x", "1", so the account id is "42", the first
            // parameter's value whatever its name.
            String[] parts = url.split("[=&]");
            if (parts.length > 1) {
                String accountId = parts[1];
                UserCardActivity.open(activity.context, accountId, false);
            }
        } else if (url.contains("/shualian/toShuaLianChat.htm")) {
            // The price is divided by 100 and shown with two decimals: 1999 becomes "￥19.99".
            DecimalFormat format = new DecimalFormat(
                    "##0.00");
            // Everything after the first '=' is decoded as JSON; with no '=' the index is -1, so
            // the whole URL is decoded.
            int equalsIndex = url.indexOf("=");
            String pageParams = url.substring(equalsIndex+1);
            String paramJsonStr = AppUtils.decodeUrl(activity.context,pageParams);
            try {
                JSONObject jsonObject = new JSONObject(paramJsonStr);
                // optString gives an empty string for a missing field, so a missing account still
                // opens a chat, with an empty account.
                String chatJid = XmppChatHelper.toJid(jsonObject.optString("toChatLoginAccount"));
                GoodsShareLink goodsShareLink = new GoodsShareLink(
                        jsonObject.optString("goodName"),
                        "￥" + format.format(jsonObject.optDouble("price") / 100),
                        ServerConfig.toResourceUrl(jsonObject.optString("pic")),
                        ServerConfig.toWapUrl(jsonObject.optString("url")), jsonObject.optString("toChatLoginAccount"));
                ChatActivity.start(activity.context,chatJid,goodsShareLink);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!url.startsWith("http://")
                && !url.startsWith("https://")) {
            // 包括mailto,sms，自定义protocol等等
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            try {
                // Starting fails when no installed app handles the scheme, and the toast reports
                // that instead.
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, "你的设备暂未安装支持该跳转的应用",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (activity.webView.getOriginalUrl() != null &&
                activity.webView.getOriginalUrl().contains("/buy/littleplugin/index.htm")){
            // Lower case is used only for the scheme check; the URL is loaded as given, and a
            // "www" prefix also loads directly.
            String loweredUrl = url.toLowerCase();
            activity.refreshMenu(url);
            activity.normalizeUrl(url);
            // 判断是否是网络连接
            if (loweredUrl.startsWith("https://")
                    || loweredUrl.startsWith("http://")
                    || loweredUrl.startsWith("www")) {
                view.loadUrl(url);
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
        } else {
            // Any other web URL is normalized and loaded in this same view instead of by the
            // default handling.
            String loweredUrl = url.toLowerCase();
            activity.normalizeUrl(url);
            if (loweredUrl.startsWith("https://")
                    || loweredUrl.startsWith("http://")
                    || loweredUrl.startsWith("www")) {
                view.loadUrl(url);
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
        }
        return result;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A blocked URL gets a response with no MIME type, encoding or body, so it is never
        // fetched.
        if (url != null && BlackUrlChecker.isBlackUrl(url)) {
            return new WebResourceResponse(null, null, null);
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {

        super.onLoadResource(view, url);
        // Only when no share image is preset and the share menu is shown is the first resource
        // whose URL contains one of these image extensions kept; containsKey keeps later images
        // from replacing it.
        if (TextUtils.isEmpty(activity.presetShareImgUrl) && activity.showShareMenu
                && (url.contains(".jpg") || url.contains(".png") || url.contains(".jpeg")
                || url.contains(".JPG") || url.contains(".PNG") || url.contains(".JPEG"))
                && !LPApplicationLike.getInstance().webImgUrlMap.containsKey(activity.stripQuery(view.getUrl()))) {
            LPApplicationLike.getInstance().webImgUrlMap.put(
                    activity.stripQuery(view.getUrl()), url);
            Logger.log(getClass(), "putWebImgUrl--->" + view.getUrl() + "--->" + url);
        }
    }
}
