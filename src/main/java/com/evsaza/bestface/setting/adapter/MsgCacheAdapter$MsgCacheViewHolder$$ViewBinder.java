/*
 * Connects the four views of a message-cache list row to the view holder's fields. bind looks up
 * each view by its resource ID under the given source and casts it to the field's type; unbind
 * nulls the same four fields so the holder drops its view references. The text passed with each
 * lookup names the field for the finder's error message when a view is missing.
 */
package com.evsaza.bestface.setting.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;

public class MsgCacheAdapter$MsgCacheViewHolder$$ViewBinder<T extends com.evsaza.bestface.setting.adapter.MsgCacheAdapter.MsgCacheViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an ID is absent from the layout, so all
   * four fields are non-null after bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox_item_msg_cache, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox_item_msg_cache, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.iv_item_msg_cache, "field 'profile'");
    target.profile = finder.castView(view, R.id.iv_item_msg_cache, "field 'profile'");
    view = finder.findRequiredView(source, R.id.tv_name_item_msg_cache, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name_item_msg_cache, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_count_item_msg_cache, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count_item_msg_cache, "field 'tv_count'");
  }

  @Override public void unbind(T target) {
    target.checkbox = null;
    target.profile = null;
    target.tv_name = null;
    target.tv_count = null;
  }
}
