package com.evsaza.bestface.community.timeline;

import android.view.View;

import com.evsaza.bestface.BusinessCircleMessageListActivity;

class MessageListClickListener implements View.OnClickListener {
    final NewTimeLineViewHolder holder;

    MessageListClickListener(NewTimeLineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // newMessageCount is read at click time, so the holder's current value is used rather than
        // the value at construction.
        BusinessCircleMessageListActivity.start(holder.getContext(), holder.newMessageCount);
    }
}
