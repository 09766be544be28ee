/*
 * Click listener created with the fragment's view binder for the post button. ButterKnife's
 * DebouncingOnClickListener drops rapid repeat taps before doClick calls the fragment's post.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PostButtonClickListener extends DebouncingOnClickListener {
  final TimeLineFragment$$ViewBinder binder;
  final TimeLineFragment target;
  
  PostButtonClickListener(TimeLineFragment$$ViewBinder binder, TimeLineFragment fragment) {
    this.binder = binder;
    this.target = fragment;
  }
  
  @Override
  public void doClick(View view) {
    this.target.post();
  }
}
