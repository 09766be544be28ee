/*
 * Shows an image and a text inflated from a layout into this linear layout, and hides the image
 * when no valid resource id is given.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

/**
 * 显示一张图片和一段文字
 */

public class ImageAndTextView extends LinearLayout {


    private View rootView;

    public ImageAndTextView(Context context) {
        super(context);
        initView();
    }

    private ImageView imageView;
    private TextView textView;

    private void initView() {
        rootView = View.inflate(getContext(), R.layout.view_image_and_text, this);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        textView = (TextView) rootView.findViewById(R.id.text);
    }

    public void setImageResource(int resId) {
        // Ids of zero or below count as no image, so the view is set to GONE and takes no space;
        // any positive id shows it again.
        if (resId <= 0) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(resId);
        }
    }

    public void setText(CharSequence text) {
        // Setting text always makes the text view visible, even when the text is empty.
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }

}
