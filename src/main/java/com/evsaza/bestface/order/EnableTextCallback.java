/*
 * Reacts to a day being picked in DelayReceiveAdapter by turning a text view blue and making it
 * clickable, so the view stays inert until some day is chosen.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.DelayReceiveAdapter;

final class EnableTextCallback implements DelayReceiveAdapter.OnDaySelectedListener {

    final TextView textView;
    final Context context;

    EnableTextCallback(TextView textView, Context context) {
        super();
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onDaySelected() {
        textView.setTextColor(context.getResources().getColor(
                R.color.text_bg_dialog_blue));
        textView.setClickable(true);
    }
}
