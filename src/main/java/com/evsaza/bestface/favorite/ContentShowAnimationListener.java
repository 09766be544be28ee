/*
 * Makes a ContentFavoriteListFragment view visible as soon as its animation starts.
 */
package com.evsaza.bestface.favorite;

import android.view.View;

import com.evsaza.bestface.support.SimpleAnimationListener;

class ContentShowAnimationListener extends SimpleAnimationListener {
            final ContentFavoriteListFragment target;

            ContentShowAnimationListener(ContentFavoriteListFragment target) {
                this.target = target;
            }

            @Override
            public void onAnimationStart(View view) {
                // This must happen at the start, because a GONE view would not show the animation.
                view.setVisibility(View.VISIBLE);
            }
        }
