/*
 * Debounced click handler that calls the profile activity's back method; DebouncingOnClickListener
 * drops repeated taps that arrive before the next frame.
 */
package com.evsaza.bestface.community.offial;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  final ShualianCommunityProfileActivity$$ViewBinder binder;final ShualianCommunityProfileActivity activity;

  BackClickListener(ShualianCommunityProfileActivity$$ViewBinder finder, ShualianCommunityProfileActivity target) {
    this.binder = finder;this.activity = target;
  }

  @Override
  public void doClick(View view) {
    activity.back();
  }
}
