/*
 * Styles and handles taps on a link span inside an assistant chat message, choosing the action by
 * the type given at construction: type 2 opens a real-name certification screen and type 3 opens
 * the account info screen. Any other type does nothing on click.
 */
package com.evsaza.bestface;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evsaza.bestface.order.ActivityLauncher;

class AccountIdentifySpan extends ClickableSpan {
    final int type;
    final ShualianAssistantActivity.MessageAdapter holder;

    AccountIdentifySpan(ShualianAssistantActivity.MessageAdapter holder, int type) {
        this.holder = holder;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Type 2 reads the current user's source type. A value of 0 or 1 opens the privilege
        // screen, and any other value opens the result screen with that value and a null reason.
        if (this.type == 2) {
            int certifyStatus = LPApplicationLike.getInstance().getUserInfo().getSourceType();
            if (certifyStatus == 0 || certifyStatus == 1) {
                ActivityLauncher.start(this.holder.activity.context, RealNamePrivilegeActivity.class);
                return;
            } else {
                AccountIdentifyResultActivity.startWithFailReason(this.holder.activity.context, certifyStatus, null);
                return;
            }
        }
        if (this.type == 3) {
            ActivityLauncher.start(this.holder.activity.context, MyAccountInfoActivity.class);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call runs first, so the fixed color and the removed underline override the
        // default link styling.
        super.updateDrawState(ds);
        ds.setColor(-12413185);
        ds.setUnderlineText(false);
    }
}
