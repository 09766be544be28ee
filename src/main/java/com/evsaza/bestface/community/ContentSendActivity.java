/*
 * Lets the user compose and publish a community post whose kind comes from the contentType extra:
 * 1 is text with images, 2 is a shared link, 5 is a recorded short video, and other values are
 * judged by their text alone. readIntent reads the extras first, then initHeaderView builds the
 * matching header section and the label grid. Text, image and video changes call
 * refreshSubmitState, which enables the publish button only when isEmptyContent finds something to
 * send. publish either starts a FileUploader upload of images or video, or calls publishContent
 * directly, which posts a JSON body through HttpClient. The mediaItems list is shared by the
 * picture grid, the pickers and the uploader, and in image mode it keeps an add-button item as its
 * last element.
 */
package com.evsaza.bestface.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.network.request.RequestTask;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.ContentLocationActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ViewImageActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.community.model.VideoInfo;
import com.evsaza.bestface.community.video.CommunityVideoRecorderActivity;
import com.evsaza.bestface.config.FileUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.VideoPlayerActivity;
import com.evsaza.bestface.model.ItemCategories;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.service.MainProcessService;
import com.evsaza.bestface.service.QiniuUploader;
import com.evsaza.bestface.view.CustomContainerSoftInputView;
import com.evsaza.bestface.view.ExpandedGridView;
import com.evsaza.bestface.view.FixedGridView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.emoji.EmojiEditText;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.math.AspectRatioUtils;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布说说
 */
public class ContentSendActivity extends BaseActivity implements TextWatcher,
        AdapterView.OnItemClickListener, PermissionManager.PermissionCallback {
    private static final String TAG = ContentSendActivity.class.getSimpleName();
    /**
     * Suffix for camera output files; createTempImageFile puts a random UUID in front of it so
     * each capture gets a fresh name.
     */
    private static final String TEMP_IMAGE_NAME = "lp_temp.jpg";
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult; the album picker
     * uses 101 and the location page uses 1324 as literals.
     */
    private static final int REQUEST_VIEW_IMAGE = 0x66;
    private static final int REQUEST_CAMERA = 0x01;
    private static final int REQUEST_VIDEO = 0x67;
    /**
     * Rotated copies of camera and album images are written into this subdirectory with this
     * prefix, and those copies are what gets uploaded.
     */
    private static final String IMAGE_DIR = "lp_business_images";
    private static final String IMAGE_PREFIX = "business_images_";

    /**
     * Opens the composer without link data, so it suits image (1) and video (5) posts; readIntent
     * treats a missing contentType as 1.
     */
    public static void start(Context context, int contentType) {
        Bundle bundle = new Bundle();
        bundle.putInt("contentType", contentType);
        Intent intent = new Intent(context, ContentSendActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the composer for a link post; the link fields are only read back by readIntent when
     * contentType is 2.
     */
    public static void startWithLink(Context context, int contentType, String title,
            String desc,
            String shareLink, String linkImageUrl, String linkType) {
        Bundle bundle = new Bundle();
        bundle.putInt("contentType", contentType);
        bundle.putString("linkTitle", title);
        bundle.putString("linkDesc", desc);
        bundle.putString("linkShareLink", shareLink);
        bundle.putString("linkLinkImageUrl", linkImageUrl);
        bundle.putString("linkLinkType", linkType);
        Intent intent = new Intent(context, ContentSendActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * One tile of the picture grid: either a real image with a local path, or the add-button tile,
     * which has a null path and so is skipped by publish and by removeDeletedImages.
     */
    public static final class MediaItem {
        public String path;
        public String name;
        public boolean fromCamera;
        public boolean isAddButton;
        public boolean isVideoPlaceholder;

        /**
         * Builds the trailing tile that opens the camera/album chooser; initHeaderView appends it
         * after any image passed in the intent.
         */
        public static MediaItem newAddItem() {
            MediaItem item = new MediaItem();
            item.isAddButton = true;
            return item;
        }

        public static MediaItem fromPath(String path) {
            MediaItem item = new MediaItem();
            item.path = path;
            return item;
        }

        public static MediaItem newVideoItem() {
            MediaItem item = new MediaItem();
            item.isVideoPlaceholder = true;
            return item;
        }
    }

    /** 图片上传 */
    FileUploader.Uploader uploader;
    /**
     * Caps both the number of grid tiles shown by PicAdapter.getCount and the max_select_count
     * passed to the album picker.
     */
    public final int MAX_PIC_COUNT = 9;
    public final int IMAGE_QUALITY = 80;
    public final int MAX_IMAGE_SIZE = 800;
    /**
     * Index into the shown labels; LabelAdapter uses it to highlight one label and publishContent
     * uses it to pick the tags id.
     */
    int selectedLabelIndex = 0;//选择的标签
    List<String> imagePaths = null;//上传以后的 图片url
    /**
     * Ordered tiles for the picture grid; new images are inserted at size() - 1 so the add-button
     * tile stays last.
     */
    private List<MediaItem> mediaItems;
    private CustomContainerSoftInputView inputView;
    private int contentType;
    private ExpandedGridView picGrid;
    private FixedGridView labelGrid;
    private View headerView;//说说 联接和position 内容
    private View linkView;
    private TextView locationText;
    private View videoLayout;
    private ImageView videoThumb;
    /**
     * Name of the file the camera writes to; it is saved in onSaveInstanceState so the result can
     * still be found if the activity is recreated while the camera app is open.
     */
    private String tempFileName;
    private String linkTitle, linkDesc, linkShareLink, linkImageUrl, linkType;
    private PicAdapter picAdapter;
    LabelAdapter labelAdapter;

    EmojiEditText contentEdit;//内容框
    List<ItemCategories.CategoryItem> labels; //分类 标签 list集合
    private ItemCategories labelSource;//标签 实体类

    /**
     * The in-flight publish request, cancelled before a new one starts and in onDestroy.
     */
    private RequestTask request;

    /**
     * Set from the location page; when false, publishContent sends haveSite 0 and leaves out the
     * coordinates and address.
     */
    private boolean showLocation;
    private boolean isCompanyAddress;
    private double longitude, latitude;//经度 维度
    private String locationName, locationAddress;
    /**
     * Filled only by a successful REQUEST_VIDEO result; a null value makes a video post count as
     * empty and blocks publish with a toast.
     */
    private VideoInfo videoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_content_send);
        setTitleText("");
        // Restored before readIntent so a pending camera result can locate the temp file.
        if (savedInstanceState != null) {
            tempFileName = savedInstanceState.getString("tempFileName");
        }
        MainProcessService.startLabelRequest(this);
        // readIntent must run before initViews, because initHeaderView branches on contentType and
        // appends the add tile after any image from the extras.
        readIntent();
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempFileName", tempFileName);
    }

    /**
     * Builds mediaItems from the extras: an optional extra_path file name resolved under the
     * Images directory, then contentType (default 1), and the link fields only for type 2.
     */
    private void readIntent() {
        mediaItems = new ArrayList<MediaItem>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("extra_path")) {
                String imageName = bundle.getString("extra_path");
                File file = new File(FileUtils.getDirectory("Images"), imageName);
                mediaItems.add(MediaItem.fromPath(file.getPath()));
            }
            contentType = bundle.getInt("contentType", 1);
            if (contentType == 2) {
                linkTitle = bundle.getString("linkTitle");
                linkDesc = bundle.getString("linkDesc");
                linkShareLink = bundle.getString("linkShareLink");
                linkImageUrl = bundle.getString("linkLinkImageUrl");
                linkType = bundle.getString("linkLinkType");
            }
        }

    }

    private void initViews() {
        inputView = (CustomContainerSoftInputView) findViewById(R.id.softInputView);

        /** 初始化 右上角“发布”**/
        setRightTitleTextById(R.string.publish);
        setRightTitleColor(getResources().getColor(R.color.unit_color_main));
        // The publish button starts dimmed with no listener; refreshSubmitState turns it on once
        // the content is not empty.
        setRightTitleAlpha(0.4f);
        setRightTitleListener(null);

        /**初始化头view**/
        initHeaderView();
    }

    /**
     * Inflates the header that holds the text box, the section for the current content type, the
     * label grid and the location row, then hands it to the soft-input container so the emoji
     * panel can target the text box.
     */
    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.header_content_send, null);
        contentEdit = (EmojiEditText) headerView.findViewById(R.id.contentEdit);
        linkView = headerView.findViewById(R.id.view_link);
        contentEdit.addTextChangedListener(this);

        videoLayout = headerView.findViewById(R.id.layout_video_content_send);
        videoThumb = (ImageView) headerView.findViewById(R.id.image_video_thumb_content_send);

        if (contentType == 1) {
            picGrid = (ExpandedGridView) headerView.findViewById(R.id.picGv);
            picGrid.setOnItemClickListener(this);
            picGrid.setVisibility(View.VISIBLE);
            // The add tile goes last, after any image taken from the intent, so the
            // insert-at-size()-1 rule in onActivityResult holds.
            mediaItems.add(MediaItem.newAddItem());
            picGrid.setAdapter(picAdapter = new PicAdapter());

        } else if (contentType == 2) {
            linkView.setVisibility(View.VISIBLE);
            linkView.setOnClickListener(this);
            // Only onlineStar links prefill the text box with their description, with the cursor
            // at the end; for other link types the description is cleared.
            if ("onlineStar".equals(linkType) && !AppUtils.isBlank(linkDesc)) {
                contentEdit.setText(linkDesc);
                contentEdit.setSelection(linkDesc.length());
            } else {
                linkDesc = "";
            }
            TextView tvShareDesc = (TextView) headerView.findViewById(R.id.text_share_desc);
            tvShareDesc.setText(linkTitle);
            LPNetworkRoundedImageView imgShare = (LPNetworkRoundedImageView) headerView
                    .findViewById(R.id.img_share);
            imgShare.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
            imgShare.setImageUrl(ServerConfig.toResourceUrl(linkImageUrl));
            // Link posts never count as empty, so the publish button is enabled right away.
            refreshSubmitState();
        } else if (contentType == 5) {
            videoLayout.setVisibility(View.VISIBLE);
            videoThumb.setOnClickListener(this);
            // Video mode opens the recorder at once; if recording is cancelled, onActivityResult
            // finishes this page.
            CommunityVideoRecorderActivity.start(this, REQUEST_VIDEO);
        }

        // init label
        labelSource = ItemCategories.getCurrent();
        // Type 1 shows getItems(), type 5 shows getOtherItems(), and every other type (or a
        // missing category source) gets an empty list, which hides the label title.
        if (contentType == 1 && labelSource != null) {
            labels = labelSource.getItems();
        } else {
            if (contentType == 5 && labelSource != null) {
                labels = labelSource.getOtherItems();
            } else {
                labels = new ArrayList<ItemCategories.CategoryItem>();
            }
        }
        headerView.findViewById(R.id.tv_content_label).setVisibility(
                labels.size() == 0 ? View.GONE : View.VISIBLE);
        headerView.findViewById(R.id.content_label).setVisibility(View.VISIBLE);
        labelGrid = (FixedGridView) headerView.findViewById(R.id.gridView_label);
        // The first label's remark becomes the hint of the text box.
        if (labels != null && labels.size() > 0) {
            contentEdit.setHint(labels.get(0).remark);
        }
        labelAdapter = new LabelAdapter(labels);
        labelGrid.setAdapter(labelAdapter);
        labelGrid.setOnItemClickListener(new ContentSendItemClickListener(this));
        // init Location
        locationText = (TextView) headerView.findViewById(R.id.tv_content_location);
        // Tapping the location row opens ContentLocationActivity, whose result comes back under
        // request code 1324.
        headerView.findViewById(R.id.content_location).setOnClickListener(this);

        inputView.addContentView(headerView);
        inputView.setEmojiEditText(contentEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a failed or cancelled result is ignored except for
        // the video recorder.
        if (resultCode == RESULT_OK) {
            File imageFile;
            int digress;
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // Passing false reuses the stored tempFileName instead of making a new one, so
                    // this is the same file the camera was told to write.
                    String fileName = createTempImageFile(false).getPath();
                    digress = ImageSaver.readDegree(fileName);
                    // The photo is re-saved with its EXIF rotation applied, and the grid and
                    // upload use this copy, not the temp file.
                    imageFile = new File(FileUtils.getSubDir(context, IMAGE_DIR), IMAGE_PREFIX + System.currentTimeMillis() + ".jpg");
                    ImageSaver.saveRotated(fileName, imageFile, digress);
                    MediaItem item = new MediaItem();
                    item.fromCamera = true;
                    item.path = imageFile.getPath();
                    // Inserting before the last element keeps the add tile at the end.
                    mediaItems.add(mediaItems.size() - 1, item);
                    picAdapter.notifyDataSetChanged();
                    refreshSubmitState();
                    break;
                // Album result: each picked path is rotated into its own copy; the _i suffix keeps
                // names distinct when several files share the same millisecond, e.g. ..._0.jpg and
                // ..._1.jpg.
                case 101:
                    List<String> selectPath = data
                            .getStringArrayListExtra("performAddPicUrls");
                    String filePath;
                    for (int i = 0; i < selectPath.size(); i++) {
                        filePath = selectPath.get(i);
                        digress = ImageSaver.readDegree(filePath);
                        imageFile = new File(FileUtils.getSubDir(context, IMAGE_DIR), IMAGE_PREFIX + System.currentTimeMillis() + "_" + i + ".jpg");
                        ImageSaver.saveRotated(filePath, imageFile, digress);
                        mediaItems.add(mediaItems.size() - 1, MediaItem.fromPath(imageFile.getPath()));
                    }
                    refreshSubmitState();
                    picAdapter.notifyDataSetChanged();
                    break;
                // The image viewer reports deleted paths, which are removed from the grid.
                case REQUEST_VIEW_IMAGE:
                    removeDeletedImages(data);
                    break;
                // Recorder result: the recorded file path (result_path) is stored through
                // setThumbnail and the result_thumbnail image through setSource; uploadVideo and
                // the player read them back the same way.
                case REQUEST_VIDEO:
                    VideoInfo info = new VideoInfo();
                    info.setDuration(data.getLongExtra("result_duration", 0L));
                    info.setThumbnail(data.getStringExtra("result_path"));
                    info.setSource(data.getStringExtra("result_thumbnail"));
                    info.setVideoWidth(data.getIntExtra("result_width", 0));
                    info.setVideoHeight(data.getIntExtra("result_height", 0));
                    videoInfo = info;
                    // The preview skips Glide's disk cache, so a re-recorded clip at the same path
                    // is not shown from a stale entry.
                    Glide.with(this).load(Uri.parse(info.getThumbnail()))
                            .asBitmap()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                            .into(videoThumb);
                    refreshSubmitState();
                    break;
                case 1324://位置信息
                    if (data != null) {
                        longitude = data.getDoubleExtra("extra_longitude", 0.0);
                        latitude = data.getDoubleExtra("extra_latitude", 0.0);
                        showLocation = data.getBooleanExtra("extra_is_show_location", false);
                        isCompanyAddress = data.getBooleanExtra("extra_is_commpany_address", false);
                        locationName = data.getStringExtra("extra_location");
                        locationAddress = data.getStringExtra("extra_address");
                        // A location that is marked as shown but has no address is treated as not
                        // shown, and the row falls back to its placeholder text; otherwise the row
                        // shows the place name, or the address when the name is empty.
                        if (showLocation) {
                            if (TextUtils.isEmpty(locationAddress)) {
                                showLocation = false;
                                locationText.setText("所在位置");
                            } else {
                                locationText.setText(TextUtils.isEmpty(locationName) ? locationAddress : locationName);
                            }
                        } else {
                            locationText.setText("所在位置");
                        }
                    }

                    break;

                default:
                    break;
            }
        } else if (requestCode == REQUEST_VIDEO) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running publish request and upload so their callbacks do not reach a destroyed
        // activity; afterwards mediaItems is null and PicAdapter reports zero items.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        if (uploader != null) {
            uploader.cancel();
        }
        if (mediaItems != null) {
            mediaItems.clear();
            mediaItems = null;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.right_title_text_btn) {
            publish();
        } else if (id == R.id.view_link) {
            WebViewActivity.open(this, null, ServerConfig.toWapUrl(linkShareLink), true);
        } else if (id == R.id.content_location) {// 设置位置
            // Passes the current location state so the picker can show what is already chosen.
            ContentLocationActivity.start(this, 1324,
                    longitude, latitude, showLocation, isCompanyAddress, locationName,
                    locationAddress);
        } else if (id == R.id.back) {
            // With unsaved content, leaving asks for confirmation; otherwise the keyboard is
            // hidden before finishing.
            if (!isEmptyContent()) {
                showExitDialog();
            } else {
                AppUtils.hideSoftInput(this);
                finish();
            }
        } else if (id == R.id.image_video_thumb_content_send) {// 视频播放
            if (videoInfo != null && videoInfo.getThumbnail() != null) {
                VideoPlayerActivity.startVideo(this, videoInfo.getThumbnail(),
                        videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
            }
        }
    }

    @Override
    public void onBackPressed() {
        //判断内容是否为空
        if (isEmptyContent()) {
            // With empty content, the first back press closes an open emoji or keyboard panel, and
            // only the next one finishes.
            if (inputView.isPanelShown()) {
                inputView.hidePanel();
            } else {
                finish();
            }
        } else {
            showExitDialog();
        }
    }

    /**
     * Decides whether there is anything to post: type 1 needs text or at least one image, type 5
     * needs text or a recorded video, type 2 always counts as non-empty, and any other type needs
     * text. Text made only of spaces counts as empty.
     */
    private boolean isEmptyContent() {
        boolean isEmpty = TextUtils.isEmpty(contentEdit.getText().toString().trim());
        switch (contentType) {//说说类型
            case 1:
                // Empty only when both the trimmed text is empty and the grid holds nothing but
                // the add tile.
                if (!(isEmpty && isOnlyAddButton())) {//如果内容和图片都是空的return true
                    return false;
                }
                break;
            case 5:
                if (!isEmpty || videoInfo != null) {
                    return false;
                }
                break;
            case 2:
                return false;
            default:
                return isEmpty;
        }
        return true;
    }

    private void showExitDialog() {
        new DialogUtils.DialogBuilder(context).setContent("退出此次编辑？").setLeftText("取消")
                .setRightText("退出").setListener(new DialogConfirmListener(ContentSendActivity.this)).build().show();
    }

    /**
     * 发布说说
     */
    private void publish() {
        // Type 2 posts at once; type 1 uploads images first when any tile has a path; type 5
        // requires a recorded video.
        List<String> uploadPaths;
        boolean needUpload = false;
        switch (contentType) {
            case 2:
                LoadingDialog.show(this, "", null);
                publishContent();
                break;
            case 1:
                uploadPaths = new ArrayList<String>();
                // The add tile has a null path, so only real images are collected; with none, the
                // post goes out as text only.
                if (mediaItems != null && mediaItems.size() != 0) {
                    int count = mediaItems.size();
                    for (int i = 0; i < count; i++) {
                        String path = mediaItems.get(i).path;
                        if (!TextUtils.isEmpty(path)) {
                            needUpload = true;
                            uploadPaths.add(path);
                        }
                    }
                }
                if (needUpload) {
                    LoadingDialog.show(this, "", null);
                    uploadImages(uploadPaths);
                } else {
                    LoadingDialog.show(this, "", null);
                    publishContent();
                }
                break;
            case 5:
                if (videoInfo == null) {
                    showToastText("请录制小视频");
                } else {
                    uploadVideo();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Queues every path on a new uploader under a name from generateImageName and starts it; the
     * result is handled by ImageUploadCallback.
     */
    private void uploadImages(List<String> uploadPaths) {
        uploader = FileUploader.createUploader(this);
        for (int i = 0; uploadPaths != null && i < uploadPaths.size(); i++) {
            String filePath = FileUtils.toLocalPath(uploadPaths.get(i));
            uploader.addImage(filePath, generateImageName(filePath));
        }
        uploader.start(new ImageUploadCallback(this));
    }

    /**
     * 图片的name
     * @return 生成的格式为 img + 时间戳 + 随机数 + _宽x高，文件不存在时返回原路径
     */
    private String generateImageName(String path) {
        String name = path;
        try {
            File file = new File(path);
            if (file.exists()) {
                int imageWidth;
                int imageHeight;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the header is decoded, so the width and height are read without loading the
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);// 获取图片的相关属性
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
                name = "img" + System.currentTimeMillis() + AspectRatioUtils.random(100000) + "_"
                        + imageWidth + "x" + imageHeight;// 生成名字
            }
        } catch (Exception e) {
            e.printStackTrace();
            name = "img" + System.currentTimeMillis() + AspectRatioUtils.random(100000);
        }

        return name;
    }

    /**
     * The remote video and cover URLs are derived from the local file names and stored on
     * videoInfo before uploading, e.g. a file clip.mp4 gives QiniuUploader.getVideoUrl("clip.mp4")
     * and the cover gets the CDN URL for /plus its name.
     */
    private void uploadVideo() {
        if (videoInfo != null) {
            LoadingDialog.show(this, "", null);
            String path = FileUtils.toLocalPath(videoInfo.getThumbnail());
            String name = new File(path).getName();
            videoInfo.setVideoUrl(QiniuUploader.getVideoUrl(name));
            String imagePath = FileUtils.toLocalPath(videoInfo.getSource());
            String imageName = new File(imagePath).getName();
            videoInfo.setVideoImageUrl(ServerConfig.toCdnUrl("/" + imageName));
            uploader = FileUploader.createUploader(this);
            uploader.addFile(path, name, QiniuUploader.FileType.Video);
            uploader.addFile(imagePath, imageName, QiniuUploader.FileType.Image);
            // Both files go in one batch, the video first and then the cover image;
            // PublishUploadCallback handles completion.
            uploader.start(new PublishUploadCallback(this));
        }
    }

    /**
     * 发布说说
     */
    final void publishContent() {
        // Cancels any earlier request so only one publish call is in flight.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        String apiUrl = ServerConfig.toApiUrl("/ass/community/new/my/msg/add.json");
        JSONObject json = new JSONObject();
        String content = contentEdit.getEditableText().toString();
        try {
            json.put("content", content);
            // Uploaded image URLs are joined with semicolons, e.g. [a, b] gives "a;b"; with none,
            // img1 is left out.
            if (imagePaths != null && imagePaths.size() != 0) {
                int count = imagePaths.size();
                StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    buffer.append(imagePaths.get(i));
                    if (i != count - 1) {
                        buffer.append(";");
                    }
                }
                json.put("img1", buffer.toString());// 添加图片的参数
            }
            // For link posts img1 carries the link's image instead of uploaded images.
            if (contentType == 2 && !TextUtils.isEmpty(linkImageUrl)) {
                json.put("img1", linkImageUrl);            //转发时候的 转发源的图片
            }
            // For video posts the content field is replaced by the JSON that videoInfo builds
            // around the typed text.
            if (contentType == 5) {
                json.put("content", videoInfo.toJson(content));
            }
            json.put("contentType", contentType);
            json.put("title", linkTitle);
            json.put("url", linkShareLink);
            // The tag falls back to 0 when there are no categories. Otherwise selectedLabelIndex
            // indexes the shown labels for video posts and getItems() for the rest.
            json.put("tags", contentType == 5
                    ? (labels.size() > 0 ? labels.get(selectedLabelIndex).itemId : 0)
                    : labelSource != null && labelSource.getItems().size() > 0 ? labelSource
                    .getItems().get(selectedLabelIndex).itemId : 0);

            json.put("haveSite", showLocation ? 1 : 0);
            if (showLocation) {                  //添加经度和 维度的坐标等参数
                json.put("longitude", longitude);
                json.put("latitude", latitude);
                json.put("location", locationAddress);
                json.put("address", locationName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The typed text is handed to the callback along with the request, which
        // highlightSensitiveWords needs to mark flagged words in that same text.
        request = HttpClient.request(apiUrl, json, new PublishRequestCallback(this, this, content), true,
                true, true);
    }

    /**
     * Colours every case-insensitive match of each returned keyword and moves the cursor to the
     * end of the match that ends earliest. Example: content "a bad day" with keyword "bad" is
     * found at 2, gets coloured from 2 to 5, and the cursor goes to 5. Nothing changes when
     * keywords is missing or empty.
     */
    void highlightSensitiveWords(JSONObject result, String content) {
        /**敏感词汇****/
        JSONArray array = result.optJSONArray("keywords");
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int index = content.length();
        if (array != null && array.length() > 0) {
            showToastText("你发布的内容包含敏感词");

            String contentUpper = content.toUpperCase();
            for (int i = 0; i < array.length(); i++) {
                String keywords = array.optString(i).toUpperCase();
                int start = 0;
                // Empty keywords are skipped, since indexOf would match at every position and the
                // loop would never move forward.
                while (keywords.length() > 0 && start < contentUpper.length()) {
                    int found = contentUpper.indexOf(keywords, start);
                    if (found < 0) {
                        // Jumping start to the end stops the scan for this keyword once no more
                        // matches exist.
                        start = contentUpper.length();
                        continue;
                    }
                    // The search continues after the match, so overlapping matches are not
                    // coloured twice.
                    start = found + keywords.length();
                    if (index > start) {
                        index = start;
                    }
                    builder.setSpan(
                            new ForegroundColorSpan(getResources().getColor(
                                    R.color.unit_color_main)), found, found + keywords.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            contentEdit.setText(builder);
            contentEdit.setSelection(index);
        }
    }

    /**
     * True only for a list with exactly one item that is the add tile; a null list gives false.
     */
    private boolean isOnlyAddButton() {
        return mediaItems != null && mediaItems.size() == 1 ? mediaItems.get(0).isAddButton : false;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 100://相机
                openCamera();
                break;
            case 104://相册
                openAlbum();
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    /**
     * When the system asks for a rationale, the user is sent to the permission settings screen
     * instead.
     */
    @Override
    public void onPermissionRationale(int requestCode) {
        PermissionManager.getInstance().showPermissionSettings(context, requestCode);
    }

    /**
     * The add tile opens the camera/album chooser unless the list already holds more than
     * MAX_PIC_COUNT items; any other tile opens the image viewer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaItem item = (MediaItem) parent.getItemAtPosition(position);
        if (item.isAddButton) {
            if (mediaItems.size() > MAX_PIC_COUNT) {
                showToastResId(R.string.over_the_max_size);
            } else {
                showPickDialog();//弹出提示 ，从 相机 相册 选取 图片
            }
        } else {
            // Collects the image paths before the trailing add tile; because that tile is always
            // last, the clicked position is also the index into paths.
            int count = mediaItems.size() - 1;
            ArrayList<String> paths = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                MediaItem pic = (MediaItem) parent.getItemAtPosition(i);
                if (!pic.isAddButton) {
                    paths.add(pic.path);
                }
            }
            ViewImageActivity.openForResult(this, paths, position, true, REQUEST_VIEW_IMAGE);
        }
    }

    /**
     * For each deleted path, removes the first matching tile. The loop stops before the last
     * index, so the add tile, whose path is null, is never compared.
     */
    private void removeDeletedImages(Intent intent) {
        Bundle extras = intent.getExtras();
        ArrayList<String> deletedPaths = extras
                .getStringArrayList("performDeleteImageUrl");
        if (deletedPaths == null || deletedPaths.isEmpty()) {
            return;
        }
        for (String imagePath : deletedPaths) {
            for (int i = 0; i < mediaItems.size() - 1; i++) {
                String path = mediaItems.get(i).path;
                if (path.equals(imagePath)) {
                    mediaItems.remove(i);
                    picAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        refreshSubmitState();
    }

    /**
     * With newOne true, a fresh UUID-based name is stored and any old file of that name is
     * deleted; with false, the stored name is reused to find the camera output.
     */
    private File createTempImageFile(boolean newOne) {
        File tempFile = null;
        File baseDir = FileUtils.getTempDir(context);
        if (newOne) {
            tempFileName = UUID.randomUUID().toString() + TEMP_IMAGE_NAME;
        }
        tempFile = new File(baseDir, tempFileName);
        if (tempFile.exists() && newOne) {
            tempFile.delete();
        }
        return tempFile;
    }

    /**
     * Full opacity plus a click listener when there is content; dimmed with no listener when there
     * is not, so taps on the button do nothing.
     */
    private void refreshSubmitState() {
        if (!isEmptyContent()) {
            setRightTitleAlpha(1.0f);
            setRightTitleListener(this);
        } else {
            setRightTitleAlpha(0.4f);
            setRightTitleListener(null);
        }
    }

    /**
     * Offers take-photo and album choices; ImagePickerListener handles the choice.
     */
    private void showPickDialog() {
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 1);
        builder.setItems(new String[] {
                getString(R.string.take_photo), getString(R.string.album)
        }).setCancelText(R.string.btn_cancel).setListener(new ImagePickerListener(this));
        ActionSheet actionSheet = builder.build();
        actionSheet.show();
    }

    /**
     * 打开相册
     */
    final void openAlbum() {
        // The picker is told how many images the grid already holds (all tiles minus the add tile)
        // and the overall cap, so it can limit further picks.
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(
                "selected_pic_num",//选中的图片数
                mediaItems.size() - 1);
        intent.putExtra("max_select_count",//最大选择数
                MAX_PIC_COUNT);
        intent.putExtra("select_count_mode",
                1);
        startActivityForResult(intent, 101);
    }

    /** 打开相机 */
    final void openCamera() {
        // The camera writes straight to a new temp file, which the REQUEST_CAMERA branch later
        // reads back via the stored name.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createTempImageFile(true)));
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    /**
     * Each text edit re-checks whether publishing is allowed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Square thumbnails sized to fit four per row. Example: width 1080 with spacings of 30 and 24
     * gives (1080 - 60 - 72) / 4 = 237 pixels.
     */
    class PicAdapter extends BaseAdapter {
        int spacing10 = getResources()
                .getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
        int spacing8 = getResources()
                .getDimensionPixelSize(R.dimen.common_sw320dp_of_8);
        private int itemSize;

        public PicAdapter() {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            itemSize = (metrics.widthPixels - spacing10 * 2 - spacing8 * 3) / 4;
        }

        @Override
        public int getCount() {
            // Shows at most MAX_PIC_COUNT tiles, and none after onDestroy has cleared the list.
            return mediaItems != null ? Math.min(MAX_PIC_COUNT, mediaItems.size()) : 0;
        }

        @Override
        public Object getItem(int position) {
            return getMediaItem(position);
        }

        public MediaItem getMediaItem(int position) {
            return mediaItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicHolder holder = null;
            if (convertView == null) {
                convertView = new RelativeLayout(ContentSendActivity.this);
                RelativeLayout layout = (RelativeLayout) convertView;
                holder = new PicHolder();
                holder.image = new LPNetworkImageView(ContentSendActivity.this);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize, itemSize);
                holder.image.setLayoutParams(params);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layout.addView(holder.image);
                convertView.setTag(holder);
            } else {
                holder = (PicHolder) convertView.getTag();
            }
            MediaItem item = getMediaItem(position);
            if (item.isAddButton) {
                holder.image.setImageUrl("file:///android_asset/res/icon_new_add_pic.png");
            } else {
                holder.image.setImageUrl("file://" + item.path);
            }
            if (getCount() == 10 && position == 9) {
                holder.image.setVisibility(View.GONE);
            }
            return convertView;
        }

        class PicHolder {
            LPNetworkImageView image;
        }
    }

    /**
     * Shows each label's name and highlights the one at selectedLabelIndex. getItem returns null,
     * so click handling has to go by position.
     */
    class LabelAdapter extends BaseAdapter {
        private List<ItemCategories.CategoryItem> labels;

        public LabelAdapter(List<ItemCategories.CategoryItem> labels) {
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_content_label, parent,
                        false);
                tv = (TextView) convertView.findViewById(R.id.tv_content_label);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }
            tv.setText(labels.get(position).name);
            if (position == selectedLabelIndex) {
                tv.setSelected(true);
                tv.setTextColor(getResources().getColor(R.color.color_new_count));
            } else {
                tv.setSelected(false);
                tv.setTextColor(getResources().getColor(R.color.text_dark_gray));
            }
            return convertView;
        }
    }

    /**
     * 点击表情按钮上方区域时收起面板
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches above the top edge of the emoji button on screen close the panel, and the event
        // is then dispatched as usual.
        float y = event.getRawY();
        int[] location = new int[2];
        inputView.getImgEmoji().getLocationOnScreen(location);
        if (y < location[1]) {
            inputView.hidePanel();
        }
        return super.dispatchTouchEvent(event);
    }
}
