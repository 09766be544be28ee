package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.model.MemberProfile;
import com.zbar.lib.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * A QR code that a screen of the app makes (ZXing's encoder through QrCodeUtils) is read back by
 * the app's scanner (its camera decode loop on ZXing's reader) and routed by its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCodeScanTest.NotedCamera.class)
public class QrCodeScanTest {

    @Before
    public void silentPhoneWithImService() {
        // The app was started through its splash screen, which clears this; otherwise the first
        // screen opened goes back to the splash screen.
        LPApplicationLike.getInstance().isRecycled = false;
        Application app = RuntimeEnvironment.getApplication();
        // On silent the scanner only vibrates.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The IM service the scanner binds to, as Android would create it for the binding.
        IMBackgroundService im = Robolectric.buildService(IMBackgroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMBackgroundService.class),
                im.onBind(new Intent(app, IMBackgroundService.class)));
    }

    @After
    public void idle() {
        // ButterKnife's click debounce is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The camera's preview frame of a code held in front of it: the code's pixels, scaled to
     * two thirds of the frame's height and centred, as the luminance plane of an NV21 frame.
     */
    static byte[] frameOf(Bitmap code, int width, int height) {
        return frameOf(code, width, height, 0);
    }

    /**
     * The frame of the code held a little further off at each next attempt: the scanner's reader
     * misses some codes at one size (which codes depends on their text), never at all sizes.
     */
    static byte[] frameOf(Bitmap code, int width, int height, int attempt) {
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xff);
        int side = height / 3 * 2 - 16 * (attempt % 10);
        int left = (width - side) / 2 + 6 * (attempt / 10 % 3);
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int pixel = pixels[(y * code.getHeight() / side) * code.getWidth() + x * code.getWidth() / side];
                frame[(top + y) * width + left + x] = (byte) ((pixel & 0xff) < 128 ? 0 : 0xff);
            }
        }
        return frame;
    }

    /** Android's camera, noting the one the scanner opens (the test plays the device that delivers its frames). */
    @Implements(Camera.class)
    public static class NotedCamera extends ShadowCamera {
        static Camera opened;
        /** How many frames the scanner has asked for since the camera was opened. */
        static volatile int frameRequests;

        @Implementation
        protected static Camera open() {
            opened = ShadowCamera.open();
            frameRequests = 0;
            return opened;
        }

        @Implementation
        @Override
        protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
            super.setOneShotPreviewCallback(callback);
            frameRequests += callback == null ? 0 : 1;
        }
    }

    @Test
    public void scannedGoodsCodeOpensItsLink() throws Exception {
        String link = ServerConfig.getWapRoot() + "/goods/detail.htm?goodsId=7";
        MemberProfile goods = new MemberProfile();
        // As the goods lists fill it: the name as the signature, the price text, the page's address.
        goods.setSignature("Tea");
        goods.setAvatarUrl("12.00");
        goods.setName("");
        goods.setRegion(link);
        Intent showCode = new Intent().putExtra("extra_goods", goods);
        GoodsQrcodeActivity codeScreen = Robolectric.buildActivity(GoodsQrcodeActivity.class, showCode).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) codeScreen.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();

        ActivityController<QRCodeScanActivity> scan = Robolectric.buildActivity(QRCodeScanActivity.class).setup();
        QRCodeScanActivity scanner = scan.get();
        // The preview surface comes up; the scanner opens the camera and asks for a frame.
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = NotedCamera.opened;
        assertNotNull(camera);
        Point size = CameraManager.get().getCameraResolution();
        shadowOf(camera).invokePreviewCallback(frameOf(code, size.x, size.y));

        Intent opened = null;
        long end = System.currentTimeMillis() + 30000;
        while (opened == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(scanner).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(opened);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra("url"));
        assertTrue(scanner.isFinishing());
        // Closed, it gives the camera and the scanner back.
        scan.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
