/*
 * Scans QR codes and barcodes with the camera, or decodes one from a gallery image, and then acts
 * on the decoded text. With operation code 1 the raw text goes back to the caller in the "result"
 * extra. Any other code matches the text against friend, group, shop, branch and web-link formats,
 * and each match starts a lookup through the bound friend service, an HTTP request or a web view.
 * The camera opens once the preview surface exists, either from surfaceCreated or directly in
 * onResume. The first open sets up the decoder's crop area, and onPause stops scanning and closes
 * the camera driver again.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.service.client.BinderPoolCallback;
import com.evsaza.bestface.service.client.BinderPoolClient;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.service.client.ResultCallback;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.crypto.CipherUtil;
import com.zbar.lib.camera.CameraManager;
import com.evsaza.utils.scan.decode.CaptureConfig;
import com.evsaza.utils.scan.decode.ScanManager;
import com.evsaza.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeScanActivity extends BaseActivity implements
        SurfaceHolder.Callback, ResultCallback, CaptureConfig.ResultCallback {
    private TextView scanTipView;
    private RelativeLayout containerLayout = null;
    private RelativeLayout cropLayout = null;
    /**
     * Read from the "operaeteCodeNum" extra. A value of 1 hands the raw text back to the caller;
     * any other value, including the default 0, parses the text and shows the album button.
     */
    private int operationCode;

    /**
     * Built on the first camera open that succeeds, holding the crop rectangle in preview pixels;
     * later opens reuse it unchanged.
     */
    private CaptureConfig decoder;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume checks it to open the camera at
     * once instead of waiting for the surface callback.
     */
    private boolean surfaceReady;
    /**
     * Worked out again on every resume and false whenever the ringer is not in normal mode.
     */
    private boolean playBeep;
    private boolean vibrateOnScan;
    private MediaPlayer beepPlayer;

    boolean scanEnabled = true;

    FriendClient scanService;
    BinderPoolCallback resultHandler;
    BinderPoolClient.ConnectionReceiver connectionReceiver;

    /**
     * Stores the operation code under the same key readIntentExtras reads; the caller gets the
     * scan back through onActivityResult with request code 1111.
     */
    public static void open(Activity context, int operateCodeNum) {
        Bundle bundleExtras = new Bundle();
        bundleExtras.putInt("operaeteCodeNum", operateCodeNum);
        EventTracker.logEvent(context, "ScanCode");
        ActivityLauncher.startForResult(context, QRCodeScanActivity.class, bundleExtras,
                1111);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleTextById(R.string.page_scan);
        setContentView(R.layout.page_qr_scan);

        readIntentExtras();

        // Only modes other than 1 get the album button, and onClick handles its click.
        if (operationCode != 1) {
            setRightTitleTextById(R.string.album);
            setRightTitleListener(this);
        }

        // Must run before initCamera, because initCamera and onPause use CameraManager.get().
        CameraManager.init(getApplication());

        surfaceReady = false;

        containerLayout = (RelativeLayout) findViewById(R.id.capture_containter);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        scanTipView = (TextView) findViewById(R.id.textScanTip);

        // In barcode mode the tip changes to a hint about placing the barcode inside the frame.
        if (operationCode == 1) {
            scanTipView.setText("将条形码放入框内，即可自动扫描");
        }
        final ImageView scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        // Moves the scan line from the top of its parent down to 90% of the parent's height. Each
        // pass takes 1500 ms, reverses direction, and repeats without end because the repeat count
        // is -1.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(1500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(animation);

        resultHandler = new BinderPoolCallback(this);
        // Given this activity; registered here and unregistered in onDestroy.
        connectionReceiver = new ScanConnectionReceiver(this, this);
        connectionReceiver.register();

        // Binds the friend service now if the binder pool is already connected; if it is not,
        // scanService stays null.
        isAppInForeground();
    }

    /**
     * Works only when the pool reports a connection. It takes binder 1001 as a FriendClient and
     * registers resultHandler under this activity's instance key, so friend-list requests can
     * reach onSuccess/onFailure. onDestroy unregisters with the same key.
     */
    final void isAppInForeground() {
        if (BinderPoolClient.getInstance(this).isConnected()) {
            scanService = (FriendClient) BinderPoolClient.getInstance(this)
                    .getBinder(1001);
            if (scanService != null) {
                scanService.registerCallback(getInstanceKey(),
                        resultHandler);
            }
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            operationCode = bundle.getInt("operaeteCodeNum", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface still exists on resume, for example after returning from the gallery
        // picker, surfaceCreated will not fire again, so the camera opens here. Otherwise the
        // callback opens it once the surface is created.
        if (surfaceReady) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate ringer mode turns the beep off, and initBeep then creates no player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        vibrateOnScan = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning stops first and the camera driver closes after it; onResume reopens both
        // through initCamera.
        ScanManager.getInstance().stop();
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        ScanManager.getInstance().release();
        // Uses the same instance key as the registration in isAppInForeground.
        if (scanService != null)
            scanService.unregisterCallback(getInstanceKey(), resultHandler);
        resultHandler.clearListener();
        connectionReceiver.unregister();
        // Frees the beep player so a later onResume on a new instance builds a fresh one.
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("deprecation")
	public void onResult(String result) {
        beepAndVibrate();
        if (operationCode == 1) {
            final Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Links under the WAP root with a friend or group path have the root removed, so they
            // reach the same branches as bare "/lpprotocol/..." text. For example, root +
            // "/lpprotocol/gf/abc" becomes "/lpprotocol/gf/abc".
            if (result.startsWith(ServerConfig.getWapRoot() + "/lpprotocol/bf/")
                    || result.startsWith(ServerConfig.getWapRoot()
                            + "/lpprotocol/gf/")) {
                result = result.substring(ServerConfig.getWapRoot().length());

                // For friend links, the part after the prefix is decrypted with CipherUtil. If
                // decryption throws, the encrypted text stays and is used as the user name.
                if (result.startsWith("/lpprotocol/bf/")) {
                    String lpUrl = "/lpprotocol/bf/";
                    String cardPwd = result.substring(lpUrl.length());
                    try {
                        cardPwd = CipherUtil.decrypt("YOUR_CIPHER_KEY", cardPwd);
                        result = lpUrl + cardPwd;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Friend codes are either "bf:name" or "/lpprotocol/bf/name". The name goes to the
            // friend service, and onSuccess/onFailure later close the loading dialog shown here.
            if (result.startsWith("bf:") || result.startsWith("/lpprotocol/bf/")) {
                LoadingDialog.show(this, null, null);
                String friendUsername = "";
                if (result.startsWith("/lpprotocol/bf/")) {
                    friendUsername = result.substring("/lpprotocol/bf/"
                            .length());
                } else {
                    friendUsername = result.substring("bf:".length());
                }

                // An empty name closes the dialog opened just above and ends the screen with an
                // "unrecognised" toast.
                if (TextUtils.isEmpty(friendUsername)) {
                    Toast.makeText(this, "无法识别", Toast.LENGTH_SHORT).show();
                    LoadingDialog.dismiss();
                    finish();
                } else {
                    scanService.requestFriendList(getInstanceKey(),
                            friendUsername);
                }
            } else if (result.startsWith("gf:")
                    || result.startsWith("/lpprotocol/gf/")) {
                // Group codes are "gf:id" or "/lpprotocol/gf/id"; an empty id gives the
                // "unrecognised" toast and finishes.
                String groupName = "";
                if (result.startsWith("gf:")) {
                    groupName = result.substring("gf:".length());
                } else {
                    groupName = result.substring("/lpprotocol/gf/".length());
                }

                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(this, "无法识别", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Posts the group id as "qRCode" to the multi-chat scan API, and
                    // GroupInfoCallback2 handles the reply.
                    String url = ServerConfig
                            .toApiUrl("/ass/mulchat/scanMulChatQRCode.json");
                    JSONObject param = new JSONObject();
                    try {
                        param.put("qRCode", groupName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.request(url, param, new GroupInfoCallback2(
                            QRCodeScanActivity.this, this), true, false, true);
                }
            } else if (result
                    .toUpperCase()
                    .contains(
                            (getString(R.string.download_url) + "?hbr:")
                                    .toUpperCase())) {
                // 有报备主店
                String shopNo = result
                        .substring(result.toUpperCase().indexOf("?HBR:")
                                + "hbr:".length() + 1);
                // Matching is case-insensitive because both sides are upper-cased. The shop number
                // is everything after "?hbr:", found at the index of "?HBR:" plus 4 plus 1, which
                // skips all five characters. For example, "...?hbr:S01" gives "S01".
                if (TextUtils.isEmpty(shopNo)) {
                    Toast.makeText(this, "无法识别", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    requestShopDetail(shopNo, 0L, false);
                }
            } else if (result
                    .toUpperCase()
                    .contains(
                            (getString(R.string.download_url) + "?bbr:")
                                    .toUpperCase())) {
                // 没有报备主店,有报备分店
                String branchId = result.substring(result.toUpperCase().indexOf("?BBR:")
                        + "bbr:".length() + 1);
                // The branch id must be non-empty and all digits. For example, "...?bbr:123"
                // requests branch 123 with an empty shop number and the branch flag set.
                if (!TextUtils.isEmpty(branchId) && TextUtils.isDigitsOnly(branchId)) {
                    requestShopDetail("", Long.valueOf(branchId).longValue(), true);
                } else {
                    Toast.makeText(this, "无法识别", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (result.startsWith("http://")
                    || result.startsWith("https://") || result.startsWith("www.")) {
                // 带分店参数的链接去掉末尾的报备标记后再打开
                if (result.contains("subbranchId=")) {
                    int subindex = result.lastIndexOf("?hbr:");
                    int subindex2 = result.lastIndexOf("?bbr:");
                    if (subindex != -1) {
                        result = result.substring(0, subindex);
                    } else if (subindex2 != -1) {
                        result = result.substring(0, subindex2);
                    }

                }
                WebViewActivity.open(QRCodeScanActivity.this, "", result, true);
                finish();
            } else {

                // 识别不出
                showToastText("无法识别：" + result);
            }
        }
    }

    /**
     * Sends the current app user's name, not the userName argument, together with the group name.
     * The argument goes only to ScanGroupQrCallback, along with the group name.
     */
    final void checkGroupExists(String groupName, String userName) {
        String url = ServiceUrls.getGroupManagementUrl();
        JSONObject params = new JSONObject();
        try {
            params.put("actionType", "isGroupExist");
            params.put("userName", LPApplicationLike.getUserName());
            params.put("groupName", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, params, new ScanGroupQrCallback(QRCodeScanActivity.this,
                this, groupName, userName), true, false, false);
    }

    /**
     * The flag picks both the endpoint and the single key sent: "subbranchId" for branches,
     * "shopNo" for shops. The callback gets the flag and both ids.
     */
    private void requestShopDetail(String shopNo, long subBranchId,
            boolean forSubbranch) {
        String url = null;
        if (forSubbranch) {
            url = ServerConfig.toApiUrl("/ass/subbranch/getSubDetail.json");
        } else {
            url = ServerConfig.toApiUrl("/ass/subbranch/getShopDetail.json");
        }
        JSONObject jsonOb = new JSONObject();
        try {
            if (forSubbranch) {
                jsonOb.put("subbranchId", subBranchId);
            } else {
                jsonOb.put("shopNo", shopNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, jsonOb, new ShopBranchApplyCallback(
                QRCodeScanActivity.this, this, forSubbranch, subBranchId,
                shopNo), true, true, true);
    }

    /**
     * Opens the camera driver on the given surface and, on the first open only, maps the crop
     * frame into preview coordinates. If the open throws an IOException or a RuntimeException, the
     * method returns without starting the scan.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            if (decoder == null) {

                // map the crop frame from view coordinates to the rotated preview size
                Point point = CameraManager.get().getCameraResolution();
                // The preview is rotated relative to the view, so the axes swap. For example, a
                // 1280x720 resolution gives width 720 and height 1280; with a 1080-pixel-wide
                // container and a crop left of 180, left = 180*720/1080 = 120.
                int width = point.y;
                int height = point.x;

                // A container with zero width or height throws an ArithmeticException here, which
                // the RuntimeException catch handles by returning.
                int left = (cropLayout.getLeft() * width)
                        / containerLayout.getWidth();
                int top = (cropLayout.getTop() * height)
                        / containerLayout.getHeight();
                int cropWidth = (cropLayout.getWidth() * width)
                        / containerLayout.getWidth();
                int cropHeight = (cropLayout.getHeight() * height)
                        / containerLayout.getHeight();

                decoder = new CaptureConfig();
                decoder.setLeft(left);
                decoder.setTop(top);
                decoder.setWidth(cropWidth);
                decoder.setHeight(cropHeight);
                decoder.setSaveImage(true);
                // Decoded text reaches this activity's onResult.
                decoder.setCaptureHandler(this);
                ScanManager.getInstance().setConfig(decoder);
            }
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Reached only after the open succeeded; onPause stops the scan again.
        ScanManager.getInstance().start();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second camera open if the callback fires while the surface is already
        // marked ready.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera driver is closed in onPause.
        surfaceReady = false;
    }

    private final MediaPlayer.OnCompletionListener completionListener = new ScanBeepCompletionListener(
            this);

    /**
     * Creates the player at most once while beeping is allowed. It routes sound through the music
     * stream so the volume keys adjust it. An IOException leaves beepPlayer null, and
     * beepAndVibrate then skips the sound.
     */
    private void initBeep() {
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.5f, 0.5f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private void beepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateOnScan) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms on every result, since vibrateOnScan is set true on each resume.
            vibrator.vibrate(200L);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        // The album button opens the image picker with request code 1, and onActivityResult
        // decodes the chosen image.
        case R.id.right_title_text_btn:
            Intent intent = new Intent(Intent.ACTION_PICK,
                    null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
            break;

        default:
            break;
        }
    }

    @Override
    public void onSuccess(int functionId, Bundle params, int socketInateId) {
        // The class loader must be set so the ApplyFriendItem parcelables in "result" can be
        // unparcelled. Only a first item whose user name equals the queried one opens the user
        // card; otherwise a "user not found" toast shows. The screen finishes either way.
        params.setClassLoader(ApplyFriendItem.class.getClassLoader());
        String username = params.getString("username");
        List<ApplyFriendItem> list = params
                .getParcelableArrayList("result");
        LoadingDialog.dismiss();
        if (list.size() > 0 ) {
            ApplyFriendItem item = list.get(0);
            if (username.equals(item.getUserName())) {
                UserCardActivity.open(QRCodeScanActivity.this,
                        item.getUserName(), false);
            } else {
                Toast.makeText(this, "未找到用户(" + username + ")", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(this, "未找到用户(" + username + ")", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void onFailure(int functionId, Bundle params, int socketInateId) {
        // Shows the queried user name in a "lookup failed" toast, closes the dialog from onResult
        // and ends the screen.
        Toast.makeText(this, "查询用户(" + params.getString("username") + ")失败",
                Toast.LENGTH_SHORT).show();
        LoadingDialog.dismiss();
        finish();
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Handles only the picker's request 1 when it returns OK with data. The chosen URI is
        // turned into a file and decoded on the spot; empty output shows "no QR code found", and
        // any other text goes through onResult just like a camera scan, beep included.
        if (arg0 == 1
                && arg1 == RESULT_OK && null != arg2) {
            File file = FileUtils.getFileFromUri(getApplicationContext(), arg2.getData());
            String result = ScanManager.getInstance()
                    .decodeFile(file);
            if (TextUtils.isEmpty(result)) {
                showToastText("未发现二维码");
            } else {
                onResult(result);
            }
        }
    }
}
