/*
 * Scans QR codes from the camera preview or from a picked gallery image, and routes the decoded
 * text by its prefix. The text can lead to a contact lookup, a group-code request, a shop or
 * subbranch detail request, or an in-app web page. Camera setup waits for the preview surface:
 * onResume opens the camera directly when the surface survived a pause, and otherwise
 * surfaceCreated does it. onPause stops the ScanHandler and closes the driver. initCamera also
 * maps the on-screen crop frame into camera-resolution pixels held in the crop fields. Beep and
 * vibration are armed in onResume and fire each time handleResult runs.
 */
package com.zbar.lib;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.c.a.b.j;
import com.c.a.c_2;
import com.c.a.d_2;
import com.c.a.e_2;
import com.c.a.h;
import com.c.a.m;
import com.c.a.o;
import com.c.a.r;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureController;
import com.zbar.lib.decode.ScanHandler;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplication;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.api.HttpRequester;
import com.evsaza.bestface.im.IMProxy;
import com.evsaza.bestface.net.ApiUrlProvider;
import com.evsaza.bestface.net.ApiUrls;
import com.evsaza.bestface.ui.LoadingDialogUtil;
import com.evsaza.bestface.util.BitmapScaler;
import com.evsaza.bestface.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeScanActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    /**
     * Set true on each resume; while true, every result triggers a 200 ms vibration.
     */
    private boolean vibrateOnScan;

    /**
     * True only if the ringer was in normal mode at the last resume; gates both creating and
     * starting the beep player.
     */
    private boolean playBeep;
    private CaptureController captureController;
    private ScanHandler scanHandler;

    /**
     * Crop rectangle in camera-resolution pixels, filled by initCamera; stays zero until the
     * camera opens successfully.
     */
    private int cropLeft = 0;
    private int cropTop = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private RelativeLayout scanContainer = null;
    private RelativeLayout scanCropView = null;
    /**
     * Set once initCamera has computed the crop rectangle.
     */
    private boolean cropped = false;
    boolean scanEnabled = true;
    /**
     * Tracks whether the preview surface exists, which decides in onResume whether initCamera runs
     * at once or waits for surfaceCreated.
     */
    private boolean surfaceReady;

    public boolean isCropped() {
        return cropped;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public int getCropTop() {
        return cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.scan_qr_code);
        setContentView(R.layout.camera_scan_barcode);
        setRightButtonText(2131296542);
        setRightButtonListener(this);
        // Must run before onResume, which relies on CameraManager.get().
        CameraManager.init(getApplication());

        surfaceReady = false;
        captureController = new CaptureController(this);

        scanContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        ImageView scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        // The scan line stays fixed horizontally and moves from the top to 90% of its parent's
        // height, taking 1.5 s each way and reversing indefinitely.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(1500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(animation);


    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (surfaceReady) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Only beep when the ringer is in normal mode
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // initBeep does nothing when a player already exists or beeping is off.
        initBeep();
        vibrateOnScan = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scanHandler != null) {
            // The handler is dropped here; initCamera builds a new one on the next resume.
            scanHandler.stop();
            scanHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        captureController.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleResult(String rawResult) {
        captureController.onActivity();
        playBeepAndVibrate();

        // validate result
        if (rawResult.startsWith("bf:")) {
            LoadingDialogUtil.show(this, null, null);
            String username = rawResult.substring("bf:".length());
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(QRCodeScanActivity.this, "无法识别", Toast.LENGTH_SHORT)
                        .show();
                this.finish();
            } else {
                IMProxy.requestFriendsByName(this, new ScanResultCallback(this, username), username);
            }
        } else if (rawResult.startsWith("gf:")) { // 扫描群名片二维码
            // The remainder after "gf:" is sent as qRCode to the group endpoint; a JSON error is
            // only printed, and the request is still sent.
            rawResult = rawResult.substring("gf:".length());
            if (TextUtils.isEmpty(rawResult)) {
                Toast.makeText(QRCodeScanActivity.this, "无法识别", Toast.LENGTH_SHORT)
                        .show();
                this.finish();
            } else {
                String url = ApiUrls.buildUrl("/ass/mulchat/scanMulChatQRCode.json");
                JSONObject param = new JSONObject();
                try {
                    param.put("qRCode", rawResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                HttpRequester.request(url, param, new GroupQrCodeCallback(this, this), true, false, true);
            }
        } else if (rawResult.toUpperCase().contains((getString(R.string.app_domain) + "?hbr:").toUpperCase())) {// 扫描分店二维码
            // indexOf finds the '?'; adding the 4 characters of "hbr:" plus 1 skips all of
            // "?hbr:". If "?HBR:" starts at index 20, the shop number runs from index 25 to the
            // end.
            int hbrIdx = rawResult.toUpperCase().indexOf("?HBR:");

            String shopNo = rawResult.substring(hbrIdx
                    + "hbr:".length() + 1);
            if (TextUtils.isEmpty(shopNo)) {
                Toast.makeText(QRCodeScanActivity.this, "无法识别", Toast.LENGTH_SHORT)
                        .show();
                this.finish();
            } else {
                loadBranchDetail(shopNo, 0, false);
            }
        } else if (rawResult.toUpperCase().contains((getString(R.string.app_domain) + "?bbr:").toUpperCase())) {// 扫描子分店二维码
            int bbrIdx = rawResult.toUpperCase().indexOf("?BBR:");
            String subbranchId = rawResult
                    .substring(bbrIdx + "bbr:".length() + 1);
            // The subbranch id must be non-empty and all digits before it is parsed to a long;
            // otherwise a toast is shown and the scanner closes.
            if (!TextUtils.isEmpty(subbranchId) && TextUtils.isDigitsOnly(subbranchId)) {
                long sid = Long.valueOf(subbranchId);
                loadBranchDetail("", sid, true);
            } else {
                Toast.makeText(QRCodeScanActivity.this, "无法识别", Toast.LENGTH_SHORT)
                        .show();
                this.finish();
            }
        } else if (rawResult.startsWith("http://") || rawResult.startsWith("https://") || rawResult.startsWith("www.")) {
            WebViewActivity.open(this, "", rawResult, false);
            this.finish();
        } else {
            showToast("无法识别：" + rawResult);
        }
    }

    /**
     * Asks the server whether a group named username exists for the current user;
     * GroupExistCallback receives both username and qRCode.
     */
    private void checkGroupExists(final String username, final String qRCode) { // 扫描群二维码
        String url = ApiUrlProvider.getUrl();
        JSONObject object = new JSONObject();
        try {
            object.put("actionType", "isGroupExist");
            object.put("userName", LPApplication.getCurrentUserName());
            object.put("groupName", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequester.request(url, object, new GroupExistCallback(this, this, username, qRCode),
                true, false, false);
    }

    /**
     * isSubbranch selects both the endpoint and the key: subbranchId is sent for a subbranch and
     * shopNo otherwise, so the other argument is ignored.
     */
    private void loadBranchDetail(String shopNo, long subbranchId,
                                  boolean isSubbranch) {
        String url = ApiUrls
                .buildUrl(isSubbranch ? "/ass/subbranch/getSubDetail.json" : "/ass/subbranch/getShopDetail.json");

        JSONObject object = new JSONObject();
        try {
            if (isSubbranch) {
                object.put("subbranchId", subbranchId);
            } else {
                object.put("shopNo", shopNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequester.request(url, object, new BranchDetailCallback(this, this, isSubbranch,
                subbranchId, shopNo), true, true, true);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If this throws IOException or RuntimeException, initCamera returns without setting
            // the crop values or creating a ScanHandler.
            CameraManager.get().openDriver(surfaceHolder);

            // Map the crop view from screen coordinates to camera resolution
            Point point = CameraManager.get().getCameraResolution();
            // The camera resolution's axes are swapped here: its y becomes the width and its x
            // becomes the height.
            int width = point.y;
            int height = point.x;

            // Scales view positions proportionally, multiplying before dividing to keep integer
            // precision. With a resolution of 1920x1080, width is 1080; for a 720-wide container
            // and a crop left of 120, x = 120*1080/720 = 180. A zero-size container throws
            // ArithmeticException, which the RuntimeException catch absorbs.
            int x = scanCropView.getLeft() * width / scanContainer.getWidth();
            int y = scanCropView.getTop() * height / scanContainer.getHeight();

            int cropWidth = scanCropView.getWidth() * width
                    / scanContainer.getWidth();
            int cropHeight = scanCropView.getHeight() * height
                    / scanContainer.getHeight();

            setCropLeft(x);
            setCropTop(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            setCropped(true);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        // Reuses an existing handler so repeated initialisation creates no second one.
        if (scanHandler == null) {
            scanHandler = new ScanHandler(this);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surfaceCreated after a destroy starts initCamera.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then registers the callback again and waits for surfaceCreated.
        surfaceReady = false;
    }

    /**
     * @return the handler for the camera preview screen
     */
    public Handler getScanHandler() {
        // Null while paused or when the camera failed to open.
        return scanHandler;
    }

    private MediaPlayer mediaPlayer;

    private void initBeep() {
        if (playBeep && mediaPlayer == null) {
            // Lets the volume keys adjust the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // On IOException the player reference is dropped, so playBeepAndVibrate skips the
                // beep.
                file.close();
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            // Plays only if initBeep prepared a player.
            mediaPlayer.start();
        }
        if (vibrateOnScan) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the image picker with request code 1, which onActivityResult checks for.
        if (v.getId() == R.id.select_pic) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful result from the picker started in onClick that carries a
        // non-null intent.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            File file = FileUtils.getFile(data.getData());
            if (file != null) {
                // 压缩图片
                Bitmap bitmap = BitmapScaler.scale(file, 400);
                r rawResult = decodeBitmap(bitmap);
                if (rawResult == null) {
                    showToast("未发现二维码");
                } else {
                    // Gallery results go through handleResult just like camera scans, including
                    // the beep and vibration.
                    handleResult(rawResult.a());
                }
            } else {
                showToast("图片内容为空，请重新操作");
            }
        }
    }

    /**
     * Returns null for a null bitmap or when decoding throws any of the three caught exceptions.
     * Pixels are copied row by row into width*height ints with a stride of width, and the hint
     * table sets the character set to utf-8.
     */
    private r decodeBitmap(Bitmap scanBitmap) {
        r rawResult = null;
        if (scanBitmap == null) {
            return rawResult;
        } else {
            Hashtable table = new Hashtable();
            table.put(e_2.CHARACTER_SET, "utf-8");// 编码类型
            int width = scanBitmap.getWidth();
            int height = scanBitmap.getHeight();
            int[] pixels = new int[width * height];
            scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            o source = new o(width, height, pixels);
            c_2 bmp = new c_2(new j(source));
            com.c.a.g.a_2 bmpReader = new com.c.a.g.a_2();
            try {
                rawResult = bmpReader.a(bmp, table);
            } catch (m e) {
                e.printStackTrace();
            } catch (d_2 e) {
                e.printStackTrace();
            } catch (h e) {
                e.printStackTrace();
            }
            return rawResult;
        }
    }
}
