/*
 * Debounced click handler that calls the profile activity's makeFucos method;
 * DebouncingOnClickListener drops repeated taps that arrive before the next frame.
 */
package com.evsaza.bestface.community.offial;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FocusClickListener extends DebouncingOnClickListener {
  final ShualianCommunityProfileActivity$$ViewBinder binder;final ShualianCommunityProfileActivity activity;

  FocusClickListener(ShualianCommunityProfileActivity$$ViewBinder finder, ShualianCommunityProfileActivity target) {
    this.binder = finder;this.activity = target;
  }

  @Override
  public void doClick(View view) {
    activity.makeFucos();
  }
}
