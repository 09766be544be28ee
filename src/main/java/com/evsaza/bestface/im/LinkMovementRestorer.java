/*
 * When the copy menu's dialog is dismissed, puts LinkMovementMethod back on the text view of the
 * owning CopyMenuLongClick's holder, so links in that text respond to taps again.
 */
package com.evsaza.bestface.im;

import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;

/**
 * <p/>
 * 还原链接文本的MovementMethod
 */
class LinkMovementRestorer implements DialogInterface.OnDismissListener {

    LinkMovementRestorer(CopyMenuLongClick copyMenuLongClick) {
        this.owner = copyMenuLongClick;
    }

    private final CopyMenuLongClick owner;

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
