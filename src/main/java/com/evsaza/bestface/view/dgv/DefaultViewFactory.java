/*
 * Fallback factory that DragImageAdapter uses when no factory is set: it creates bare placeholder
 * holders and binds nothing to them, so cells still exist but show no content.
 */
package com.evsaza.bestface.view.dgv;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

final class DefaultViewFactory implements DragItemViewFactory {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaceholder((PlaceholderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createPlaceholder(parent);
    }

    public PlaceholderViewHolder createPlaceholder(ViewGroup parent) {
        return new PlaceholderViewHolder(parent.getContext());
    }

    public void bindPlaceholder(PlaceholderViewHolder holder, int position) {}
}
