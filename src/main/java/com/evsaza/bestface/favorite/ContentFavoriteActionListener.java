/*
 * Handles a confirmation dialog that sends one Favorite back from ContentFavoriteListFragment as
 * text, an image or a web share.
 */
package com.evsaza.bestface.favorite;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.Favorite;

class ContentFavoriteActionListener implements DialogUtils.ButtonClickListener {
            /**
             * Action code set by the caller: 1 returns text, 2 returns an image, 3 returns a web
             * share. Any other value does nothing.
             */
            final int action;
            final Favorite favorite;
            final ContentFavoriteListFragment target;

            ContentFavoriteActionListener(ContentFavoriteListFragment target, int action, Favorite favorite) {
                this.target = target;
                this.action = action;
                this.favorite = favorite;
            }

            @Override
            public void onButtonClick(Dialog dialog, int whichButton) {
                // The dialog is dismissed before the button is checked, so it also closes on
                // cancel.
                dialog.dismiss();
                // Only button 1 confirms. For example, action 3 with button 1 calls
                // returnWebShare, and action 3 with any other button only closes the dialog.
                if (whichButton == 1) {
                    if (this.action == 2) {
                        this.target.returnImage(this.favorite);
                    } else if (this.action == 3) {
                        this.target.returnWebShare(this.favorite);
                    } else if (this.action == 1) {
                        this.target.returnText(this.favorite);
                    }
                }
            }
        }
