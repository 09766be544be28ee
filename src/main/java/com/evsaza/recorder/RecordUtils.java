/*
 * Static camera helpers: opening a camera by id, picking a preview size, computing the preview
 * rotation, hit-testing touches against views, a strict range test and a four-place division.
 */
package com.evsaza.recorder;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;
import java.util.List;

public class RecordUtils {

    public static Camera openCamera(int cameraId) {
        return Camera.open(cameraId);
    }

    /**
     * 查找最优的分辨率.
     */
    public static Camera.Size findBestSize(List<Camera.Size> supportedSizes, int minHeight) {
        // The first entry is taken as is. Each later entry must be landscape with height at least
        // minHeight, and is then taken unless it is taller than a best that already reaches
        // minHeight, or equally tall and not narrower. E.g. minHeight 480 over 320x240, 640x480,
        // 1280x720 gives 640x480; a null or empty list gives null.
        Camera.Size best = null;
        if (null != supportedSizes) {
            for (Camera.Size size : supportedSizes) {
                if (best == null) {
                    best = size;
                } else {
                    if (!(size.height >= minHeight && size.height < size.width)) {
                        continue;
                    }
                    if (size.height > best.height && best.height >= minHeight) {
                        continue;
                    }
                    if (size.height == best.height && size.width >= best.width) {
                        continue;
                    }
                    best = size;
                }
            }
        }
        return best;
    }

    /**
     * 获取当前屏幕展示的方向.
     */
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front and back cameras use opposite corrections; e.g. a back camera at 90 with
            // ROTATION_270 gives (90 - 270 + 360) % 360 = 180, and a front one at 270 with
            // ROTATION_90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * 判断点击点是否在view的范围中.
     */
    public static boolean isPointInView(ViewGroup parentView, View child, int x, int y) {
        int[] location = new int[2];
        int[] parentLocation = new int[2];
        child.getLocationInWindow(location);
        parentView.getLocationInWindow(parentLocation);
        Rect itemRect = new Rect();
        itemRect.set(location[0], location[1], location[0] + child.getWidth(),
            location[1] + child.getHeight());
        // x and y are relative to parentView, so they are shifted by its window position before
        // testing against the child's window rectangle, whose right and bottom edges are excluded.
        return itemRect.contains(parentLocation[0] + x, parentLocation[1] + y);
    }

    /**
     * 判断一个值是否在一个区间内.
     */
    public static boolean isBetween(int value, int min, int max) {
        // Both bounds are exclusive: isBetween(5, 5, 10) is false.
        if (value > min && value < max) {
            return true;
        }
        return false;
    }

    /**
     * 两个数字除法保留四位小数.
     */
    public static double divide(double dividend, double divisor) {
        BigDecimal dividendDecimal = BigDecimal.valueOf(dividend);
        BigDecimal divisorDecimal = BigDecimal.valueOf(divisor);
        // ROUND_CEILING rounds toward positive infinity, so 1/3 gives 0.3334 and -1/3 gives
        // -0.3333; a zero divisor throws ArithmeticException.
        return dividendDecimal.divide(divisorDecimal, 4, BigDecimal.ROUND_CEILING).doubleValue();
    }
}
