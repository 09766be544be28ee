/*
 * Action sheet listener for the share menu. The chosen row decides what happens to the title,
 * content, link and image captured when the sheet was built.
 */
package com.evsaza.bestface.community.offial;

import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectChatActivity;
import com.evsaza.bestface.model.CommunityLink;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class ShareDialogItemListener implements ActionSheet.ActionSheetListener {
  final ShualianCommunityProfileActivity activity;
  final String title, content, link, imageUrl;

  ShareDialogItemListener(ShualianCommunityProfileActivity target, String title,
      String content, String link, String imageUrl) {
    this.activity = target;
    this.title = title;
    this.content = content;
    this.link = link;
    this.imageUrl = imageUrl;
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onItemClick(int position) {
    // Rows 0 and 1 call startPayWithImageUrl with 0 or 1; row 1 swaps in a fixed text and an empty
    // link. Row 2 opens chat selection with a CommunityLink, row 3 copies the title, and any other
    // row does nothing.
    if (position == 0) {
      PaymentLauncher.startPayWithImageUrl(activity, 0, title, content, link, imageUrl, R.drawable.default_profile);
    }else if (position == 1) {
      PaymentLauncher.startPayWithImageUrl(activity, 1, title,  "关注我的社群，我的生意全在这里", "", imageUrl, R.drawable.default_profile);
    }else if (position == 2) {
      SelectChatActivity.start(activity, new CommunityLink(activity.presenter.getUserId(), content, imageUrl, link, true).toString());
    }else if (position == 3) {
      AppUtils.copyToClipboard(activity, title);
    }
  }
}
