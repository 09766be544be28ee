/*
 * Carries out the share choice picked in the coupon share sheet. Positions 0 to 3 follow the order
 * in which showShareDialog adds its items, so reordering either side changes which action a tap
 * runs. Any other position, and cancelling, do nothing.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectChatActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class ShareOptionListener implements ActionSheet.ActionSheetListener {

        final CouponListFragment fragment;
        final Coupon coupon;
        final String shareText;

        ShareOptionListener(CouponListFragment fragment, Coupon coupon, String shareText) {
            this.fragment = fragment;
            this.coupon = coupon;
            this.shareText = shareText;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onItemClick(int which) {
            if (which == 0) { // 微信好友
                // Positions 0 and 1 make the same call and differ only in the second argument, 0
                // or 1. Both pass the coupon's wap URL, shop name, the prebuilt share text, the
                // shop picture and a gray default shop image.
                PaymentLauncher.startPayWithImageUrl(fragment.getActivity(),
                        0, ServerConfig.toWapUrl(coupon.getCoupUrl()),
                        coupon.getShopName(), shareText, coupon.getShopPicUrl(), R.drawable.default_shop_profile_gray);
            } else if (which == 1) { // 朋友圈
                PaymentLauncher.startPayWithImageUrl(fragment.getActivity(),
                        1, ServerConfig.toWapUrl(coupon.getCoupUrl()),
                        coupon.getShopName(), shareText, coupon.getShopPicUrl(), R.drawable.default_shop_profile_gray);
            } else if (which == 2) { // 刷脸好友
                SelectChatActivity.start(fragment.getActivity(), coupon.toString());
            } else if (which == 3) { // 复制链接
                AppUtils.copyToClipboard(fragment.getActivity(), ServerConfig.toWapUrl(coupon.getCoupUrl()));
            }
        }
    }
