/*
 * Dismisses the poster dialog without opening the link. It records campaign state 2 for the poster
 * and shows activityPosterImage again.
 */
package com.evsaza.bestface.fragment;

import android.view.View;

import com.evsaza.bestface.model.UserProgress;

class PosterDismissClickListener
  implements View.OnClickListener
{
  final ChatListFragment fragment;
  final UserProgress posterInfo;

  PosterDismissClickListener(ChatListFragment fragment, UserProgress posterInfo)
  {
    this.fragment = fragment;
    this.posterInfo = posterInfo;
  }

  @Override
  public void onClick(View v)
  {
    this.fragment.posterDialog.dismiss();
    this.fragment.saveCampaignState(2, this.posterInfo);
    // The image is left visible after the dialog closes.
    this.fragment.activityPosterImage.setVisibility(View.VISIBLE);
  }
}
