/*
 * Handles a choice from the long-press menu for one FavoriteItem in FavoriteListFragment. Index 0
 * asks the presenter to delete that item, and any other index is ignored.
 */
package com.evsaza.bestface.favorite;

import com.evsaza.bestface.cleantask.MenuDialogUtils;

import java.util.ArrayList;

class DeleteSingleFavoriteCallback implements MenuDialogUtils.IndexSelectListener {
        final FavoriteListFragment target;
        final FavoriteItem favorite;

        DeleteSingleFavoriteCallback(FavoriteListFragment target, FavoriteItem favorite) {
            this.target = target;
            this.favorite = favorite;
        }

        @Override
        public void onItemSelected(int index) {
            if (index == 0) {
                final ArrayList<String> selected = new ArrayList<>();
                // The item's string id goes in a one-item list, the same form the bulk delete path
                // sends.
                selected.add(this.favorite.getItemId());
                this.target.presenter.deleteFavorites(selected);
            }
        }
    }
