/*
 * Shows a small transparent popup with a text badge over an anchor view, scales it in, wobbles it,
 * then shrinks it away and closes it. show builds and positions the popup, then posts PopupStarter
 * to the text view so playAnimation runs later. PopupDismissListener2 closes the window when the
 * sequence ends. dismissPopup stops a running sequence early and closes the window.
 */
package com.evsaza.bestface.community.timeline;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class NewFansPopup extends PopupWindow {

    TextView textView;

    Context context;

    /**
     * Set only by playAnimation, so it stays null if the popup is closed before the posted start
     * runs; dismissPopup checks for that.
     */
    AnimatorSet animatorSet;

    /**
     * Private, so an instance comes only from show, which also sets the text and the position.
     */
    private NewFansPopup(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        this.context = context;
        textView = new TextView(context);
        int width = context.getResources().getDimensionPixelSize(R.dimen.dp_750_112);
        int height = context.getResources().getDimensionPixelSize(R.dimen.dp_750_40);
        textView.setWidth(width);
        textView.setHeight(height);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_750_22));
        textView.setBackgroundResource(R.drawable.img_pop_new_fans);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(textView);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        setWidth(width);
        // The window height comes from its own dimension, separate from the badge height, and the
        // layout centers the badge vertically inside it.
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_750_80));
    }

    final void playAnimation() {
        // Entry phase: scale from 0 to 1 over 300 ms while tilting to -10 degrees; the tilt has no
        // duration set, so it uses the animator default.
        AnimatorSet setAnimatorSet = new AnimatorSet();
        ObjectAnimator appearX = ObjectAnimator.ofFloat(textView, "scaleX", 0, 1);
        appearX.setDuration(300);
        ObjectAnimator appearY = ObjectAnimator.ofFloat(textView, "scaleY", 0, 1);
        appearY.setDuration(300);
        ObjectAnimator appearRotate = ObjectAnimator.ofFloat(textView, "rotation", 0, -10);
        setAnimatorSet.playTogether(appearX, appearY, appearRotate);
        // Wobble phase: swings between -10 and 10 degrees for 500 ms and ends at 0.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(textView, "rotation", -10, 0, 10, 0,
                -10, 0, 10, 0, -10, 0);
        rotate.setDuration(500);
        ObjectAnimator disappearX = ObjectAnimator.ofFloat(textView, "scaleX", 1, 0);
        disappearX.setDuration(300);
        ObjectAnimator disappearY = ObjectAnimator.ofFloat(textView, "scaleY", 1, 0);
        disappearY.setDuration(300);
        AnimatorSet endAnimatorSet = new AnimatorSet();
        endAnimatorSet.playTogether(disappearX, disappearY);
        // Exit phase: a 2000 ms hold, then a 300 ms shrink to 0, so one full run lasts about 300 +
        // 500 + 2000 + 300 = 3100 ms.
        endAnimatorSet.setStartDelay(2000);
        animatorSet = new AnimatorSet();
        // rotate plays after the entry set and before the exit set, which gives the order entry,
        // wobble, exit.
        animatorSet.play(rotate).after(setAnimatorSet).before(endAnimatorSet);
        animatorSet.start();
        // The listener is attached after start but still gets onAnimationEnd when the sequence
        // finishes or is cancelled, and it closes the window.
        animatorSet.addListener(new PopupDismissListener2(this));
    }

    public void dismissPopup() {
        // Cancelling a running sequence also reaches PopupDismissListener2's onAnimationEnd; the
        // dismiss below closes the window whether or not an animation was running.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet.end();
        }
        dismiss();
    }

    public static NewFansPopup show(Context context, View anchor, String text) {
        NewFansPopup popup = new NewFansPopup(context);
        popup.textView.setText(text);
        // Both offsets are negative and pull the popup back over the anchor. For example, a 100×60
        // px anchor with dp_750_40 at 20 px and dp_750_80 at 40 px gives offsets -(50+20) = -70
        // and -(30+20) = -50.
        popup.showAsDropDown(anchor, -(anchor.getWidth() / 2 + context.getResources().getDimensionPixelSize(R.dimen.dp_750_40)),
                -(anchor.getHeight() / 2 + context.getResources().getDimensionPixelSize(R.dimen.dp_750_80) / 2));
        // Posting to the text view delays the animation until the view has a turn on its message
        // queue after being shown.
        popup.textView.post(new PopupStarter(popup));
        return popup;
    }

}
