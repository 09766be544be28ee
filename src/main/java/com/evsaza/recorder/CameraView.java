/*
 * Wraps a CameraPreviewView in a FrameLayout so the preview can be attached and removed.
 * setController must run first, because attachPreview does nothing while no preview exists.
 */
package com.evsaza.recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Camera preview.
 */
public class CameraView extends FrameLayout {

    CameraPreviewView preview;
    VideoRecorder controller;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setController(VideoRecorder controller) {
        this.controller = controller;
        preview = new CameraPreviewView(getContext(), this.controller);
    }

    /**
     * show preview.
     */
    void attachPreview() {
        // The parent check keeps a repeated call from adding the same child twice, which addView
        // rejects.
        if (preview != null && preview.getParent() == null) {
            addView(preview);
        }
    }

    void clearPreview() {
        removeAllViews();
    }
}
