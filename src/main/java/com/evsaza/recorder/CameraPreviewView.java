/*
 * Shows the camera preview on a TextureView. When the surface texture becomes available, it is
 * handed to the VideoRecorder and the camera is configured with the surface size; when the texture
 * is destroyed, the preview is paused. onMeasure lets the host choose the view size and keeps it.
 * setPreviewSize uses that kept size, so it only gives a usable scale after a measure pass.
 */
package com.evsaza.recorder;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.io.IOException;

/**
 * 预览view. 如果要根据外部提供的参数进行预览，请使用 {@link #setPreviewSize(int width, int height)}.
 */
public class CameraPreviewView extends TextureView implements TextureView.SurfaceTextureListener {

    VideoRecorder controller;
    SurfaceTexture surfaceTexture;
    int desiredWidth;
    int desiredHeight;
    /**
     * Size chosen by the host in the last onMeasure; both stay 0 until the host returns a size.
     */
    int measuredWidth;
    int measuredHeight;

    public CameraPreviewView(Context context, VideoRecorder controller) {
        super(context);
        this.controller = controller;
        setSurfaceTextureListener(this);
    }

    /**
     * 设置view的大小.
     *
     * @param width 希望渲染的宽度
     * @param height 希望渲染的高度
     */
    public void setPreviewSize(int width, int height) {
        // Zero is accepted here, but a zero desiredWidth, or a measuredHeight not yet set by
        // onMeasure, makes divide throw ArithmeticException.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        desiredWidth = width;
        desiredHeight = height;

        Matrix matrix = new Matrix();
        // Scale is the height the content needs at the measured width, divided by the measured
        // height, with each division kept to four places rounded up; e.g. measured 720x1280 and
        // desired 480x640 give 720*640/480 = 960, then 960/1280 = 0.75.
        double scaleY = RecordUtils.divide(RecordUtils.divide(measuredWidth * desiredHeight,
                desiredWidth), measuredHeight);
        // The pivot is the vertical center, so the squeeze or stretch is split evenly above and
        // below.
        matrix.postScale(1f, (float) scaleY, 0f, measuredHeight / 2);
        setTransform(matrix);
        requestLayout();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        // The texture is set before configure runs; an IOException from setting it is only
        // printed, and configure is still called.
        try {
            controller.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        controller.configure(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        controller.pausePreview();
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != controller.config) {
            // The host gets the packed MeasureSpec values as passed in, not plain pixel sizes; a
            // null result keeps the measurement made by super.
            Resolution size = controller.config.getVideoSize(widthMeasureSpec, heightMeasureSpec);
            if (size != null) {
                measuredWidth = size.width;
                measuredHeight = size.height;
                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        }
    }
}
