package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.Favorite;

/**
 * Confirmation of sending a favorite to the chat: the confirm button (index 1) returns it as a
 * link (type 1), text (type 2) or image (type 3).
 */
class SendFavoriteListener implements DialogUtils.ButtonClickListener {

    final MyFavoriteActivity activity;
    final int type;
    final Favorite favorite;

    SendFavoriteListener(MyFavoriteActivity activity, int type, Favorite favorite) {
        this.activity = activity;
        this.type = type;
        this.favorite = favorite;
    }

    @Override
    public void onButtonClick(Dialog dialog, int index) {
        dialog.dismiss();
        if (index != 1) {
            return;
        }
        if (type == 1) {
            activity.returnAsShareLink(favorite);
        } else if (type == 2) {
            activity.returnAsTextMessage(favorite);
        } else if (type == 3) {
            activity.returnAsImageMessage(favorite);
        }
    }
}
