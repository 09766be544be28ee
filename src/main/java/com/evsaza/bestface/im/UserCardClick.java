/*
 * Click handler that opens the user card screen for the model's login account, passing true and
 * false as the two option flags.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.usercard.UserCardActivity;

class UserCardClick implements View.OnClickListener {
    final ChatAdapter owner;
    final UserCard model;

    UserCardClick(ChatAdapter owner, UserCard model){
        this.owner = owner;
        this.model = model;
    }
    @Override
    public void onClick(View v) {
        UserCardActivity.openWithSendOption(owner.activity, model.getLoginAccount(), true, false);
    }
}
