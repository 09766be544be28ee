package com.evsaza.bestface.support.recycler;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

/**
 * DefaultItemAnimator whose add, remove, move and change animations use the given interpolator.
 */
public class RecyclerItemAnimator extends DefaultItemAnimator {

    private Interpolator interpolator;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    // The default animator resets each view's interpolator when it queues the animation; the
    // queued animation starts later on the same ViewPropertyAnimator, so setting it afterwards
    // takes effect.
    private void applyTo(RecyclerView.ViewHolder holder) {
        if (interpolator != null && holder != null) {
            holder.itemView.animate().setInterpolator(interpolator);
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean result = super.animateRemove(holder);
        applyTo(holder);
        return result;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean result = super.animateAdd(holder);
        applyTo(holder);
        return result;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        boolean result = super.animateMove(holder, fromX, fromY, toX, toY);
        applyTo(holder);
        return result;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromX, int fromY, int toX, int toY) {
        boolean result = super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        applyTo(oldHolder);
        applyTo(newHolder);
        return result;
    }
}
