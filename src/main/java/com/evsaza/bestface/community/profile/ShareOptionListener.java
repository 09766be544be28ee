/*
 * Handles the profile share action sheet, using the title, description, link and image URL
 * captured when the sheet was built. Positions 0 and 1 call PaymentLauncher.startPayWithImageUrl
 * with 0 and 1 as its second argument. Position 2 sends a CommunityLink to a chosen chat, and
 * position 3 copies the title to the clipboard. A cancel or any other position does nothing.
 */
package com.evsaza.bestface.community.profile;

import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectChatActivity;
import com.evsaza.bestface.model.CommunityLink;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class ShareOptionListener implements ActionSheet.ActionSheetListener {

    final CommunityProfileActivity activity;
    final String title;
    final String description;
    final String link;
    final String imageUrl;

    ShareOptionListener(
            CommunityProfileActivity activity,
            String title,
            String description,
            String link,
            String imageUrl) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.link = link;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            // Uses all four stored values, with default_profile as the fallback image.
            PaymentLauncher.startPayWithImageUrl(
                    activity,
                    0,
                    title,
                    description,
                    link,
                    imageUrl,
                    R.drawable.default_profile);

        } else if (position == 1) {
            // This option ignores the stored description and link; it sends a fixed description
            // and an empty link instead.
            PaymentLauncher.startPayWithImageUrl(
                    activity,
                    1,
                    title,
                    "关注我的社群，我的生意全在这里",
                    "",
                    imageUrl,
                    R.drawable.default_profile);

        } else if (position == 2) {
            // The link is sent as its toString form and combines the presenter's user id text with
            // the stored description, image URL and link, plus false.
            SelectChatActivity.start(activity,
                    new CommunityLink(activity.mPresenter.getUserIdText(), description, imageUrl, link, false).toString()
            );
        } else if (position == 3) {
            AppUtils.copyToClipboard(activity, title);
        }
    }
}
