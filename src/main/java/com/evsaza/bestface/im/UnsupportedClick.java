package com.evsaza.bestface.im;

import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.order.ActivityLauncher;

/**
 * Click on an unsupported message: opens the download link that the row's text ends with.
 */
class UnsupportedClick implements View.OnClickListener {
    final ChatAdapter owner;

    UnsupportedClick(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof TextView)) {
            return;
        }
        String text = ((TextView) v).getText().toString();
        int start = text.indexOf("http");
        // Without a link in the text the click does nothing.
        if (start != -1) {
            ActivityLauncher.openUrl(owner.activity, text.substring(start));
        }
    }
}
