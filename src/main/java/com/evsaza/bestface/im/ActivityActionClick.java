/*
 * Click handler that calls the adapter's group-existence check with four strings and a boolean,
 * all fixed at construction. The call happens only when the flag was true; with the flag false a
 * click does nothing.
 */
package com.evsaza.bestface.im;

import android.view.View;

class  ActivityActionClick implements View.OnClickListener {
    final ChatAdapter owner;
    final boolean flag;
    final String arg1;
    final String arg2;
    final String arg3;
    final String arg4;
    final boolean arg5;

    ActivityActionClick(ChatAdapter owner, boolean flag, String arg1, String arg2, String arg3, String arg4, boolean arg5){
        this.owner = owner;
        this.flag = flag;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 =arg5;
    }
    @Override
    public void onClick(View v) {
        if (this.flag) {
            owner.checkGroupExist(arg1, arg2, arg3, arg4, arg5);
        }
    }
}
