/*
 * Makes a FavoriteListFragment view visible when its animation starts.
 */
package com.evsaza.bestface.favorite;

import android.view.View;

import com.evsaza.bestface.support.SimpleAnimationListener;

class ShowAnimationListener extends SimpleAnimationListener {
        final FavoriteListFragment target;

        ShowAnimationListener(FavoriteListFragment target) {
            this.target = target;
        }

        @Override
        public void onAnimationStart(View view) {
            // It is set at the start so a GONE view can show the animation.
            view.setVisibility(View.VISIBLE);
        }
    }
