package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.RefreshListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * A QR code that a screen of the app makes (ZXing's encoder through QrCodeUtils) is read back by
 * the app's scanner (its camera decode loop on ZXing's reader) and routed by its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCodeScanTest.NotedCamera.class)
public class QrCodeScanTest {

    private BackendServer server;

    @Before
    public void startBackendWithAccounts() throws Exception {
        server = ShopFlowTest.startBackend();
    }

    @After
    public void stopBackend() throws Exception {
        // The requests the login started are answered here, not in the next test.
        LoginFlowTest.settle();
        server.stop();
    }

    /**
     * The camera's preview frame of a code held in front of it: the code's pixels, scaled to
     * two thirds of the frame's height and centred, as the luminance plane of an NV21 frame; held a
     * little further off at each next attempt: the scanner's reader misses some codes at one size
     * (which codes depends on their text), never at all sizes.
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
    public void goodsCodeOfTheGoodsScreenScannedOpensTheGoodsPage() throws Exception {
        MainPageActivity main = ShopFlowTest.openMeTab();
        long goodId = GoodsFlowTest.publishWithTheBackend("坚果礼盒");
        GoodsManageActivity goods = GoodsFlowTest.openGoodsManager(main).get();
        ListView list = ((RefreshListLayout) goods.findViewById(R.id.goodsListView)).getListView();
        ShopFlowTest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The good's share sheet: its fifth entry, the goods QR code, with the good's name and price.
        User.tap(ShopFlowTest.listRow(list, 0).findViewById(R.id.goodsShareLayout));
        User.tapRow(findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 4);
        GoodsQrcodeActivity codeScreen = ShopFlowTest.next(goods, GoodsQrcodeActivity.class);
        assertEquals("坚果礼盒", ((TextView) codeScreen.findViewById(R.id.text_goods_name)).getText().toString());
        assertEquals("￥25.50", ((TextView) codeScreen.findViewById(R.id.text_price)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) codeScreen.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();

        // Back on the me tab, 扫一扫 held to the code (as a buyer's phone would be) opens the good's page.
        QRCodeScanActivity scanner = ShopFlowTest.scan(main, code);
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        String shopNo = LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0).getShopNo();
        assertEquals(ServerConfig.getWapRoot() + "/wap/" + shopNo + "/any/good/" + goodId + ".htm", opened.getStringExtra("url"));
        // Closed, it gives the camera back.
        assertTrue(shadowOf(NotedCamera.opened).isReleased());
    }

    private static android.widget.GridView findGrid(View view) {
        if (view instanceof android.widget.GridView) {
            return (android.widget.GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.GridView found = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
