/*
 * Click handler that opens the web view screen on the prestige link's URL, passing an empty string
 * and false as the other arguments.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.model.Prestige;

class WebViewClick implements View.OnClickListener {
    final ChatAdapter owner;
    final Prestige link;

    WebViewClick(ChatAdapter owner, Prestige link){
        this.owner = owner;
        this.link = link;
    }
    @Override
    public void onClick(View v) {
        WebViewActivity.open(owner.activity, "", link.getPrestigeUrl(), false);
    }
}
