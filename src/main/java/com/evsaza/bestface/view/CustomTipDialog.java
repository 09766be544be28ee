/*
 * Shows a tip dialog whose main layout pops in by scaling from 0 up to 1.1 and then settling back
 * to 1.0, and shrinks to 0 before it actually closes. Tapping the know button or touching outside
 * ends in the overridden dismiss, which only starts the shrink animation. The end listener then
 * calls dismissImmediately to run the real Dialog dismissal. The update listeners write scale
 * values straight into the package-visible mainLayout field.
 */
package com.evsaza.bestface.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class CustomTipDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * Package-visible so the show, settle and dismiss update listeners can scale it.
     */
    View mainLayout;

    private TextView knowButton;

    public CustomTipDialog(Context context) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.dialog_how_upgrade_group);

        knowButton = (TextView) findViewById(R.id.tv_know);

        mainLayout = findViewById(R.id.main_layout);

        setCanceledOnTouchOutside(true);

        setOnShowListener(this);

        knowButton.setOnClickListener(new KnowButtonClickListener(this));
    }

    @Override
    public void dismiss() {
        // Scale runs from 1.0 to 0.0 over 400 ms, and the dialog stays open until the end listener
        // fires.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(400);

        valueAnimator.addUpdateListener(new DismissAnimUpdateListener(this));

        valueAnimator.addListener(new DismissAnimEndListener(this));

        valueAnimator.start();
    }

    /**
     * Goes straight to the Dialog dismissal and skips the animated override, which would otherwise
     * start another shrink animation.
     */
    final void dismissImmediately() {
        super.dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ValueAnimator valueAnimator =
                ValueAnimator.ofFloat(0.0f, 1.1f).setDuration(650);
        valueAnimator.addUpdateListener(new ShowAnimUpdateListener(this));

        ValueAnimator valueAnimator1 =
                ValueAnimator.ofFloat(1.1f, 1.0f).setDuration(300);
        valueAnimator1.addUpdateListener(new SettleAnimUpdateListener(this));

        AnimatorSet set = new AnimatorSet();

        // The 650 ms overshoot to 1.1 runs first, then the 300 ms settle back to 1.0, for 950 ms
        // in total.
        set.play(valueAnimator1).after(valueAnimator);

        set.start();
    }
}
