/*
 * RecyclerView holder whose subclasses supply their own enter and exit animations, each reporting
 * progress to the given listener; the start and end hooks do nothing unless overridden.
 */
package com.evsaza.bestface.support.recycler;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AnimatableHolder extends RecyclerView.ViewHolder {

    public abstract void animateIn(ViewPropertyAnimatorListener listener);

    public abstract void animateOut(ViewPropertyAnimatorListener listener);

    public void onAnimationStart() {

    }

    public void onAnimationEnd() {

    }

    protected AnimatableHolder(View itemView) {
        super(itemView);
    }
}
