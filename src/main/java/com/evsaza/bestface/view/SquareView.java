/*
 * Measures a FrameLayout so one dimension follows the other times a ratio. spec and ratio come
 * from styled attributes, with defaults of 0 and 1, which gives a square whose height equals its
 * width. The setters request a new layout only when the value actually changes.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evsaza.bestface.R;

public class SquareView extends FrameLayout {

    int spec;
    float ratio;

    public SquareView(Context context) {
        this(context, null);
    }

    public SquareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
        spec = a.getInt(0, 0);
        ratio = a.getFloat(1, 1);
        a.recycle();
    }

    // spec 0: height follows width * ratio; otherwise width follows height * ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize ignores the measure mode, so an unspecified width of 0 makes the height 0.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        if (spec == 0) {
            // Example: width 300 with ratio 0.5 gives an exact height of 150.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width * ratio), View.MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (height * ratio), View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSpec(int spec) {
        if (this.spec != spec) {
            this.spec = spec;
            requestLayout();
        }
    }

    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }


}
