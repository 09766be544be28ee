/*
 * Click handler that opens a community profile screen for the linked user id, picking one of two
 * screens by the link's official flag.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.community.offial.ShualianCommunityProfileActivity;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.model.CommunityLink;

class CommunityProfileClick implements View.OnClickListener {
    final ChatAdapter owner;
    final CommunityLink profile;

    CommunityProfileClick(ChatAdapter owner, CommunityLink profile){
        this.owner = owner;
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        // Both branches pass the adapter's activity and the same user id; only the target screen
        // differs.
        if (this.profile.isOfficial()) {
            ShualianCommunityProfileActivity.start(owner.activity, this.profile.getUserId());
        } else {
            CommunityProfileActivity.launch(owner.activity, this.profile.getUserId());
        }
    }
}
