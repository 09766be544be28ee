/*
 * Wraps one TextView in a FrameLayout, with a fixed size, white text, a text size and a background
 * taken from resources, and centred content; it starts with a preset label that setText replaces.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class FishTextView extends FrameLayout{

    private TextView textView;
    /**
     * Kept from the constructor because initViews builds the child TextView with it.
     */
    private Context context;
    public FishTextView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FishTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FishTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        textView = new TextView(context);
        textView.setWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_750_64));
        textView.setHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_750_28));
        textView.setText("24系");
        textView.setTextColor(context.getResources().getColor(R.color.white));
        // The dimension is read in pixels, so COMPLEX_UNIT_PX stops it from being scaled a second
        // time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.sp_750_20));
        textView.setBackgroundResource(R.drawable.shape_fish_textview);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }
    
    public void setText(String text){
        textView.setText(text);
    }
}
