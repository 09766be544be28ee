/*
 * Handles the answer to FavoriteListFragment's bulk-delete confirmation. The dialog is dismissed
 * for every button, and only button 1 sends the adapter's selected ids to the presenter for
 * deletion and then clears the selection.
 */
package com.evsaza.bestface.favorite;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.net.LoadingDialog;

import java.util.ArrayList;

class ConfirmDeleteDialogListener implements DialogUtils.ButtonClickListener {
        final FavoriteListFragment target;

        ConfirmDeleteDialogListener(FavoriteListFragment target) {
            this.target = target;
        }

        @Override
        public void onButtonClick(Dialog dialog, int whichButton) {
            dialog.dismiss();
            if (whichButton == 1) {
                // The ids are taken before clearSelection runs below, while the selection still
                // holds them.
                final ArrayList<String> favoriteIdSet = this.target.adapter.getSelectedItemIds();
                LoadingDialog.show(this.target.getActivity(), null, null);
                this.target.presenter.deleteFavorites(favoriteIdSet);
                this.target.adapter.clearSelection();
            }
        }
    }
