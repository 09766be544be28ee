/*
 * Hides a ContentFavoriteListFragment view once its animation ends.
 */
package com.evsaza.bestface.favorite;

import android.view.View;

import com.evsaza.bestface.support.SimpleAnimationListener;

class ContentHideAnimationListener extends SimpleAnimationListener {
            final ContentFavoriteListFragment target;

            ContentHideAnimationListener(ContentFavoriteListFragment target) {
                this.target = target;
            }

            @Override
            public void onAnimationEnd(View view) {
                // GONE rather than INVISIBLE, so the view also stops taking layout space.
                view.setVisibility(View.GONE);
            }
        }
