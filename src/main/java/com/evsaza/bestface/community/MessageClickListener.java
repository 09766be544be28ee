/*
 * A clickable text span with the default span style that opens the detail screen of its feed
 * message from the view holder's context.
 */
package com.evsaza.bestface.community;

import android.view.View;

import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.StyledClickableSpan;

class MessageClickListener extends StyledClickableSpan {
    final CommunityViewHolder holder;
    final CircleFeed message;

    MessageClickListener(CommunityViewHolder holder, CircleFeed message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View widget) {
        CommunityContentDetailActivity.startWithContent(holder.getContext(), message);
    }
}
