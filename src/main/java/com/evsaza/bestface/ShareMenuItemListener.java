/*
 * Handles a tap in the share action sheet. It first picks the link to act on: either the native
 * share info's link, or the newest entry in the page's URL history after normalizeUrl. It stops
 * with a toast when that source is empty. The tapped item's ShareType then selects the action.
 * WeChat, chat and community shares use the activity's shareInfo, while favourite, copy and
 * browser use the picked link, and the QR code case builds a bitmap and shows it in a dialog.
 */
package com.evsaza.bestface;

import android.text.TextUtils;

import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.community.ContentSendActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

import java.util.ArrayList;

class ShareMenuItemListener implements ActionSheet.ActionSheetListener {
    final WebViewActivity activity;
    final boolean useNativeData;
    final ArrayList menuItems;
    final String title;
    final String description;

    ShareMenuItemListener(WebViewActivity webViewActivity, boolean useNativeData, ArrayList menuItems, String title, String description) {
        this.activity = webViewActivity;
        this.useNativeData = useNativeData;
        this.menuItems = menuItems;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int index) {
        String url;
        // && binds tighter than ||, so this reads as (native data with an empty link) or (page
        // data with no history).
        if (useNativeData && TextUtils.isEmpty(activity.shareInfo.getShareLink()) ||
                (!useNativeData) && activity.urlHistory.isEmpty()) {
            activity.showToastText("获取网址失败");
            return;
        }
        // menuItems is a raw list, so each entry is cast to ShareItem; a null type ends the tap
        // with no action.
        ShareGridAdapter.ShareType type = ((ShareGridAdapter.ShareItem) menuItems.get(index)).type;
        if (type == null) return;
        if (useNativeData) {
            url = activity.shareInfo.getShareLink();
        } else {
            url = activity.urlHistory.peek();
            url = activity.normalizeUrl(url);
        }
        switch (type) {
            case WX_FRIEND: // weixin share
                activity.shareDefault(false, activity.shareInfo);
                break;
            case WX_TIME_LINE: // wxTimeline share
                activity.shareDefault(true, activity.shareInfo);

                break;
            case SHUALIAN_FRIEND: // shualian friend share
                activity.shareOrSendToChat(false, activity.shareInfo);
                break;
            case COMMUNITY: // comunity
                // For share types "shareCommunity" and "jrsl" the text is the description;
                // otherwise it is the share link, or the title when the link is empty.
                String text2 = "shareCommunity".equals(activity.shareInfo.getType()) || "jrsl".equals(activity.shareInfo.getType())?
                        activity.shareInfo.getDesc() : TextUtils.isEmpty(activity.shareInfo.getShareLink())?activity.shareInfo.getTitle():activity.shareInfo.getShareLink();

                ContentSendActivity.startWithLink(activity, 2, text2, activity.shareInfo.getDesc(),
                        activity.shareInfo.getShareLink(), activity.shareInfo.getThumbUrl(), activity.shareInfo == null ? "" : activity.shareInfo.getType());
                break;
            case FAVORITE: // favorite
                activity.addToFavorites(url);
                break;
            case COPY_LINK: // copy link
                AppUtils.copyToClipboard(activity.context, url);
                break;
            case BROWSER: // open in browser
                ActivityLauncher.openUrl(activity, url);
                break;
            case QR_CODE: // show qrcode
                // The previous QR bitmap is recycled before a new one replaces it, so repeated
                // taps keep only one bitmap.
                if (activity.shareBitmap != null) {
                    activity.shareBitmap.recycle();
                    activity.shareBitmap = null;
                }
                try {
                    int size = activity.getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_250);
                    // Page data encodes activity.url through toResourceUrl, not the link picked
                    // above from the history.
                    activity.shareBitmap = QrCodeUtils.createQrCode(useNativeData? activity.shareInfo.getShareLink() : ServerConfig.toResourceUrl(activity.url), size, size);
                } catch (com.google.zxing.WriterException ex) {
                    ex.printStackTrace();
                    // On an encoding failure no dialog is shown.
                    return;
                }

                activity.imageDialog = AppUtils.showQrCodeDialog(activity.context, activity.shareBitmap, title, description,
                        new QrCodeClickListener(this));
                break;
        }
    }
}
