/*
 * Acts on a tap in the share action sheet built by GoodsListFragment.showShareDialog, whose five
 * items map in order to positions 0 to 4 here. The strings and goods captured at construction are
 * handed to the chosen share target.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.GoodsQrcodeActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectChatActivity;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetListener;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class GoodsShareDialogListener implements ActionSheetListener {
    final GoodsListFragment fragment;
    final String title;
    final String content;
    final String imageUrl;
    final String linkUrl;
    final String description;
    final MemberProfile goods;

    GoodsShareDialogListener(GoodsListFragment fragment, String title, String content, String imageUrl, String linkUrl,
            String description, MemberProfile goods) {
        this.fragment = fragment;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.description = description;
        this.goods = goods;
    }

    @Override
    public void onItemClick(int position) {

        // Positions 0 and 1 make the same launcher call and differ only in the integer passed as
        // its second argument.
        if (position == 0) {// 好友
            PaymentLauncher.startPayWithImageUrl(fragment.getActivity(), 0, title, content, imageUrl, linkUrl,
                    R.drawable.ic_launcher);
        } else if (position == 1) {// 朋友圈
            PaymentLauncher.startPayWithImageUrl(fragment.getActivity(), 1, title, content, imageUrl, linkUrl,
                    R.drawable.ic_launcher);
        } else if (position == 2) {// 刷脸好友
            // Position 2 turns a WebPageShareLink into a string and opens the chat picker with it.
            // Position 3 copies the title field to the clipboard, and position 4 opens the QR code
            // screen for the goods. Any other position does nothing.
            SelectChatActivity.start(fragment.getActivity(),
                    new WebPageShareLink(content, description, linkUrl, title).toString());
        } else if (position == 3) {
            AppUtils.copyToClipboard(fragment.getActivity(), title);
        } else if (position == 4) {
            GoodsQrcodeActivity.start(fragment.getContext(), goods);
        }
    }

    @Override
    public void onCancel() {

    }
}
