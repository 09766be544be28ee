package com.evsaza.bestface;

import com.evsaza.bestface.model.Favorite;
import com.evsaza.bestface.view.dialog.ActionSheet;

/**
 * The long-press menu of one favorite: its only item deletes the favorite from the store and
 * from the list.
 */
class DeleteFavoriteListener implements ActionSheet.ActionSheetListener {

    final MyFavoriteActivity activity;
    final Favorite favorite;
    final int position;

    DeleteFavoriteListener(MyFavoriteActivity activity, Favorite favorite, int position) {
        this.activity = activity;
        this.favorite = favorite;
        this.position = position;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            LPApplicationLike.getDBConnection(activity).delete(favorite);
            activity.favorites.remove(favorite);
            activity.favoriteAdapter.notifyDataSetChanged();
            activity.updateEmptyView();
        }
    }
}
