/*
 * Shows the signed-in user's business-circle feed as a pull-to-refresh list, with a header for the
 * user's cover picture, name and a banner of unread circle messages. Pages of 20 feeds are
 * requested from the server into itemList, which the inner SyqAdapter renders. Broadcasts about
 * new or deleted posts, comments and praises edit itemList in place; the list redraws at once, or
 * on the next onResume for a new post. The cover is replaced in several steps: take a photo or
 * pick one, crop it through the crop intent, save the result, upload it on a CoverUploadThread,
 * then post the new URL to the user-update API. onActivityResult chains these steps: capture or
 * pick leads to crop, crop leads to upload, and request code 5 comes back from UserSYQActivity
 * with a cover URL.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import com.bumptech.glide.Glide;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.community.ContentSendActivity;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.model.CardInfo;
import com.evsaza.bestface.model.Comment;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.model.Feed;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.config.FileUploader;
import com.evsaza.bestface.praise.PraiseHelper;
import com.evsaza.bestface.push.model.BusinessCircleMessage;
import com.evsaza.bestface.util.JsonUtil;
import com.evsaza.bestface.view.CardView;
import com.evsaza.bestface.view.ChatSendPrestigeView;
import com.evsaza.bestface.view.CollapsTextview;
import com.evsaza.bestface.view.HighlightClickableSpan;
import com.evsaza.bestface.view.CommentInputPanel;
import com.evsaza.bestface.view.CommentListView;
import com.evsaza.bestface.view.CouponView;
import com.evsaza.bestface.view.KeywordTextview;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.SYQImgGridView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.network.Cancellable;
import com.evsaza.net.HttpClient;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ShengyiquanActivity
 * @Description 生意圈集合页
 */
@Deprecated
public class ShengyiquanActivity extends BaseActivity implements
        PermissionManager.PermissionCallback {

    /**
     * Log tag shared by onResume, getView and createHeaderView.
     */
    private final String tag = "ShengyiquanActivity";

    /**
     * The page request in flight. loadPage cancels it before starting another one, and onDestroy
     * cancels it as the page closes.
     */
    private com.android.volley.Request<?> loadTask;

    private final String mimeTypeImage = "image/*";
    private final String headImageFileName = "lp_cover_head.jpg";
    private final String coverImagesDir = "lp_cover_images";
    private final String coverImagePrefix = "cover_images_";
    /**
     * Request codes matched in onActivityResult: requestCapture comes back from takePhoto and
     * requestCrop from cropImage.
     */
    private final int requestCapture = 1;
    private final int requestPick = 2;
    private final int requestCrop = 3;
    /**
     * requestCoverPick has the same value as requestPick, so an album pick opened from
     * showCoverPicker is handled by the requestPick case of onActivityResult.
     */
    private final int requestCoverPick = 2;
    private final int quality = 80;
    private final int coverWidth = 640;

    /**
     * The adapter reads this same list, so every change to it needs notifyDataSetChanged before it
     * shows; addItem inserts new posts at index 0.
     */
    List<Feed> itemList;

    private LayoutInflater inflater;
    /**
     * 1-based page number. loadPage turns it into the start offset, and a result for page 1
     * replaces the whole list instead of appending.
     */
    int curPage;
    private final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadItems must run before initViews, because the adapter is built from itemList there.
        // The receiver is registered after both, since its handlers call adapter.
        loadItems();
        initViews();
        registerSyqReceiver();
        clearOldMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume " + needsRefresh);
        // needsRefresh is set only by the new-post broadcast, which adds the item without
        // redrawing. The pending change is shown here when the page comes back to the front.
        if (needsRefresh && itemList != null) {
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
        // The unread-message banner is re-queried on every resume, so its count follows the
        // database each time the page returns.
        refreshNewMsgBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onCreate and removed here, so broadcasts are also applied
        // while the page is in the background.
        unregisterReceiver(receiver);
        if (loadTask != null && !loadTask.isCanceled()) {
            loadTask.cancel();
        }
        // coverImage is only set when the header was built, so it can be null here.
        if (coverImage != null) {
            coverImage.setImageDrawable(null);
        }

        // Cancelling clears the thread's owner, so a thread that has not yet reached its check
        // will not start the upload.
        if (uploadThread != null) {
            uploadThread.cancel();
        }

        System.gc();
    }

    /**
     * @Description 初始化页面数据
     */
    private void loadItems() {
        // Starts from the feed list the application keeps. A null list becomes an empty one, so
        // the adapter is always given a list.
        itemList = LPApplicationLike.getInstance().getSYQItemInfoList();
        if (itemList == null) {
            itemList = new ArrayList<Feed>();
        }
    }

    /**
     * @Description 注册广播
     */
    private void registerSyqReceiver() {
        // The six actions added here match the six branches in receiver's onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("send_syq_action");
        filter.addAction("action_del_syq");
        filter.addAction("action_add_comment");
        filter.addAction("action_del_comment");
        filter.addAction("action_add_Praise");
        filter.addAction("action_cancel_Praise");
        // From Android 13 the receiver takes only the app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * @Description 初始化控件
     */
    private void initViews() {
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.page_shengyiquan);
        setTitleTextById(R.string.friend_time_line);
        setRightButtonImage(R.drawable.icon_nav_fabu);
        // The title's right button and the header views all go to this activity's onClick, which
        // dispatches by view id.
        setRightButtonListener(this);
        refreshLayout = (RefreshListLayout) findViewById(R.id.listView);

        UserProfile2 curUser = LPApplicationLike.getInstance().getUserInfo();
        // Without a signed-in user no header is added, which leaves coverImage and newMsgLayout
        // null.
        if (curUser != null) {
            refreshLayout.getListView().addHeaderView(
                    createHeaderView(curUser));
        }

        // commentLayout must be found before SyqAdapter is built, because the adapter's
        // constructor hands it to CommentInputPanel.
        commentLayout = findViewById(R.id.commentLayout);
        adapter = new SyqAdapter(itemList);
        refreshLayout.setAdapter(adapter);

        refreshLayout.setOnLoadListener(new RefreshListLayout.OnLoadListener() {

            @Override
            public void onRefresh() {
                onPageRefresh();
            }

            @Override
            public void onLoadMore() {
                // Load more advances the page number before requesting, so the next request's
                // offset continues after the last page.
                curPage++;
                loadPage();
            }
        });
        // 初始化页面时就显示正在刷新的动画
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }, 300);

        // 页面初始化后延迟加载数据
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first load asks for page 1 at 700 ms, which is 400 ms after the spinner is
                // shown at 300 ms.
                curPage = 1;
                loadPage();
            }
        }, 700);

        final EditText commentEdit = (EditText) findViewById(R.id.commentEdit);
        // Touching the list hides the comment keyboard. Returning false leaves the touch to the
        // list, so scrolling and clicks still work.
        refreshLayout.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(commentEdit);
                return false;
            }
        });
    }

    /**
     * Shows the banner when the database holds unread messages of type "8" or "7" for the current
     * user, and hides it otherwise. Does nothing when the header was never built.
     */
    private void refreshNewMsgBanner() {
        if (newMsgLayout != null) {
            DataBase db = LPApplicationLike.getDBConnection();
            QueryBuilder qb = new QueryBuilder(BusinessCircleMessage.class)
                    .where("_username=? and (_type=? or _type=?) and _isnew=?",
                            LPApplicationLike.getUserName(), "8", "7", "true")
                    .orderBy("_createTime desc");
            // Rows come newest first, so element 0 supplies the avatar of the latest message and
            // size() gives the count; for example, 3 rows show "3条新消息".
            List<BusinessCircleMessage> qdatas = db.query(qb);
            if (qdatas != null && qdatas.size() > 0) {
                newMsgLayout.setVisibility(View.VISIBLE);
                ((TextView) newMsgLayout.findViewById(R.id.textNewCircleMsgCount))
                        .setText(qdatas.size() + "条新消息");
                LPNetworkImageView imgProfile = (LPNetworkImageView) newMsgLayout
                        .findViewById(R.id.imgNewCircleProfile);
                imgProfile.setDefaultDrawableRes(R.drawable.default_profile);
                imgProfile.setImageUrl(qdatas.get(0).getHeadImgUrl());
                newMsgLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.start(context,
                                BusinessCircleMessageListActivity.class);
                    }
                });
            } else {
                newMsgLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @Description 隐藏键盘
     */
    private void hideKeyboard(EditText commentEdit) {
        InputMethodManager inputMng = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMng.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    /**
     * @Description 加载当前页数据
     */
    final void loadPage() {
        // Only one page request runs at a time. A new call cancels the previous one, so an older
        // reply isn't appended after a newer one.
        if (loadTask != null && !loadTask.isCanceled()) {
            loadTask.cancel();
        }
        String url = ServerConfig.toApiUrl("/ass/circle/find/pag/msg.json");
        JSONObject json = new JSONObject();
        try {
            json.put("pageSize", pageSize);
            json.put("curPage", curPage);
            // start is the zero-based offset of the first feed on the page; for example, curPage 3
            // with 20 per page gives (3 - 1) * 20 = 40.
            json.put("start", (curPage - 1) * pageSize);
            // upMsgId and downMsgId are sent empty, so paging here relies on curPage and start.
            json.put("upMsgId", "");
            json.put("downMsgId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadTask = HttpClient.request(url, json, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject resultObject) {
                JSONArray array = resultObject.optJSONArray("Contents");
                List<Feed> list = JsonUtil.parseArray(array, Feed.class);

                // Page 1 replaces the list (first load and pull-to-refresh) and later pages
                // append. If page 1 parses to null, the list is left empty, yet it is still
                // redrawn.
                if (curPage == 1) {
                    itemList.clear();
                }
                if (list != null) {
                    itemList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh or load-more indicator once the request ends.
                super.onFinish();
                refreshLayout.finishRefresh();
            }
        }, true, false, true);
    }

    /**
     * @Description 创建生意圈顶部头部
     */
    private View createHeaderView(UserProfile2 userInfo) {
        // Built once from initViews. It keeps coverImage and newMsgLayout in fields, so that
        // onActivityResult, updateCoverUrl and refreshNewMsgBanner can update the header later.
        View headerView = inflater.inflate(R.layout.header_shengyiquan, null);
        String cover = ServerConfig.toResourceUrl(userInfo.getCirclePictureUrl());

        ImageView coverView = coverImage = (ImageView) headerView.findViewById(R.id.coverIv);

        // The "set cover" hint is hidden as soon as the user has a cover URL. The syq_cover_bg
        // placeholder shows until Glide has loaded the picture.
        if (!TextUtils.isEmpty(cover)) {
            headerView.findViewById(R.id.setSyqCoverText).setVisibility(
                    View.GONE);
        }
        Glide.with(this).load(ServerConfig.toResourceUrl(cover)).asBitmap()
                .placeholder(R.drawable.syq_cover_bg).into(coverView);

        View actionLayout = headerView.findViewById(R.id.setSyqCoverLayout);
        actionLayout.setOnClickListener(this);

        ImageView headImage = (ImageView) headerView.findViewById(R.id.myHeadIv);

        // The value from getPinyin() is what Glide loads as the head image, with default_profile
        // shown until it arrives.
        Glide.with(this).load(userInfo.getPinyin()).asBitmap()
                .placeholder(R.drawable.default_profile).into(headImage);
        headImage.setOnClickListener(this);

        TextView signatureTv = (TextView) headerView
                .findViewById(R.id.signatureTv);

        signatureTv.setVisibility(View.GONE);

        TextView nameTv = (TextView) headerView.findViewById(R.id.nameTv);
        // getHeadImage() supplies the name shown in the header; when it is empty, the user name is
        // shown instead.
        String nickName = userInfo.getHeadImage();
        nameTv.setText(TextUtils.isEmpty(nickName) ? userInfo.getUserName()
                : nickName);

        Log.d(tag, "circlePictureUrl " + userInfo.getCirclePictureUrl() + " headImgUrl "
                + userInfo.getPinyin() + " sigature " + userInfo.getSignature() + " nickName "
                + userInfo.getHeadImage());

        newMsgLayout = headerView.findViewById(R.id.newCircleMsgLayout);

        return headerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 操作未成功，直接退出
        if (resultCode != RESULT_OK) {
            return;
        }

        Uri uri = null;

        switch (requestCode) {
            // 照相获取图片
            case requestCapture:
                // This path must match the one takePhoto passed as EXTRA_OUTPUT, because the photo
                // is read from that file and not from data.
                File outputImage = new File(
                        FileUtils.getTempDir(getApplicationContext()),
                        headImageFileName);

                uri = Uri.fromFile(outputImage);
                cropImage(uri);
                // In this class coverFile is only tested for null: the requestCrop case shows a
                // toast instead of reading the crop output when no source was recorded.
                coverFile = outputImage;
                break;

            // 相册选取图片
            case requestPick:
                // The picked image's Uri is cropped directly. coverFile is resolved from the same
                // Uri; if that gives null, the crop step shows the empty-content toast.
                cropImage(data.getData());

                coverFile = FileUtils.getFileFromUri(
                        getApplicationContext(), data.getData());
                break;

            // 获取裁剪后的图片
            case requestCrop:
                if (coverFile == null) {
                    showToastText("图片内容为空，请重新操作");
                } else {
                    // 裁剪图片放入封面图片目录
                    File recommendedImage = new File(
                            FileUtils.getSubDir(
                                    getApplicationContext(), coverImagesDir),
                            coverImagePrefix + System.currentTimeMillis()
                                    + ".jpg");

                    // The crop output is read back from cropOutputUri, re-encoded by ImageSaver
                    // into a new timestamped file in the cover directory, and passed on as a file
                    // URL. A missing output file shows the same toast as an empty choice.
                    InputStream cropInput = null;
                    try {
                        cropInput = getContentResolver()
                                .openInputStream(cropOutputUri);
                        ImageSaver.saveBitmap(BitmapFactory
                                .decodeStream(cropInput), 80, 640, 0,
                                recommendedImage);

                        GoodsDetail.GoodImage headImage = new GoodsDetail.GoodImage();
                        headImage.url = FileUtils
                                .toFileUrl(recommendedImage.getPath());

                        // The URL built from recommendedImage's path goes through
                        // handlePickedImage, which starts the upload.
                        handlePickedImage(headImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showToastText("图片内容为空，请重新操作");
                    } finally {
                        if (cropInput != null) {
                            try {
                                cropInput.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                break;
            // Request code 5 is used by the head-image click in onClick and by
            // profileClickListener to open UserSYQActivity. When extras are present, the returned
            // circleUrl is loaded into the cover and the hint is hidden.
            case 5:
                Bundle bundle = data.getExtras();
                String url = data.getStringExtra("circleUrl").toString();

                if (bundle != null) {
                    findViewById(R.id.setSyqCoverText).setVisibility(View.GONE);

                    Glide.with(context).load(url).asBitmap().into(coverImage);
                }
                break;

        }
    }

    /**
     * A URL that FileUtils doesn't see as local is ignored, so no upload starts and no dialog
     * appears.
     */
    private void handlePickedImage(GoodsDetail.GoodImage headImage) {
        String filePath = headImage.url;
        if (FileUtils.isLocalFile(filePath)) {
            startUpload(filePath);
        }
    }

    CoverUploadThread uploadThread;

    private void startUpload(String filePath) {
        // The upload runs on its own thread. The same thread is passed to LoadingDialog as its
        // Cancellable, and onDestroy also cancels it.
        uploadThread = new CoverUploadThread(this, filePath);
        uploadThread.start();

        LoadingDialog.show(this, null, uploadThread);
    }

    public void uploadCoverFile(String filePath) {
        // Runs on CoverUploadThread. The session id is appended to the URL as ";jsessionid=". The
        // first entry of the response's fileList becomes the new cover; an empty or missing list
        // shows a retry toast.
        FileUploader.upload(
                new File(FileUtils.toLocalPath(filePath)),
                ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
                        + LPApplicationLike.getSessionId(), null, new FileUploader.OnResponseListener() {
                    @Override
                    public void onResponse(JSONObject json) {
                        JSONArray jsonarr = json.optJSONArray("fileList");
                        List<GoodsDetail.GoodImage> info = JsonUtil.parseArray(
                                jsonarr, GoodsDetail.GoodImage.class);
                        if (info == null || info.isEmpty()) {
                            showToastText("上传图片失败，请重试");
                        } else {
                            updateCoverUrl(info.get(0));
                        }
                    }
                });
    }

    /**
     * 更新个人生意圈封面（即用户的circlePictureUrl字段）
     *
     * @param info 上传后的封面图片信息
     */
    private void updateCoverUrl(final GoodsDetail.GoodImage info) {
        // Sends {"user":{"circlePictureUrl": url}}. On success, the cached profile, the cover view
        // and the hint are all brought in line with the new URL.
        String url = ServerConfig.toApiUrl("/ass/user/update.json");
        JSONObject jsonParams = new JSONObject();

        try {
            JSONObject user = new JSONObject();
            user.put("circlePictureUrl", info.url);

            jsonParams.put("user", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(url, jsonParams, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject resultObject) {
                // The application's cached profile is updated too, so a header built later starts
                // from the new cover.
                UserProfile2 userInfo = LPApplicationLike.getInstance()
                        .getUserInfo();
                if (userInfo != null) {
                    userInfo.setCirclePictureUrl(info.url);
                }

                Glide.with(context).load(ServerConfig.toResourceUrl(info.url)).asBitmap().into(coverImage);

                // 刷新生意圈封面
                findViewById(R.id.setSyqCoverText).setVisibility(View.GONE);
            }
        }, true, false, true);
    }

    /**
     * @Description 展示封面图来源选择
     */
    final void showCoverPicker() {
        // Item 0 takes a photo. Item 1 opens the album with requestCoverPick, whose result lands
        // in the requestPick case.
        ActionSheet.ActionSheetBuilder actionSheet = new ActionSheet.ActionSheetBuilder(this, 1);
        actionSheet.setItems(
                new String[]{getString(R.string.take_photo),
                        getString(R.string.album)})
                .setCancelText(R.string.btn_cancel).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(int id) {
                switch (id) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        PermissionManager.getInstance().openAlbum(context, requestCoverPick);
                        break;
                }
            }
        });
        actionSheet.build().show();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        takePhoto();
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onPermissionRationale(int requestCode) {
        // When a rationale is due, the album is opened with the same request code instead of the
        // camera.
        PermissionManager.getInstance().openAlbum(context, requestCode);
    }

    /**
     * @Description 拍照方法
     */
    final void takePhoto() {
        // The photo goes to a fixed file name in the temp dir, so each capture overwrites the last
        // one. onActivityResult rebuilds the same path for requestCapture.
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File outputImage = new File(
                FileUtils.getTempDir(getApplicationContext()),
                headImageFileName);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(outputImage));
        startActivityForResult(getImageByCamera, requestCapture);
    }

    /**
     * Shared between activity results: coverFile is set by the capture or pick step and
     * cropOutputUri by cropImage, and both are read when the crop result arrives.
     */
    private File coverFile = null;
    private Uri cropOutputUri = null;

    // 裁剪图片，输出到封面图片目录
    private void cropImage(Uri uri) {
        // A null Uri starts no crop, so no requestCrop result follows.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");

            intent.putExtra("crop", "true");
            // 宽高比
            intent.putExtra("aspectX", 8);
            intent.putExtra("aspectY", 5);

            // 裁剪区域的宽高
            intent.putExtra("outputX", 640);
            // 640 x 400 keeps the 8 : 5 ratio set above, since 640 / 8 = 400 / 5 = 80.
            intent.putExtra("outputY", 400);

            // With return-data false, the cropped image is expected in the EXTRA_OUTPUT file. That
            // is why the requestCrop case reads cropOutputUri and not the result Intent.
            intent.putExtra("return-data", false);

            // A timestamped name in the cover images directory (cover_images_, the time in
            // milliseconds, then .jpg), so repeated crops don't overwrite each other.
            String cropPictureName = "cover_images_"
                    + System.currentTimeMillis() + ".jpg";
            cropOutputUri = Uri.fromFile(new File(FileUtils
                    .getSubDir(getApplicationContext(), coverImagesDir),
                    cropPictureName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);

            startActivityForResult(intent, requestCrop);
        }
    }

    /**
     * Built in initViews. The receiver, onResume, loadPage and onPageRefresh all call it, so they
     * rely on initViews having run first.
     */
    SyqAdapter adapter;

    /**
     * @ClassName SyqAdapter
     * @Description 生意圈列表适配
     */
    class SyqAdapter extends BaseAdapter {
        /**
         * Colour for praiser names, passed to appendNamedLink in bindPraises.
         */
        int nameTextColor = ShengyiquanActivity.this.getResources().getColor(
                R.color.shengyiquan_name_text_color);

        /**
         * PraiseHelper and CommentInputPanel report a changed Feed through these listeners, which
         * redraw the list from the Feeds' current state.
         */
        PraiseHelper.OnPraiseListener supportClickListener = new PraiseHelper.OnPraiseListener() {
            @Override
            public void onPraiseChanged(Feed feed) {
                notifyDataSetChanged();
            }
        };

        CommentInputPanel.CommentActionListener commentPopupListener = new CommentInputPanel.CommentActionListener() {
            @Override
            public void onCommentChanged(Feed feed) {
                notifyDataSetChanged();
            }
        };

        /**
         * @Description 删除生意圈消息点击事件
         */
        View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Feed comes from the tag set in getView. Choosing the single 删除 item calls
                // removeItem, which changes the in-memory list and the view.
                final Feed feed = (Feed) v.getTag();
                ActionSheet.create(ShengyiquanActivity.this, null, new String[]{"删除"},
                        new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onItemClick(int position) {
                                removeItem(feed);
                            }
                        }).show();
            }
        };

        CollapsTextview.OnCollapseListener collapseListener = new CollapsTextview.OnCollapseListener() {
            @Override
            public void onToggle(View view, boolean expanded) {
                // The expanded state is stored on the Feed, so a recycled row restores it through
                // setContent with isExpanded().
                Feed pii = (Feed) view.getTag();
                pii.setExpanded(expanded);
                notifyDataSetChanged();
            }

            @Override
            public void onContentClick(View view) {
            }

            @Override
            public void onContentLongClick(View view) {
            }
        };

        View.OnClickListener commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is told which Feed is being commented on and is shown from the tapped
                // icon.
                Feed feed = (Feed) v.getTag();
                commentPopup.setCurrentObject(feed);
                commentPopup.show(v);
            }
        };

        AdapterView.OnItemClickListener imageItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid's tag holds its Feed, so the viewer opens that feed's images at the
                // tapped position.
                Feed feed = (Feed) parent.getTag();
                ViewImageActivity.open(context, feed.getImageUrls(), position, true);
            }
        };

        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                // Each attachment view carries a different tag type set in getView: a
                // WebPageShareLink, a CardInfo, or a URL String for the prestige view, so each
                // cast must match its view id. The coupon case opens a URL built from the app
                // configuration instead of its tag.
                switch (v.getId()) {
                    case R.id.shareLinkLayout:
                        WebViewActivity.open(context, null, ((WebPageShareLink) object).getLinkUrl(), true);
                        break;

                    case R.id.cardView:
                        WebViewActivity.open(context, null, ((CardInfo) object).getCardUrl(), true);
                        break;

                    case R.id.couponView:
                        // 我的卡券
                        WebViewActivity.open(context, null, ServerConfig.toWapUrl(LPApplicationLike
                                .getInstance().getConfiguration().getContactName()), true);
                        break;

                    case R.id.prestigeView:
                        WebViewActivity.open(ShengyiquanActivity.this, null, (String) object, true);
                        break;
                }
            }
        };

        View.OnClickListener profileClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Profile views store their Feed under the R.id.divider1 key, not the plain tag.
                // The opened UserSYQActivity reports back with request code 5.
                Feed feed = (Feed) v.getTag(R.id.divider1);

                Intent intent = new Intent(ShengyiquanActivity.this,
                        UserSYQActivity.class);
                intent.putExtra("feed", feed);
                startActivityForResult(intent, 5);
            }
        };

        private CommentListView.OnDelAllListener delAllCommentsListener = new CommentListView.OnDelAllListener() {
            @Override
            public void onDelAll() {
            }
        };

        CommentInputPanel commentPopup;
        PraiseHelper praiseHelper;
        int dividerSize;

        public SyqAdapter(List<Feed> itemList) {
            // The adapter keeps no list of its own. It assigns the given list to the outer
            // itemList and reads that field, so if addItem replaces a null itemList, the adapter
            // sees the new list.
            ShengyiquanActivity.this.itemList = itemList;

            commentPopup = new CommentInputPanel(ShengyiquanActivity.this,
                    commentPopupListener, commentLayout);
            praiseHelper = new PraiseHelper(ShengyiquanActivity.this,
                    supportClickListener);
            dividerSize = ShengyiquanActivity.this.getResources().getDimensionPixelSize(
                    R.dimen.common_sw320dp_of_5);

            // After a comment task is cancelled, the list redraws after a delay of 1 second.
            commentPopup.setOnTaskCancelListener(new CommentInputPanel.OnTaskCancelListener() {
                @Override
                public void onTaskCancelled() {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 1000);
                }
            });
        }

        /**
         * Removes by equals and redraws; a null list is a no-op.
         */
        public void removeItem(Feed pii) {
            if (itemList != null) {
                itemList.remove(pii);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return itemList != null ? itemList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getFeedItem(position);
        }

        public Feed getFeedItem(int position) {
            // Relies on position < getCount(), which the list view keeps when it asks for rows.
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SyqViewHolder holder;
            // Views and listeners are wired once per inflated row. On reuse only the data binding
            // below runs, and the listeners find their Feed through the view tags set there.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shengyiquan,
                        parent, false);
                holder = new SyqViewHolder();

                holder.headImage = (LPNetworkImageView) convertView
                        .findViewById(R.id.headIv);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.nameTv);
                holder.companyText = (TextView) convertView
                        .findViewById(R.id.comTv);
                holder.postText = (TextView) convertView
                        .findViewById(R.id.posTv);

                holder.headImage.setOnClickListener(profileClickListener);
                holder.headImage.setDontLoadSameUrl(true);
                holder.headImage
                        .setDefaultDrawableRes(R.drawable.default_profile);
                holder.nameText.setOnClickListener(profileClickListener);
                holder.otherFriendIcon = (ImageView) convertView
                        .findViewById(R.id.otherFriendIv);
                holder.contentText = (CollapsTextview) convertView
                        .findViewById(R.id.contentTv);
                holder.realIcon = convertView.findViewById(R.id.imgReal);

                holder.shareLinkLayout = (LinearLayout) convertView
                        .findViewById(R.id.shareLinkLayout);
                holder.shareLinkLayout.setOnClickListener(shareClickListener);
                holder.shareText = (TextView) convertView
                        .findViewById(R.id.shareTv);
                holder.shareLinkImage = (LPNetworkImageView) convertView
                        .findViewById(R.id.shareLinkIv);
                holder.shareLinkText = (TextView) convertView
                        .findViewById(R.id.shareLinkTv);
                holder.shareFromText = (TextView) convertView
                        .findViewById(R.id.shareFromTv);
                holder.cardView = (CardView) convertView
                        .findViewById(R.id.cardView);
                holder.cardView.setOnClickListener(shareClickListener);

                // 优惠券
                holder.couponView = (CouponView) convertView.findViewById(R.id.couponView);
                holder.couponView.setOnClickListener(shareClickListener);

                // 声望点赞
                holder.prestigeView = (ChatSendPrestigeView) convertView.findViewById(R.id.prestigeView);
                holder.prestigeView.setOnClickListener(shareClickListener);

                holder.imageGrid = (SYQImgGridView) convertView
                        .findViewById(R.id.imgsGv);
                holder.imageGrid.setOnItemClickListener(imageItemClickListener);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.timeTv);
                holder.deleteText = (TextView) convertView
                        .findViewById(R.id.deleteTv);
                holder.deleteText.setOnClickListener(deleteClickListener);
                holder.commentIcon = (ImageView) convertView
                        .findViewById(R.id.commentIv);
                holder.commentIcon.setOnClickListener(commentClickListener);
                holder.commentsLayout = (LinearLayout) convertView
                        .findViewById(R.id.commentLayout);
                holder.commentList = (CommentListView) convertView
                        .findViewById(R.id.commentLv);
                holder.commentList.setCommentPop(commentPopup);
                holder.commentList.setOnDelAllListener(delAllCommentsListener);

                holder.praiseLayout = convertView
                        .findViewById(R.id.praiseLayout);
                holder.supportText = (KeywordTextview) convertView
                        .findViewById(R.id.supportTv);

                // 必须设置MovementMethod才能给ClickableSpan添加事件
                holder.supportText.setHighlightColor(0); // 去除长按时的颜色
                holder.supportText
                        .setMovementMethod(new HighlightClickableSpan.HighlightMovementMethod());
                holder.supportText.setFocusable(false);

                holder.commentDivider = convertView
                        .findViewById(R.id.commDivider);

                convertView.setTag(holder);
            } else {
                holder = (SyqViewHolder) convertView.getTag();
            }

            Feed pii = getFeedItem(position);

            // The other-friend icon shows only for feeds whose isFriend() is false.
            if (pii.isFriend()) {
                holder.otherFriendIcon.setVisibility(View.GONE);
            } else {
                holder.otherFriendIcon.setVisibility(View.VISIBLE);
            }

            Log.d(tag, "getView " + position + " pii.id " + pii.getId());

            holder.headImage.setImageUrl(pii.getHeadImgUrl());
            holder.realIcon.setVisibility(pii.isReal() ? View.VISIBLE : View.GONE);

            // The display name cached for the user name wins; the feed's nickname is the fallback
            // when it is empty.
            String realName = FriendSettingsCache.resolveDisplayName(pii.getUserName(),
                    true);
            holder.nameText.setText(TextUtils.isEmpty(realName) ? pii
                    .getNickName() : realName);
            holder.nameText.setTag(R.id.divider1, pii);

            String company = pii.getCompanyName();
            String post = pii.getPosition();
            if (!TextUtils.isEmpty(company)) {
                holder.companyText.setText(company);
                holder.companyText.setVisibility(View.VISIBLE);
            } else {
                holder.companyText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(post)) {
                holder.postText.setText(post);
                holder.postText.setVisibility(View.VISIBLE);
            } else {
                holder.postText.setVisibility(View.GONE);
            }

            holder.headImage.setTag(R.id.divider1, pii);
            holder.contentText.setTag(pii);

            // Empty text hides the content view. The prestige branch below may set the view again
            // from the prestige description.
            if (TextUtils.isEmpty(pii.getContent())) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setContent(pii.getContent(),
                        pii.isExpanded(), collapseListener);
            }

            holder.timeText.setText(pii.getTimeText());

            // Each attachment starts as GONE and only the first matching type is turned on, in the
            // order share link, images, card, coupon, prestige. All five are applied at the end,
            // so a recycled row that showed a card but now holds an image feed hides the card.
            int shareInfoVis = View.GONE;
            int imgGridVis = View.GONE;
            int cardVis = View.GONE;
            int couponVis = View.GONE;
            int prestigeVis = View.GONE;

            if (pii.isShareLink()) {
                shareInfoVis = View.VISIBLE;
                holder.shareLinkText.setText(pii.getShareTitle());

                // Share types 1, 3 and 4 pick their own default drawable; any other type uses a
                // plain colour.
                int classType = pii.getShareType();
                if (classType == 1) {
                    holder.shareLinkImage
                            .setDefaultDrawableRes(R.drawable.default_shop_profile);
                } else if (classType == 3) {
                    holder.shareLinkImage
                            .setDefaultDrawableRes(R.drawable.default_group_profile);
                } else if (classType == 4) {
                    holder.shareLinkImage
                            .setDefaultDrawableRes(R.drawable.icon_prestige);
                } else {
                    holder.shareLinkImage
                            .setDefaultDrawableRes(R.color.unit_color_loadimv_main);
                }
                holder.shareLinkImage.setVisibility(View.VISIBLE);
                holder.shareLinkImage.setImageUrl(pii.getShareImgUrl());
                holder.shareFromText.setText(pii.getShareFrom());
                holder.shareLinkLayout.setTag(pii.getShareInfo());

            } else if (pii.hasImages()) {
                imgGridVis = View.VISIBLE;
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.setImgsUrls(pii.getImageUrls());
                holder.imageGrid.setTag(pii);
            } else if (pii.isCard()) {
                cardVis = View.VISIBLE;
                CardInfo cardInfo = pii.getCardInfo();
                holder.cardView.setCompany(cardInfo.getCompany());
                holder.cardView.setPost(cardInfo.getPost());
                holder.cardView.setName(cardInfo.getName());
                holder.cardView.setPhones(cardInfo.getPhone(),
                        cardInfo.getTel());
                holder.cardView.setReal(cardInfo.isReal());
                holder.cardView.setImgProfile(ServerConfig.toResourceUrl(cardInfo
                        .getHeadImgUrl()));
                holder.cardView.setTag(cardInfo);
            } else if (pii.isCoupon()) {
                couponVis = View.VISIBLE;
                Coupon coupon = pii.getCoupon();
                holder.couponView.setImgProfile(coupon.getShopPicUrl());
                holder.couponView.setShopName(coupon.getShopName());
                holder.couponView.setCouponValue(coupon.getValue());
                // The threshold is formatted as a whole number; for example, getSuitToUse() of 100
                // gives 满100元可用.
                holder.couponView.setUseCondition(String.format("满%d元可用", Integer.valueOf(coupon.getSuitToUse())));
                holder.couponView.setTag(ServerConfig.toWapUrl(coupon.getCoupUrl()));
            } else if (pii.isPrestige()) {
                prestigeVis = View.VISIBLE;
                Prestige prestige = pii.getPrestigeInfo();
                holder.prestigeView.setPrestigeInfo(false, prestige.getPrestigeScore());
                holder.prestigeView.setTag(prestige.getPrestigeUrl());

                // For prestige feeds, the content view shows the prestige description in place of
                // the feed text set earlier.
                if (TextUtils.isEmpty(prestige.getDesc())) {
                    holder.contentText.setVisibility(View.GONE);
                } else {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setContent(prestige.getDesc(),
                            pii.isExpanded(), collapseListener);
                }
            }

            // Only feeds where isMine() is true show delete.
            if (pii.isMine()) {
                holder.deleteText.setVisibility(View.VISIBLE);
            } else {
                holder.deleteText.setVisibility(View.GONE);
            }

            // The praise-and-comment block shows when a feed has either. The divider between
            // praises and comments shows only when it has both.
            if (pii.hasPraiseOrComment()) {
                holder.commentsLayout.setVisibility(View.VISIBLE);
                bindPraises(holder.supportText, pii, holder.praiseLayout);
                bindComments(holder.commentList, pii);
                if (pii.hasPraiseAndComment()) {
                    Log.d(tag, "setVisible");
                    holder.commentDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.commentDivider.setVisibility(View.GONE);
                }
            } else {
                holder.commentsLayout.setVisibility(View.GONE);
            }

            holder.shareLinkLayout.setVisibility(shareInfoVis);
            holder.shareText.setVisibility(shareInfoVis);
            holder.shareFromText.setVisibility(shareInfoVis);

            holder.imageGrid.setVisibility(imgGridVis);

            // 设置名片的可见性
            holder.cardView.setVisibility(cardVis);
            holder.couponView.setVisibility(couponVis);

            holder.prestigeView.setVisibility(prestigeVis);

            // 将pii存到view的tag属性，以便在处理事件时从中拿取有关的值。
            holder.commentIcon.setTag(pii);
            holder.deleteText.setTag(pii);
            holder.commentList.setTag(pii);

            return convertView;
        }

        private void bindComments(final CommentListView commentList, Feed pii) {
            List<Comment> list = pii.getComments();
            // Null or empty comments hide the list.
            if (list != null && list.size() != 0) {
                commentList.setVisibility(View.VISIBLE);
                commentList.setCommentList(list);
            } else {
                commentList.setVisibility(View.GONE);
            }
        }

        private void bindPraises(KeywordTextview supportText, Feed pii, View l) {
            List<Feed.PhotoItem> items = pii.getPraises();

            // These span settings are applied again on every bind, not only when the row is
            // inflated.
            supportText.setHighlightColor(0); // 去除长按时的颜色
            supportText.setMovementMethod(new HighlightClickableSpan.HighlightMovementMethod());
            supportText.setFocusable(false);

            if (items != null && items.size() != 0) {
                l.setVisibility(View.VISIBLE);
                // Text is cleared before appending, because the view may still hold a recycled
                // row's praises. Names are joined with ", " and none follows the last, so three
                // praisers read A, B, C.
                supportText.clearText();
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    Feed.PhotoItem item = items.get(i);
                    supportText.appendNamedLink(nameTextColor, item.userId,
                            item.nickName, item.headImgUrl, item.userName);
                    if (i != count - 1) {
                        supportText.append(", ");
                    }
                }
            } else {
                l.setVisibility(View.GONE);
            }
        }

        /**
         * Holds a row's views, so getView finds them again on reuse without looking each one up.
         */
        class SyqViewHolder {
            LPNetworkImageView headImage;
            View realIcon;
            TextView nameText;
            TextView companyText;
            TextView postText;
            CollapsTextview contentText;
            ImageView otherFriendIcon;
            LinearLayout shareLinkLayout;
            TextView shareText;
            LPNetworkImageView shareLinkImage;
            TextView shareLinkText;
            TextView shareFromText;
            CardView cardView;
            // 优惠券
            CouponView couponView;
            // 声望
            ChatSendPrestigeView prestigeView;
            SYQImgGridView imageGrid;
            TextView timeText;
            TextView deleteText;
            ImageView commentIcon;
            LinearLayout commentsLayout;
            View praiseLayout;
            KeywordTextview supportText;
            View commentDivider;
            CommentListView commentList;
        }
    }

    /**
     * @ClassName CoverUploadThread
     * @Description 上传生意圈封面的线程
     */
    static class CoverUploadThread extends Thread implements Cancellable {
        /**
         * volatile, so a cancel from the main thread is seen by the upload thread.
         */
        volatile boolean cancelled;
        volatile ShengyiquanActivity owner;
        String filePath;

        public CoverUploadThread(ShengyiquanActivity owner, String filePath) {
            this.owner = owner;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            // owner is read once into a local, so a cancel that clears it after the check can't
            // make the call below hit null. cancel only takes effect if it happens before run
            // reaches this check.
            ShengyiquanActivity activity = owner;
            if (!cancelled && activity != null) {
                activity.uploadCoverFile(filePath);
            }
        }

        @Override
        public void cancel() {
            owner = null;
            cancelled = true;
        }
    }

    RefreshListLayout refreshLayout;
    View commentLayout;
    ImageView coverImage;
    private View newMsgLayout;
    boolean needsRefresh;

    /**
     * Applies changes made on other screens to itemList. Posts are matched by the "syqid" extra,
     * except deletion, which reads "id"; a missing id defaults to -1.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            long syqId = intent.getLongExtra("syqid", -1);

            if ("send_syq_action".equals(action)) {
                Feed item = (Feed) intent.getSerializableExtra("newSyq");
                addItem(item);
                // The new post is added without a redraw; onResume redraws when it sees
                // needsRefresh.
                needsRefresh = true;
            } else if ("action_del_syq".equals(action)) {
                removeItemById(intent.getLongExtra("id", -1));
                adapter.notifyDataSetChanged();
            } else if ("action_add_comment".equals(action)) {
                addCommentToItem(syqId, (Comment) intent
                        .getParcelableExtra("data"));
                adapter.notifyDataSetChanged();
            } else if ("action_del_comment".equals(action)) {
                refreshItem(syqId);
                adapter.notifyDataSetChanged();
            } else if ("action_add_Praise".equals(action)) {
                applyItemChange(syqId,
                        (Feed.PhotoItem) intent.getParcelableExtra("data"));
                adapter.notifyDataSetChanged();
            } else if ("action_cancel_Praise".equals(action)) {
                // Cancelling a praise sets the count from the "count" extra (0 if absent) rather
                // than removing a praiser entry here.
                updateItemCount(syqId, intent.getLongExtra("count", 0));
                adapter.notifyDataSetChanged();
            }
        }
    };

    Handler handler = new Handler();

    private void addItem(Feed pii) {
        if (itemList == null) {
            itemList = new ArrayList<Feed>();
        }

        // New posts go to the top of the list.
        itemList.add(0, pii);
    }

    private void removeItemById(long id) {
        // Negative ids, including the -1 default for a missing extra, remove nothing.
        if (itemList == null || id < 0) {
            return;
        }

        Feed pii = null;
        // Only the first Feed with a matching id is removed.
        for (Feed item : itemList) {
            if (id == item.getId()) {
                pii = item;
                break;
            }
        }

        if (pii != null) {
            itemList.remove(pii);
        }
    }

    /**
     * This helper and the next three share one lookup: a linear search for the first Feed with the
     * given id. A null or empty list, or no match, returns without change.
     */
    private void updateItemCount(long id, long count) {
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        Feed pii = null;
        for (Feed item : itemList) {
            if (id == item.getId()) {
                pii = item;
                break;
            }
        }

        if (pii == null) {
            return;
        }

        pii.setPraiseCount(count);
    }

    private void applyItemChange(long id, Feed.PhotoItem praise) {
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        Feed pii = null;
        for (Feed item : itemList) {
            if (id == item.getId()) {
                pii = item;
                break;
            }
        }

        if (pii == null) {
            return;
        }

        pii.addPraise(praise);
    }

    private void addCommentToItem(long id, Comment comment) {
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        Feed pii = null;
        for (Feed item : itemList) {
            if (id == item.getId()) {
                pii = item;
                break;
            }
        }

        if (pii == null) {
            return;
        }

        pii.addComment(comment);
    }

    private void refreshItem(long id) {
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        Feed pii = null;
        for (Feed item : itemList) {
            if (id == item.getId()) {
                pii = item;
                break;
            }
        }

        if (pii == null) {
            return;
        }

        // What gets refreshed is left to the Feed; the receiver redraws afterwards.
        pii.refresh();
    }

    /**
     * Pull-to-refresh copies the current items, clears the list and reattaches the adapter, then
     * puts the items back and redraws. The list keeps showing them until the page-1 reply replaces
     * them.
     */
    final void onPageRefresh() {
        if (refreshLayout != null) {
            List<Feed> back = new ArrayList<Feed>(itemList);
            itemList.clear();
            refreshLayout.setAdapter(adapter);
            // finishRefresh is called now and again 100 ms later; the page-1 request started below
            // ends the indicator once more when it finishes.
            refreshLayout.finishRefresh();
            itemList.addAll(back);
            adapter.notifyDataSetChanged();
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefresh();
                }
            }, 100);
            curPage = 1;
            loadPage();
        }
    }

    /**
     * Deletes every stored circle message of type "6" for the current user. It runs on each
     * creation of the page, before any header banner query.
     */
    private void clearOldMessages() {
        DataBase db = LPApplicationLike.getDBConnection();
        List<BusinessCircleMessage> oldMessages = db.query(new QueryBuilder(BusinessCircleMessage.class).where("_username=? and _type=?",
                LPApplicationLike.getUserName(),
                "6"));
        db.delete(oldMessages);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not listed here are left to BaseActivity, which has already had the click.
        switch (v.getId()) {
            // 跳到发布生意圈页
            case R.id.right_title_btn:
                ActivityLauncher.start(this,
                        ContentSendActivity.class);
                break;
            case R.id.setSyqCoverLayout://选择封面图
                // Tapping the cover first shows a one-item sheet; choosing that item opens the
                // camera or album picker.
                ActionSheet.create(this, null, new String[]{"更换相册封面"},
                        new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onItemClick(int position) {
                                showCoverPicker();
                            }
                        }).show();
                break;
            case R.id.myHeadIv:
                Intent intent = new Intent(ShengyiquanActivity.this,
                        UserSYQActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing UserSYQActivity in
                // the task. The result comes back as request code 5, like the profile click in the
                // list.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("userInfo", LPApplicationLike.getInstance()
                        .getUserInfo());
                startActivityForResult(intent, 5);
                break;
        }
    }
}
