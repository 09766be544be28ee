/*
 * Handles a choice from the long-press menu for one Favorite in ContentFavoriteListFragment. Index
 * 0 deletes only that favorite, and every other index does nothing.
 */
package com.evsaza.bestface.favorite;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.model.Favorite;

import java.util.ArrayList;

class ContentDeleteSingleFavoriteCallback implements MenuDialogUtils.IndexSelectListener {
            final ContentFavoriteListFragment target;
            final Favorite favorite;

            ContentDeleteSingleFavoriteCallback(ContentFavoriteListFragment target, Favorite favorite) {
                this.target = target;
                this.favorite = favorite;
            }

            @Override
            public void onItemSelected(int index) {
                if (index == 0) {
                    final ArrayList<String> selected = new ArrayList<>();
                    // The numeric id is turned into a string and wrapped in a one-item list, the
                    // same shape deleteFavorites takes for bulk deletes.
                    selected.add(String.valueOf(this.favorite.getFavoriteId()));
                    this.target.presenter.deleteFavorites(selected);
                }
            }
        }
