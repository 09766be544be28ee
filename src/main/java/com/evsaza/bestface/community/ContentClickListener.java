/*
 * A clickable text span drawn in the given color that opens the detail screen for its feed
 * message, starting it from the view holder's context.
 */
package com.evsaza.bestface.community;

import android.view.View;

import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.StyledClickableSpan;

class ContentClickListener extends StyledClickableSpan {
    final CircleFeed message;
    final CommunityViewHolder holder;

    ContentClickListener(CommunityViewHolder holder, int color, CircleFeed message) {
        super(color);
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View widget) {
        CommunityContentDetailActivity.startWithContent(holder.getContext(), message);
    }
}
