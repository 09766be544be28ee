/*
 * Handles the answer to ContentFavoriteListFragment's bulk-delete confirmation. The dialog closes
 * for every button, and only button 1 sends the selected favorite ids to the presenter, shows a
 * loading dialog and clears the selection.
 */
package com.evsaza.bestface.favorite;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.net.LoadingDialog;

import java.util.ArrayList;

class ContentConfirmDeleteListener implements DialogUtils.ButtonClickListener {
            final ContentFavoriteListFragment target;

            ContentConfirmDeleteListener(ContentFavoriteListFragment target) {
                this.target = target;
            }

            @Override
            public void onButtonClick(Dialog dialog, int whichButton) {
                dialog.dismiss();
                if (whichButton == 1) {
                    // getSelectedFavoriteIds builds a new list of strings, so the clearSelection
                    // call below does not empty the list that is sent.
                    final ArrayList<String> favoriteIdSet = this.target.adapter.getSelectedFavoriteIds();
                    LoadingDialog.show(this.target.getActivity(), null, null);
                    this.target.presenter.deleteFavorites(favoriteIdSet);
                    this.target.adapter.clearSelection();
                }
            }
        }
