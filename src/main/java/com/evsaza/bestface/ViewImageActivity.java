/*
 * Full-screen image viewer that pages through a list of image URLs or paths, with optional history
 * loading, deletion mode, saving and QR-code handling. The static open methods pack a Bundle,
 * readIntent unpacks it, and onCreate builds the pager, indicator, title bar and service
 * connection from those flags. In chat mode, older images from the chat record are prepended to
 * the shared images list while the user nears the start. The inner ImagePagerAdapter reads that
 * same list and keeps originalLoaded aligned with it index by index. Scanned QR text goes through
 * handleScannedText to a friend lookup, group request, shop query or web page, and the results
 * finish the activity.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.MessageList;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.service.client.BinderPoolCallback;
import com.evsaza.bestface.service.client.BinderPoolClient;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.service.client.ResultCallback;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.CirclePageIndicator;
import com.evsaza.bestface.view.HackyViewPager;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.crypto.CipherUtil;
import com.evsaza.utils.device.DeviceInfo;
import com.evsaza.utils.download.DownloadManager;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.Logger;
import com.evsaza.utils.scan.decode.ScanManager;
import com.evsaza.utils.url.UrlParamParser;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class ViewImageActivity extends FundmentalActivity implements ViewPager.OnPageChangeListener, ResultCallback,
        PermissionManager.PermissionCallback {

    HackyViewPager pager;
    private int currentIndex;

    ArrayList<String> images;

    private int imageIndex;
    private boolean showIndicator;

    CirclePageIndicator indicator;
    public boolean statusBarTranslucent;

    BinderPoolCallback serviceHelper;
    BinderPoolClient.ConnectionReceiver connectionReceiver;
    FriendClient binderService;

    /**
     * Registers the result callback only when the binder pool is already connected; binderService
     * stays null otherwise, and later calls such as requestFriendList rely on it having been set
     * here.
     */
    final void connectService() {
        if (BinderPoolClient.getInstance(this).isConnected()) {
            binderService = (FriendClient) BinderPoolClient.getInstance(this).getBinder(1001);
            binderService.registerCallback(getHashKey(), serviceHelper);
        }
    }

    /**
     * Each open variant writes only some keys; readIntent supplies defaults for the rest, e.g.
     * show_indicator defaults to true and with_delete to false.
     */
    public static void open(Context context, ArrayList<String> images, int startIndex, boolean scanQrcode) {
        Bundle b = new Bundle();
        b.putStringArrayList("images", images);
        b.putInt("image_index", startIndex);
        b.putBoolean("scan_qrcode", scanQrcode);

        ActivityLauncher.start(context, ViewImageActivity.class, b);
    }

    public static void openWithDefault(Context context, ArrayList<String> images, int imageIndex, int imageDefault) {
        Bundle b = new Bundle();
        b.putStringArrayList("images", images);
        b.putInt("image_index", imageIndex);
        b.putInt("image_default", imageDefault);

        ActivityLauncher.start(context, ViewImageActivity.class, b);
    }

    /**
     * Chat mode: a friend name plus a nonzero image time turn on history loading, and the
     * indicator is hidden because the page count keeps growing.
     */
    public static void openWithFriend(Context context, ArrayList<String> images, int startIndex, String friendUser, long imgTime) {
        Bundle b = new Bundle();
        b.putStringArrayList("images", images);
        b.putInt("image_index", startIndex);
        b.putBoolean("show_indicator", false);
        b.putBoolean("scan_qrcode", true);
        b.putString("friend_username", friendUser);
        b.putLong("last_img_time", imgTime);

        ActivityLauncher.start(context, ViewImageActivity.class, b);
    }

    public static void openWithIndicator(Context context, ArrayList<String> images, int imageIndex, boolean showIndicator,
                                         boolean scanQrcode) {
        Bundle b = new Bundle();
        b.putStringArrayList("images", images);
        b.putInt("image_index", imageIndex);
        b.putBoolean("show_indicator", showIndicator);
        b.putBoolean("scan_qrcode", scanQrcode);

        ActivityLauncher.start(context, ViewImageActivity.class, b);
    }

    /**
     * The only launcher that sets with_delete, which switches to the translucent status bar and
     * the visible title bar with its buttons.
     */
    public static void openForResult(Activity activity, ArrayList<String> images, int imageIndex, boolean showIndicator,
                                     int requestCode) {
        Bundle b = new Bundle();
        b.putStringArrayList("images", images);
        b.putInt("image_index", imageIndex);
        b.putBoolean("show_indicator", showIndicator);
        b.putBoolean("with_delete", true);

        ActivityLauncher.startForResult(activity, ViewImageActivity.class, b, requestCode);
    }

    public static void openFromCommunity(Context context, ArrayList<String> images, int imageIndex, boolean scanQrcode) {
        Bundle b = new Bundle();
        b.putStringArrayList("images", images);
        b.putInt("image_index", imageIndex);
        b.putBoolean("scan_qrcode", scanQrcode);
        b.putBoolean("is_from_community", true);

        ActivityLauncher.start(context, ViewImageActivity.class, b);
    }

    /**
     * Set only from the intent; chooses between delete mode (translucent status bar, title bar)
     * and full-screen view mode.
     */
    boolean withDelete;
    private boolean fromCommunity;

    private boolean scanQrcode;

    private Animation inAnimation;

    private Animation outAnimation;

    View titleBar;
    private int imageDefault;

    private TextView titleText;

    /**
     * Together with a nonzero lastImgTime, a non-empty friendUsername enables history loading;
     * lastImgTime is moved to each loaded message's time so the next query continues from there.
     */
    private String friendUsername;
    private long lastImgTime;
    /**
     * Set once a query returns fewer than 20 images or the activity is destroyed; it stops
     * onPageScrolled from posting more loads.
     */
    private boolean noMoreHistory;

    private ImagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent is read before any window setup because withDelete decides which window flags
        // apply.
        readIntent(savedInstanceState);
        if (withDelete) {
            statusBarTranslucent = StatusBarUtil.setTranslucentStatus(getWindow(), true);
        }

        if (!withDelete) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.page_view_image);

        // The launcher's image_default survives only when the first image string is empty and the
        // value is nonzero; otherwise the standard color placeholder is used.
        if (!TextUtils.isEmpty(images.get(0)) || imageDefault == 0) {
            imageDefault = R.color.unit_color_loadimv_main;
        }

        titleBar = findViewById(R.id.titleBarWithStatusBarContainer);
        titleText = (TextView) findViewById(R.id.title);
        inAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_up);
        outAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_up);
        outAnimation.setAnimationListener(new OutAnimationEndListener(this));

        pager = (HackyViewPager) findViewById(R.id.pager);

        // Opening within the first five images loads one batch of older images in front of the
        // list, so the start index is shifted by the number prepended, e.g. index 2 plus 20 loaded
        // images becomes 22.
        if (!TextUtils.isEmpty(friendUsername) && lastImgTime != 0 && imageIndex < 5) {
            MessageList messages = loadHistoryImages();
            imageIndex += messages.list.size();
        }

        pagerAdapter = new ImagePagerAdapter(images, this);
        pager.setAdapter(pagerAdapter);
        // currentIndex mirrors the pager position so onPageSelected can find the page being left.
        pager.setCurrentItem(currentIndex = imageIndex);
        // Writes the "position/count" title, e.g. item 0 of 3 shows "1/3".
        isAppInForeground();

        // With a translucent status bar the content draws under it, so a placeholder view of
        // status-bar height is shown and the title bar is pushed down by the same margin.
        if (statusBarTranslucent) {
            View statusBarContainer = findViewById(R.id.statusBarContainer);
            statusBarContainer.setVisibility(View.VISIBLE);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
            View titleBarView = findViewById(R.id.titleBar);
            RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) titleBarView.getLayoutParams();
            rll.topMargin = statusBarHeight;
            titleBarView.setLayoutParams(rll);
            rll = (RelativeLayout.LayoutParams) statusBarContainer.getLayoutParams();
            rll.height = statusBarHeight;
            statusBarContainer.setLayoutParams(rll);
        }

        // indicators
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setFillColor(getResources().getColor(R.color.white));
        indicator.setReturnedOnPageChangeListener(this);

        // Hides the indicator when there is only one image or the launcher turned it off.
        reportAppStart();
        pager.addOnPageChangeListener(this);

        if (withDelete) {
            titleBar.setVisibility(View.VISIBLE);
            findViewById(R.id.right_title_btn).setOnClickListener(new ImageBarClickListener(this));

            findViewById(R.id.back).setOnClickListener(new ImageSaveButtonListener(this));
        }

        // The callback and receiver are built before connectService, which registers serviceHelper
        // and would otherwise pass null.
        serviceHelper = new BinderPoolCallback(this);
        connectionReceiver = new ImageBinderConnectionReceiver(this, this);
        connectionReceiver.register();

        connectService();
    }

    /**
     * originalLoaded gets one false per image here so its indexes match images; a saved
     * STATE_POSITION overrides the intent's start index after rotation or recreation.
     */
    private void readIntent(Bundle savedInstanceState) {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            images = b.getStringArrayList("images");
            imageIndex = b.getInt("image_index", 0);
            showIndicator = b.getBoolean("show_indicator", true);
            withDelete = b.getBoolean("with_delete", false);
            imageDefault = b.getInt("image_default", R.color.unit_color_loadimv_main);
            scanQrcode = b.getBoolean("scan_qrcode", false);
            for (int i = 0; i < images.size(); i++) {
                originalLoaded.add(new Boolean(false));
            }
            friendUsername = b.getString("friend_username");
            lastImgTime = b.getLong("last_img_time");
            fromCommunity = b.getBoolean("is_from_community", false);
        }

        if (savedInstanceState != null)
            imageIndex = savedInstanceState.getInt("STATE_POSITION");
    }

    /**
     * Recomputes the page label from the pager itself, so it is called after setAdapter and on
     * every page change.
     */
    final void isAppInForeground() {
        titleText.setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
    }

    final void reportAppStart() {
        if (images.size() < 2 || !showIndicator) {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the current page is saved; the adapter's own state is not kept (saveState returns
        // null).
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    @Override
    public void onPermissionGranted(int permissionID) {
        saveImage();
    }

    @Override
    public void onPermissionDenied(int permissionID) {
    }

    @Override
    public void onPermissionRationale(int permissionID) {
        // On a rationale the permission is checked again through PermissionManager; a grant then
        // reaches onPermissionGranted and saves the image.
        PermissionManager.getInstance().hasPermission(this, permissionID);
    }

    final void saveImage() {
        if (currentImagePath != null) {
            if (currentImagePath.startsWith("http")) {
                File imageCache = DownloadManager.getInstance(context)
                        .getCachedFile(currentImagePath);
                if (imageCache != null) {
                    Logger.log(getClass(), imageCache.length() + "");
                    ImageSaver.save(this, imageCache);
                    showToastText("图片已保存至\"[根目录]/BestFace/Images\"文件夹");
                } else
                    new ImageSaveThread(this).start();
            } else {
                if (currentImagePath.startsWith("file://")) {
                    ImageSaver.save(this, new File(currentImagePath.substring("file://".length())));
                } else
                    ImageSaver.save(this, new File(currentImagePath));
                showToastText("图片已保存至\"[根目录]/BestFace/Images\"文件夹");
            }
        }
    }

    String currentImagePath;

    @Override
    public void onPageScrollStateChanged(int state) {
        /* do nothing. */
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling within the first five pages while more chat history may exist schedules
        // loadMoreTask after 50 ms on the pager's message queue.
        if (!TextUtils.isEmpty(friendUsername) && lastImgTime != 0 && !noMoreHistory && currentIndex < 5) {
            pager.postDelayed(loadMoreTask, 50);
        }
    }

    private Runnable loadMoreTask = new ImageLoadRunnable(this);

    /**
     * After prepending, the current item is moved forward by the number of new images without
     * animation, so the image on screen stays the same: page 1 with 20 new images becomes page 21.
     */
    final void refreshImages() {
        MessageList history = loadHistoryImages();

        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(currentIndex + history.list.size(), false);
    }

    /**
     * Queries the chat record for image messages from the friend relative to lastImgTime; fewer
     * than 20 results marks the history as exhausted.
     */
    private MessageList loadHistoryImages() {
        ChatRecordQuery query = new ChatRecordQuery(LPApplicationLike.getUserName(),
                friendUsername);
        MessageList history = query.getImageMessages(getContentResolver(),
                lastImgTime);

        if (history.list.size() < 20)
            noMoreHistory = true;
        for (ChatMessage imsg : history.list) {
            // The message content carries the lpprotocol image prefix; only the path after it is
            // turned into a resource URL.
            String imageUrl = ServerConfig.toResourceUrl(imsg.getContent()
                    .substring("lpprotocol://image/".length()));
            // Images the user sent are marked with an OUT_IMAGE prefix, which instantiateItem
            // strips and uses to load the full image directly.
            if (imsg.isOutgoing())
                imageUrl = "OUT_IMAGE" + imageUrl;
            // Each image goes to index 0 in both lists so images and originalLoaded stay aligned;
            // the adapter holds the same list object and so sees the new entries.
            images.add(0, imageUrl);
            originalLoaded.add(0, new Boolean(false));
            lastImgTime = imsg.getTime();
        }
        return history;
    }

    @Override
    public void onPageSelected(int position) {
        // 重置上一页的缩放比例
        View view = pager.findViewById(currentIndex);
        // Pages are found by id because instantiateItem sets each page view's id to its position;
        // the page being left is reset to scale 1 so it is not still zoomed when the user comes
        // back.
        if (view != null) {
            PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
            if (photoView != null) {
                photoView.setScale(1.0f, 0, 0, true);
            }
        }
        currentIndex = position;
        isAppInForeground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order: unregister the receiver, drop each page's drawable to release bitmaps,
        // block further history loads, then detach the binder callback if one was registered.
        connectionReceiver.unregister();
        if (pager != null) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                PhotoView photoView = (PhotoView) pager.getChildAt(i).findViewById(R.id.image);
                if (photoView != null) {
                    photoView.setImageDrawable(null);
                }
            }
        }

        noMoreHistory = true;
        if (binderService != null)
            binderService.unregisterCallback(getHashKey(), serviceHelper);
        serviceHelper.clearListener();

        System.gc();
    }

    /**
     * The per-instance key used to register, unregister and request on the friend service; all
     * calls must use the same string so results reach this activity.
     */
    private String getHashKey() {
        return String.valueOf(this.hashCode());
    }

    /**
     * Routes decoded QR text by prefix: full wap addresses are first cut down to their /lpprotocol
     * path, friend codes go to the friend service, group codes to the group QR API, hub and branch
     * links to a shop query, and other web addresses to WebViewActivity.
     */
    public void handleScannedText(String data) {
        // Codes carrying the full wap address are reduced to the protocol path; account codes are encrypted
        if (data.startsWith(ServerConfig.getWapRoot() + "/lpprotocol/bf/")
                || data.startsWith(ServerConfig.getWapRoot() + "/lpprotocol/gf/")) {
            data = data.substring(ServerConfig.getWapRoot().length());

            if (data.startsWith("/lpprotocol/bf/")) {
                // If decryption fails the exception is only printed and the still-encrypted text
                // is used as the user name.
                try {
                    data = "/lpprotocol/bf/" + CipherUtil.decrypt("CIPHER_KEY_PLACEHOLDER",
                            data.substring("/lpprotocol/bf/".length()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (data.startsWith("bf:") || data.startsWith("/lpprotocol/bf/")) {
            // The loading dialog is dismissed in onSuccess, onFailure, or when the user name is empty.
            LoadingDialog.show(this, null, null);
            String userName;
            if (data.startsWith("/lpprotocol/bf/")) {
                userName = data.substring("/lpprotocol/bf/".length());
            } else {
                userName = data.substring("bf:".length());
            }

            if (TextUtils.isEmpty(userName)) {
                LoadingDialog.dismiss();
                showToastText("无法识别");
                finish();
            } else {
                // The lookup result arrives in onSuccess or onFailure, both of which dismiss the
                // loading dialog and finish the activity.
                binderService.requestFriendList(getHashKey(), userName);
            }
        } else {
            if (data.startsWith("gf:") || data.startsWith("/lpprotocol/gf/")) {
                String groupName;
                if (data.startsWith("gf:")) {
                    groupName = data.substring("gf:".length());
                } else {
                    groupName = data.substring("/lpprotocol/gf/".length());
                }

                if (TextUtils.isEmpty(groupName)) {
                    showToastText("无法识别");
                    finish();
                } else {
                    String url = ServerConfig.toApiUrl("/ass/mulchat/scanMulChatQRCode.json");

                    JSONObject json = new JSONObject();
                    try {
                        json.put("qRCode", groupName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The group code is sent as qRCode; GroupInviteInfoCallback handles the reply.
                    HttpClient.request(url, json, new GroupInviteInfoCallback(this, this), true, false, true);
                }
            } else {
                // The hub marker is the app's download URL followed by "?hbr:", matched without
                // regard to case.
                String hubName = getString(R.string.download_url) + "?hbr:";
                if (data.toUpperCase().contains(hubName.toUpperCase())) {
                    // The code begins five characters after "?HBR:" (the four of "hbr:" plus the
                    // "?"); for "...?hbr:ABC" this yields "ABC".
                    String hubCode = data.substring(data.toUpperCase().indexOf("?HBR:")
                            + "hbr:".length() + 1);
                    if (TextUtils.isEmpty(hubCode)) {
                        showToastText("无法识别");
                        finish();
                    } else {
                        queryShopDetail(hubCode, 0, false);
                    }
                } else {
                    hubName = getString(R.string.download_url) + "?bbr:";
                    if (data.toUpperCase().contains(hubName.toUpperCase())) {

                        String branchCode = data.substring(data.toUpperCase().indexOf("?BBR:")
                                + "bbr:".length() + 1);

                        // Branch codes must be digits only because they are parsed into a long
                        // branch id; anything else is reported as unrecognized.
                        if (!TextUtils.isEmpty(branchCode) && TextUtils.isDigitsOnly(branchCode)) {
                            queryShopDetail("", Long.valueOf(branchCode), true);
                        } else {
                            showToastText("无法识别");
                            finish();
                        }
                    } else {
                        String url = data;
                        // Only strings that look like web addresses are opened; other text shows a
                        // toast with the raw data and the activity stays open.
                        if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")
                                || url.toLowerCase().startsWith("www.")) {
                            WebViewActivity.open(this, "", url, true);
                            finish();
                        } else {
                            showToastText("无法识别：" + data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the group management service whether the group exists for the current user;
     * GroupJoinCheckCallback receives the group id and creator to act on the reply.
     */
    void checkGroupExist(String groupId, String creator) {
        String url = ServiceUrls.getGroupManagementUrl();
        JSONObject json = new JSONObject();
        try {
            json.put("actionType", "isGroupExist");
            json.put("userName", LPApplicationLike.getUserName());
            json.put("groupName", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(url, json, new GroupJoinCheckCallback(this, this, groupId, creator), true, false, false);
    }

    /**
     * Branch lookups send subbranchId to the sub-branch endpoint; shop lookups send shopNo to the
     * shop endpoint.
     */
    private void queryShopDetail(String hubCode, long branchId, boolean isBranch) {
        String url;
        if (isBranch) {
            url = ServerConfig.toApiUrl("/ass/subbranch/getSubDetail.json");
        } else {
            url = ServerConfig.toApiUrl("/ass/subbranch/getShopDetail.json");
        }

        JSONObject json = new JSONObject();
        try {
            if (isBranch) {
                json.put("subbranchId", branchId);
            } else {
                json.put("shopNo", hubCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(url, json, new ShopBranchCallback(this, this, isBranch, branchId, hubCode), true, true,
                true);
    }

    @Override
    public void onSuccess(int event, Bundle data, int extra) {
        // The class loader must be set before reading the list so the parcelled ApplyFriendItem
        // objects can be rebuilt.
        data.setClassLoader(ApplyFriendItem.class.getClassLoader());

        String username = data.getString("username");
        List<ApplyFriendItem> returned = data.getParcelableArrayList("result");
        LoadingDialog.dismiss();
        // The user card opens only when the first result's name matches the scanned name exactly;
        // an empty or mismatched result shows a not-found toast, and every path finishes the
        // activity.
        if (returned.size() > 0) {
            ApplyFriendItem afi = returned.get(0);
            if (username.equals(afi.getUserName())) {
                UserCardActivity.open(this, afi.getUserName(), false);
            } else {
                Toast.makeText(this, "未找到用户(" + username + ")", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 没有该用户信息
            Toast.makeText(this, "未找到用户(" + username + ")", Toast.LENGTH_SHORT).show();
        }

        finish();
    }

    @Override
    public void onFailure(int event, Bundle data, int extra) {
        Toast.makeText(this, "查询用户(" + data.getString("username") + ")失败", Toast.LENGTH_SHORT).show();
        LoadingDialog.dismiss();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including the scan handlers' finish calls, uses the scale-and-fade exit
        // animation.
        overridePendingTransition(0, R.anim.scale_fade_out);
    }

    /**
     * Hiding starts the out animation and removes the bar's click listeners so taps during and
     * after it do nothing; showing makes the bar visible before animating in and attaches new
     * listeners.
     */
    final void toggleTitleBar() {
        if (titleBar.getVisibility() == View.VISIBLE) {
            // 隐藏标题栏
            titleBar.startAnimation(outAnimation);

            // 隐藏移除点击事件
            findViewById(R.id.right_title_btn).setOnClickListener(null);
            findViewById(R.id.back).setOnClickListener(null);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.startAnimation(inAnimation);

            // 显示添加点击事件
            findViewById(R.id.right_title_btn).setOnClickListener(new ImageOverlayClickListener(this));

            findViewById(R.id.back).setOnClickListener(new ImageSaveClickListener(this));
        }
    }

    final void confirmDelete() {
        new DialogUtils.DialogBuilder(context).setContent("确定要删除此图片吗？")
                .setLeftText("取消").setRightText("删除")
                .setListener(new ImageDeleteConfirmListener(this))
                .build().show();
    }

    /**
     * Only chat original-image URLs are changed; they are cut at "_chatpreview", e.g.
     * ".../uploadChatOriginalImage/x_chatpreview.jpg" becomes ".../uploadChatOriginalImage/x". A
     * match at index 0 is left alone.
     */
    String stripChatPreviewSuffix(String url) {
        if (url.contains("uploadChatOriginalImage")) {
            int idxSuffix = url.indexOf("_chatpreview");
            if (idxSuffix > 0)
                url = url.substring(0, idxSuffix);
        }
        return url;
    }

    ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * Whether the original image has been requested, one flag per image.
     */
    private ArrayList<Boolean> originalLoaded = new ArrayList<Boolean>();

    /**
     * The value is a count shown with a K unit: below 1000 it stays as is with "K" ("512" becomes
     * "512K"); below 1024000 it is divided by 1024 to two decimals with "M" ("2048" becomes
     * "2.00M"); larger values are returned unchanged.
     */
    private String formatSize(String sizeStr) {
        int size = Integer.parseInt(sizeStr);
        if (size < 1000) {
            sizeStr = sizeStr + "K";
        } else if (size < 1024000) {
            DecimalFormat df = new DecimalFormat("#0.00");
            sizeStr = df.format((double) size / 1024) + "M";
        }
        return sizeStr;
    }

    /**
     * <p>
     * Description: 图片浏览适配器
     * </p>
     */
    class ImagePagerAdapter extends PagerAdapter {
        final ViewImageActivity activity = ViewImageActivity.this;

        Context context;
        private ArrayList<String> images;
        private LayoutInflater inflater;
        int thumbWidth;
        int thumbHeight;

        ImagePagerAdapter(ArrayList<String> images, Context context) {
            // Keeps the activity's list object itself, so images prepended by loadHistoryImages
            // change getCount without a new adapter.
            this.images = images;
            this.context = context;
            inflater = getLayoutInflater();
            // Glide resizes every image to the screen size, which bounds the decoded bitmap.
            thumbWidth = DeviceInfo.getScreenWidth(context);
            thumbHeight = DeviceInfo.getScreenHeight(context);
        }

        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            // Pages whose URL is still in the list keep their position on notifyDataSetChanged;
            // others are discarded and rebuilt.
            return ViewImageActivity.this.images.contains(view.getTag()) ?
                    POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PhotoView photoView = (PhotoView) ((View) object).findViewById(R.id.image);
            if (photoView != null) {
                photoView.setImageDrawable(null);
            }
            System.gc();
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }


        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View itemView = inflater.inflate(R.layout.item_pager_image, view, false);
            // The id equals the position; onPageSelected uses it to find the previous page again.
            itemView.setId(position);
            PhotoView photoView = (PhotoView) itemView.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) itemView.findViewById(R.id.loading);
            final View loadOriginalLayout = itemView.findViewById(R.id.loadOriginalLayout);
            final TextView textLoadOriginal = (TextView) itemView.findViewById(R.id.textLoadOriginal);
            final View cancelLoadLayout = itemView.findViewById(R.id.cancelLoadLayout);
            final TextView textLoadPercent = (TextView) itemView.findViewById(R.id.textLoadPercent);
            View closeView = itemView.findViewById(R.id.imgClose);
            String url = images.get(position);
            boolean isOutImage = false;
            if (url.startsWith("OUT_IMAGE")) {
                isOutImage = true;
                url = url.substring("OUT_IMAGE".length());
            }
            // The tag holds the URL without the OUT_IMAGE prefix and is what getItemPosition looks
            // up.
            itemView.setTag(url);

            String size = UrlParamParser.getParam(url, "size");
            if (!url.contains("uploadChatOriginalImage")) {
                loadOriginalLayout.setVisibility(View.GONE);
            } else {
                // The load-original bar appears only for chat original images that have not been
                // requested and report a positive size; its text is disabled here and shows the
                // size from formatSize.
                if (originalLoaded.get(position) == false && !TextUtils.isEmpty(size) && Integer.parseInt(size) > 0) {
                    loadOriginalLayout.setVisibility(View.VISIBLE);
                    textLoadOriginal.setVisibility(View.VISIBLE);

                    textLoadOriginal.setText("查看原图(" + formatSize(size) + ")");

                    textLoadOriginal.setEnabled(false);
                    cancelLoadLayout.setVisibility(View.GONE);
                } else {
                    loadOriginalLayout.setVisibility(View.GONE);
                }
            }

            // Outgoing images and originals already in the download cache are loaded from their
            // stripped URL directly, so the load-original bar is hidden.
            if (isOutImage || DownloadManager.getInstance(context).getCachedFile(stripChatPreviewSuffix(url)) != null) {
                url = ServerConfig.toImageHost(stripChatPreviewSuffix(url));
                loadOriginalLayout.setVisibility(View.GONE);
            }

            photoView.setOnLongClickListener(null);
            photoView.setOnPhotoTapListener(new ImageTapListener(this));

            if (!url.startsWith("http") && !url.startsWith("file:"))
                url = "file://" + url;

            // The spinner shows and the photo stays hidden while the request runs; both views go
            // to ViewImageRequestListener.
            spinner.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);

            Glide.with(LPApplicationLike.getContext())
                    .load(ServerConfig.toImageHost(url))
                    .asBitmap()
                    .override(thumbWidth, thumbHeight)
                    .placeholder(imageDefault)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .listener(new ViewImageRequestListener(this, spinner, photoView, textLoadOriginal))
                    .into(photoView);

            textLoadOriginal.setOnClickListener(new ImageReloadClickListener(this,
                    loadOriginalLayout, textLoadOriginal, textLoadPercent,
                    closeView, cancelLoadLayout, position, photoView));

            closeView.setOnClickListener(new ImageClickListener(this, position));

            view.addView(itemView, 0);
            return itemView;
        }

        /**
         * Downloads the full image for the page, with the preview suffix removed, reporting to
         * ImageLoadListener with the views it updates.
         */
        final void loadOriginalImage(final int position, final View loadOriginalLayout,
                                     final TextView textLoadOriginal, final View cancelLoadLayout, final TextView textLoadPercent,
                                     final View closeView, final ImageView imageView) {
            DownloadManager.getInstance(context)
                    .download(stripChatPreviewSuffix(ViewImageActivity.this.images.get(position)),
                            new ImageLoadListener(this, loadOriginalLayout, textLoadOriginal, cancelLoadLayout,
                                    textLoadPercent, closeView, imageView));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity with the view
            // is the match.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        /**
         * Menu order: send to friend (community only), always save image, then recognize QR code
         * only when QR scanning is on and the bitmap decodes to non-empty text. The decoded text
         * travels to ImageMenuCallback with the URL.
         */
        final void showImageMenu(Bitmap bitmap, final String url) {
            String qrText = "";
            List<String> menu = new ArrayList<String>();
            if (fromCommunity) {
                menu.add("发送给朋友");
            }
            menu.add("保存图片");

            if (scanQrcode) {
                qrText = ScanManager.getInstance().decodeBitmap(bitmap);
                if (!TextUtils.isEmpty(qrText)) {
                    menu.add("识别图中二维码");
                }
            }

            String[] items = new String[menu.size()];
            menu.toArray(items);

            Dialog dialog = MenuDialogUtils.showMenuDialog(ViewImageActivity.this, null, items,
                    new ImageMenuCallback(this, url, qrText));
            // The dialog is shown only while the activity is not finishing.
            if (ViewImageActivity.this != null && !ViewImageActivity.this.isFinishing()) {
                dialog.show();
            }
        }

    }
}
