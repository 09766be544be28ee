/*
 * Hides a FavoriteListFragment view once its animation ends.
 */
package com.evsaza.bestface.favorite;

import android.view.View;

import com.evsaza.bestface.support.SimpleAnimationListener;

class HideAnimationListener extends SimpleAnimationListener {
        final FavoriteListFragment target;

        HideAnimationListener(FavoriteListFragment target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(View view) {
            // GONE, so the hidden view also gives up its layout space.
            view.setVisibility(View.GONE);
        }
    }
