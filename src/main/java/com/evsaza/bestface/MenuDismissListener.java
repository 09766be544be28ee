/*
 * When the message long-press menu closes, this restores link handling on the pressed text view.
 * The long-press listener removed that handling while the menu was open.
 */
package com.evsaza.bestface;

import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

class MenuDismissListener implements DialogInterface.OnDismissListener {
    final MessageLongClickListener parent;

    MenuDismissListener(MessageLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.parent.view instanceof TextView) {
            ((TextView) this.parent.view).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
