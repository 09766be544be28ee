package com.evsaza.recorder;

import android.app.Activity;
import android.hardware.Camera;

/**
 * 应用需要实现该类，提供一些参数和配置信息.
 */
public abstract class RecorderHost {

    /**
     * 根据测量参数计算预览view的尺寸.
     */
    public abstract Resolution getVideoSize(int viewWidth, int viewHeight);

    /**
     * 选择摄像头预览分辨率.
     *
     * @param parameters Camera设备参数
     */
    public abstract Camera.Size getPreviewSize(Camera.Parameters parameters, int width,
            int height);

    /**
     * rendering host activity.
     */
    public abstract Activity getActivity();

    /**
     * 输出文件路径.
     */
    public abstract String getOutputPath();

    /**
     * 使用哪个camera.
     */
    public abstract int getCameraId();

}
