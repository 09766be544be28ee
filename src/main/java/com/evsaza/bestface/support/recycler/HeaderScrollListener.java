/*
 * Tracks a RecyclerView's total vertical scroll in its ScrollAnimationHelper and reports progress
 * between two offsets to the helper's listener.
 */
package com.evsaza.bestface.support.recycler;

import android.support.v7.widget.RecyclerView;

class HeaderScrollListener extends RecyclerView.OnScrollListener {
    final ScrollAnimationHelper owner;

    HeaderScrollListener(ScrollAnimationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // scrolled is a running sum of deltas kept on the shared helper; the fraction clamps to 1
        // beyond maxOffset and to 0 below minOffset.
        owner.scrolled += dy;
        float scrolledFraction = owner.scrolled > owner.maxOffset ? 1 : owner.scrolled < owner.minOffset ? 0 :
                (owner.scrolled - owner.minOffset) / (owner.maxOffset - owner.minOffset);

        if (owner.listener != null) {
            owner.listener.onScroll(scrolledFraction, owner.headerOffset, owner.scrolled);
        }
    }
}
