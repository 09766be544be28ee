/*
 * Click handler that opens either a user card or the account info screen from the adapter's
 * activity, branching on the isSelf flag.
 */
package com.evsaza.bestface.im;

import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.MyAccountInfoActivity;
import com.evsaza.bestface.usercard.UserCardActivity;

class UserCardOrAccountClick implements View.OnClickListener {
    final ChatAdapter owner;
    final boolean isSelf;
    final String userId;

    UserCardOrAccountClick(ChatAdapter owner, boolean isSelf, String userId){
        this.owner = owner;
        this.isSelf = isSelf;
        this.userId = userId;
    }
    @Override
    public void onClick(View v) {
        if (isSelf) {
            // With isSelf true, the card opens for result with request code 2 only if showNames is
            // false, the id is non-empty and lacks the anonymous_ prefix, and the chat is a group
            // chat; otherwise nothing happens.
            if (!owner.showNames && !TextUtils.isEmpty(userId)
                    && !userId.startsWith("anonymous_")) {
                if (owner.groupChat) {
                    UserCardActivity.openForResult(owner.activity, userId, true,
                            2);
                }
            }
        } else {
            MyAccountInfoActivity.start(owner.activity);
        }
    }
}
