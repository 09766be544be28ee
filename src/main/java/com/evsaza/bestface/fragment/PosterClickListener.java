/*
 * When the poster is tapped, opens the poster URL in WebViewActivity. It then dismisses the poster
 * dialog, saves campaign state 2 for this poster and shows activityPosterImage.
 */
package com.evsaza.bestface.fragment;

import android.view.View;

import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.model.UserProgress;

class PosterClickListener
  implements View.OnClickListener
{
  final ChatListFragment fragment;
  final String posterUrl;
  final UserProgress posterInfo;

  PosterClickListener(ChatListFragment fragment, String posterUrl, UserProgress posterInfo)
  {
    this.fragment = fragment;
    this.posterUrl = posterUrl;
    this.posterInfo = posterInfo;
  }

  @Override
  public void onClick(View v)
  {
    WebViewActivity.open(this.fragment.getContext(), null, this.posterUrl, true);
    this.fragment.posterDialog.dismiss();
    // These are the same closing steps as in the close and dismiss listeners, so every way out
    // leaves the poster in one state.
    this.fragment.saveCampaignState(2, this.posterInfo);
    this.fragment.activityPosterImage.setVisibility(View.VISIBLE);
  }
}
