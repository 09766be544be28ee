/*
 * Mutable width and height pair, returned by RecorderHost.getVideoSize and read in
 * CameraPreviewView.onMeasure.
 */
package com.evsaza.recorder;

/**
 * 视频分辨率.
 */
public class Resolution {

    public int width;
    public int height;

    /**
     * create a resolution.
     */
    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another Resolution with the same width and height; null or any other type
        // gives false.
        boolean equal = false;
        if (null == o) {
            return false;
        }
        if (o instanceof Resolution) {
            Resolution size = (Resolution) o;
            if (width == size.width && height == size.height) {
                equal = true;
            }
        }
        return equal;
    }
}
