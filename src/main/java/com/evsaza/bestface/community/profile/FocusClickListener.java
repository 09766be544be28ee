/*
 * Routes a tap on the bound view to CommunityProfileActivity.makeFocus() through ButterKnife's
 * debouncing base class, which drops repeat taps that arrive before the next frame.
 */
package com.evsaza.bestface.community.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FocusClickListener extends DebouncingOnClickListener {
  final CommunityProfileActivity$$ViewBinder viewBinder;
  final CommunityProfileActivity activity;

  FocusClickListener(CommunityProfileActivity$$ViewBinder binder, CommunityProfileActivity activity) {
    this.viewBinder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.makeFocus();
  }
}
