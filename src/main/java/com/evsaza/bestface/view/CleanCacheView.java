/*
 * Runs a cache-cleaning sequence as numbered steps. Each performStepN method records its number in
 * step, starts its animators, reports to CleanCallback and keeps the running animator in
 * currentAnimator. Each animation gets a listener object built with this view, and the step
 * methods are package-visible so such helpers can call them; startDelayed posts a task built the
 * same way. Step 3 is the resting state: a press scales the view, and a click starts step 4 if
 * cleaning is enabled. Sizes are shown through the caller's ValueFormatter or the shared default.
 */
package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class CleanCacheView extends FrameLayout implements View.OnClickListener {

    /**
     * Value currently written to cacheSizeView; performStep1 resets it to 0 before counting up
     * toward cacheSize.
     */
    float displayedSize;
    /**
     * Target of the step 1 count-up; it must be set before that step runs.
     */
    float cacheSize;
    float cacheSizeResult;
    ValueFormatter valueFormatter;
    /**
     * When false, clicks are ignored and presses get no scale feedback.
     */
    boolean cleanEnabled = true;
    CleanCallback callback;

    TextView cacheSizeView;
    TextView titleView;
    ImageView meteorView;
    TextView cleanView;
    TextView progressView;
    TextView resultTitleView;
    TextView resultSizeView;

    /**
     * Press-scale animator, kept so a new press can cancel one still running.
     */
    ValueAnimator valueAnimator;

    /**
     * Animator of the current step, ended on detach; null after step 3.
     */
    Animator currentAnimator;

    /**
     * Number of the last step started; touches scale the view only while it is 3.
     */
    int step = 1;

    static final int colorWhiteHalf = Color.parseColor("#80ffffff");
    static final int colorWhiteTransparent = Color.parseColor("#00ffffff");

    /**
     * Shared by all instances and used whenever no valueFormatter has been set.
     */
    static ValueFormatter defaultFormatter = new FloatFormatter();

    public CleanCacheView(Context context) {
        this(context, null);
    }


    public CleanCacheView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanCacheView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.view_clear_cache, this);
        initViews();
    }


    /**
     * setOnClickListener makes the view clickable, so setClickable(false) right after turns that
     * off again. Clicks and press feedback stay off until clickable is set true.
     */
    private void initViews() {
        setOnClickListener(this);
        setClickable(false);

        cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
        titleView = (TextView) findViewById(R.id.title_clear_cache);
        meteorView = (ImageView) findViewById(R.id.meteor);
        cleanView = (TextView) findViewById(R.id.tv_clear_cache);
        progressView = (TextView) findViewById(R.id.tv_clean_progress);
        resultTitleView = (TextView) findViewById(R.id.title_clear_cache_result);
        resultSizeView = (TextView) findViewById(R.id.tv_cache_size_result);
    }

    public void setCacheSize(float cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * The posted task receives this view; the delay counts from this call.
     */
    public void startDelayed(long delayMillis) {
        postDelayed(new CleanCacheTask(this), delayMillis);
    }

    /**
     * The result text is written at once, through the custom formatter when one is set.
     */
    public void setCacheSizeResult(float cacheSizeResult) {
        this.cacheSizeResult = cacheSizeResult;
        if (valueFormatter == null) {
            resultSizeView.setText(defaultFormatter.formatValue(this.cacheSizeResult));
        } else {
            resultSizeView.setText(valueFormatter.formatValue(this.cacheSizeResult));
        }
    }

    public void setCallBack(CleanCallback callBack) {
        this.callback = callBack;
    }

    /**
     * displayedSize is reset and shown as 0 first so a value from an earlier run does not linger.
     * A 1670 ms animator then runs from 0 to cacheSize.
     */
    final void performStep1() {
        Log.d("ClearCacheView", "performStep1 start ");
        step = 1;

        // FloatEvaluator accepts any Number, so this Integer start can pair with the Float end.
        Integer startValue = 0;
        Float endValue = cacheSize;
        displayedSize = 0;
        updateCacheSizeText();
        ValueAnimator va = ValueAnimator.ofObject(new FloatEvaluator(), startValue, endValue).setDuration(1670);
        va.addListener(new CleanStep1Listener(this));
        va.addUpdateListener(new ProgressUpdateListener(this));
        va.start();
        if (callback != null) {
            callback.onStepChanged(1);
        }
        currentAnimator = va;
    }

    /**
     * Moves the size text, title and clean button to fixed y positions of 56, 36 and 94 dp. It
     * shrinks the size text from 27 to 17, dims it from white to half-white and fades the clean
     * button text in. All six animators run together for 500 ms.
     */
    final void performStep2() {
        step = 2;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(cacheSizeView, "y",
                cacheSizeView.getY(), dpToPx(56f, displayMetrics));
        oa1.setDuration(500);
        ObjectAnimator oa2 = ViewAnimators.ofTextSize(cacheSizeView, 27f, 17f);
        oa2.setDuration(500);
        ObjectAnimator oa3 = ViewAnimators.ofTextColor(cacheSizeView, Color.WHITE, colorWhiteHalf);
        oa3.setDuration(500);

        AnimatorSet as1 = new AnimatorSet();


        ObjectAnimator oa4 = ObjectAnimator.ofFloat(titleView, "y",
                titleView.getY(), dpToPx(36f, displayMetrics));
        oa4.setDuration(500);

        ObjectAnimator oa5 = ObjectAnimator.ofFloat(cleanView, "y",
                cleanView.getY(), dpToPx(94f, displayMetrics));
        oa5.setDuration(500);
        ObjectAnimator oa6 = ViewAnimators.ofTextColor(cleanView, colorWhiteTransparent, Color.WHITE);
        oa6.setDuration(500);

        as1.playTogether(oa1, oa4, oa2, oa3, oa5, oa6);
        as1.addListener(new CleanStep2Listener(this));
        // An interpolator set on the AnimatorSet applies to each child animator, so all six
        // decelerate alike.
        as1.setInterpolator(new DecelerateInterpolator());
        as1.start();

        if (callback != null) {
            callback.onStepChanged(2);
        }
        currentAnimator = as1;
        Log.d("ClearCacheView", "performStep2 start ");


    }

    /**
     * No animation runs here: the sequence pauses and currentAnimator is cleared so detach has
     * nothing to end. The callback receives onCleanFinished rather than onStepChanged(3).
     */
    final void performStep3() {
        Log.d("ClearCacheView", "performStep3 start ");
        step = 3;
        if (callback != null) {
            callback.onCleanFinished();
        }
        currentAnimator = null;
        Log.d("ClearCacheView", "performStep3 end ");
    }

    /**
     * Read in onClick and onTouchEvent, so a change takes effect on the next touch.
     */
    public void setCleanEnable(boolean cleanEnabled) {
        this.cleanEnabled = cleanEnabled;
    }

    public void setValueDisplayFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /**
     * Reached only from onClick. Clickable is turned off first so further taps during the sequence
     * neither repeat the click nor scale the view. The three texts then fade to transparent in 170
     * ms.
     */
    private void performStep4() {
        Log.d("ClearCacheView", "performStep4 start ");
        step = 4;

        setClickable(false);

        AnimatorSet as = new AnimatorSet();

        ObjectAnimator oa1 = ViewAnimators.ofTextColor(cacheSizeView, colorWhiteHalf, colorWhiteTransparent);
        oa1.setDuration(170);

        ObjectAnimator oa4 = ViewAnimators.ofTextColor(titleView, colorWhiteHalf, colorWhiteTransparent);
        oa4.setDuration(170);

        ObjectAnimator oa5 = ViewAnimators.ofTextColor(cleanView, Color.WHITE, colorWhiteTransparent);
        oa5.setDuration(170);

        as.playTogether(oa1, oa4, oa5);
        as.addListener(new CleanStep4Listener(this));
        as.start();

        if (callback != null) {
            callback.onStepChanged(4);
        }
        currentAnimator = as;

    }

    /**
     * The progress text and meteor are made visible but set transparent before the 670 ms fade-in,
     * so they do not appear fully drawn for a frame.
     */
    final void performStep5() {
        step = 5;

        progressView.setVisibility(VISIBLE);
        meteorView.setVisibility(VISIBLE);

        progressView.setTextColor(colorWhiteTransparent);
        meteorView.setAlpha(0);

        ObjectAnimator oa1 = ViewAnimators.ofTextColor(progressView, colorWhiteTransparent, Color.WHITE);
        oa1.setDuration(670);
        ObjectAnimator oa2 = ViewAnimators.ofAlpha(meteorView, 0f, 1f);
        oa2.setDuration(670);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(oa1, oa2);
        as.addListener(new CleanStep5Listener(this));
        as.start();

        if (callback != null) {
            callback.onStepChanged(5);
        }
        currentAnimator = as;
        Log.d("ClearCacheView", "performStep5 start ");

    }

    /**
     * Spins the meteor two full turns (720 degrees) while an integer runs from 0 to 100 over the
     * same 1330 ms. The step listener sits on the set, so it hears the end only after both
     * animators finish.
     */
    final void performStep6() {
        step = 6;

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(meteorView, "rotation", 0f, 720f);
        oa1.setInterpolator(new AccelerateDecelerateInterpolator());
        oa1.setDuration(1330);
        oa1.addListener(new EmptyAnimationListener(this));

        ValueAnimator va = ValueAnimator.ofObject(new IntEvaluator(), 0, 100);
        va.setDuration(1330);
        va.addUpdateListener(new CleanStep6ProgressListener(this));

        AnimatorSet as = new AnimatorSet();
        as.addListener(new CleanStep6Listener(this));
        as.playTogether(oa1, va);
        as.start();

        if (callback != null) {
            callback.onStepChanged(6);
        }
        currentAnimator = as;
        Log.d("ClearCacheView", "performStep6 start ");


    }

    /**
     * Reverses step 5: the progress text and meteor fade out over 670 ms.
     */
    final void performStep7() {
        step = 7;

        ObjectAnimator oa1 = ViewAnimators.ofTextColor(progressView, Color.WHITE, colorWhiteTransparent);
        oa1.setDuration(670);
        ObjectAnimator oa2 = ViewAnimators.ofAlpha(meteorView, 1f, 0f);
        oa2.setDuration(670);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(oa1, oa2);
        as.addListener(new CleanStep7Listener(this));
        as.start();

        if (callback != null) {
            callback.onStepChanged(7);
        }
        currentAnimator = as;
        Log.d("ClearCacheView", "performStep7 start ");

    }

    /**
     * setCacheSizeResult(0) overwrites any result set earlier, so this step shows the formatted
     * zero. The result views then fade in from transparent over 670 ms.
     */
    final void performStep8() {
        Log.d("ClearCacheView", "performStep8 start ");
        step = 8;

        setCacheSizeResult(0);
        resultSizeView.setVisibility(VISIBLE);
        resultTitleView.setVisibility(VISIBLE);

        ObjectAnimator oa1 = ViewAnimators.ofTextColor(resultSizeView, colorWhiteTransparent, Color.WHITE);
        oa1.setDuration(670);
        ObjectAnimator oa2 = ViewAnimators.ofTextColor(resultTitleView, colorWhiteTransparent, Color.WHITE);
        oa2.setDuration(670);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(oa1, oa2);
        as.addListener(new CleanStep8Listener(this));
        as.start();

        if (callback != null) {
            callback.onStepChanged(8);
        }
        currentAnimator = as;
    }


    /**
     * A formatter given through setValueDisplayFormatter takes precedence over the default.
     */
    final void updateCacheSizeText() {
        if (valueFormatter == null) {
            cacheSizeView.setText(defaultFormatter.formatValue(displayedSize));
        } else {
            cacheSizeView.setText(valueFormatter.formatValue(displayedSize));
        }
    }


    /**
     * With cleaning disabled the click is dropped; otherwise the step 4 fade-out starts before the
     * callback hears onCleanClick.
     */
    @Override
    public void onClick(View v) {
        if (!cleanEnabled) {
            return;
        }
        performStep4();

        if (callback != null) {
            callback.onCleanClick();
        }
    }

    /**
     * Press scaling runs only when the view is enabled and clickable, is resting at step 3, and
     * cleaning is enabled. Every path still returns super's result, so click handling carries on.
     * Down shrinks the view to 0.9; up or cancel restores 1.0.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }

        if (step != 3 || !cleanEnabled) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressUp();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Uses end rather than cancel, so the running step jumps to its final values and its listeners
     * receive onAnimationEnd.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.end();
        }
    }


    private void pressDown() {
        animateScale(1.0f, 0.9f);
    }

    private void pressUp() {
        animateScale(0.9f, 1.0f);
    }

    /**
     * A scale still running is cancelled first, so a quick down and up never drive two animators
     * at once; each run lasts 150 ms.
     */
    private void animateScale(float start, float end) {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        ValueAnimator va = ValueAnimator.ofFloat(start, end).setDuration(150);
        va.addUpdateListener(new ScaleUpdateListener(this));

        valueAnimator = va;
        va.start();
    }

    public interface ValueFormatter {
        public String formatValue(float value);
    }

    /**
     * This class sends onStepChanged the values 1, 2, 4, 5, 6, 7 and 8. Step 3 is reported through
     * onCleanFinished instead, and a click through onCleanClick.
     */
    public interface CleanCallback {
        public void onStepChanged(int step);

        public void onStepStart();

        public void onStepEnd();

        public void onCleanFinished();

        public void onCleanClick();

        public void onStepDone(int step);
    }

    /**
     * Converts density-independent pixels to pixels; for example, 56 dp at density 2.0 gives 112
     * px.
     */
    static float dpToPx(float dp, DisplayMetrics displayMetrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

}
