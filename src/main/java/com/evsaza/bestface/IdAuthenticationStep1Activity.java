/*
 * Collects ID-card photos for identity verification: it shows the user's name and ID number, lets
 * the user choose a front and a back photo, and submits them with the identity fields. Name and
 * number come from the launch extras when both are non-empty, otherwise from a certify-info fetch
 * whose callback is given this activity. Tapping an upload area sets photoSide, then an action
 * sheet leads to the camera or the gallery. onActivityResult offers an optional crop, and
 * saveAndShowImage writes the final JPEG and records its path for that side. tempFileName and
 * photoSide are kept in the saved-instance bundle because the activity can be recreated while the
 * camera or crop app is in front.
 */
package com.evsaza.bestface;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IdAuthenticationStep1Activity extends BaseActivity implements
        LoadingView.ReloadListener, PermissionManager.PermissionCallback {
    private Button submitButton;
    private TextView nameText;
    private TextView idNumberText;
    private View modifyView;
    private View uploadFrontView;
    private LPNetworkImageView frontImageView;
    private View addHintFrontView;
    private View uploadBackView;
    private LPNetworkImageView backImageView;
    private View addHintBackView;
    private View exampleFrontView;
    private View exampleBackView;

    /**
     * When true, the modify row is hidden by both loadIntentExtras and showIdentityInfo.
     */
    boolean bindBankcard;
    String modifyUrl;
    String idNumber;
    /**
     * Server paths of photos already on file; the submit check accepts either these or a newly
     * saved local file for each side.
     */
    String photoUrl;
    String photoBackUrl;
    String name;
    /**
     * Local paths of newly saved photos, set only by saveAndShowImage for the side in photoSide.
     */
    String frontImagePath;
    String backImagePath;
    /**
     * 1 means front and 2 means back; saveAndShowImage treats any value other than 1 as the back.
     */
    private int photoSide;
    /**
     * Path of the image being handled: the captured or picked file while the crop question is
     * open, then the saved JPEG.
     */
    String currentImagePath;
    /**
     * Name of the temp file shared by camera capture and crop output. getImageFile(true)
     * regenerates it and saveAndShowImage clears it after a save.
     */
    private String tempFileName;

    /**
     * Kept so that isAppInForeground can cancel a still-pending submit before it sends a new one.
     */
    private com.android.volley.Request<?> submitRequest;
    /**
     * Pairs showLoading2 with hideLoading2 so the dialog is neither stacked nor dismissed when it
     * was never shown.
     */
    private boolean loadingShown;
    /**
     * Set after the modify page opens, so that onResume refetches certify info once on return and
     * then clears the flag.
     */
    private boolean refreshOnResume;

    private final String mimeTypeImage = "image/*";
    private final String tempLogoName = "lp_temp_IDCARD_logo.jpg";
    private final String logoDirName = "lp_IDCARD_logos";
    private final String logoPrefix = "_IDCARD_logo_";
    public final int jpegQuality = 90;
    public int maxImageSize = 800;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on these three values.
     */
    private final int requestCamera = 1;
    private final int requestGallery = 2;
    private final int requestCrop = 4;

    /**
     * Read by isAppInForeground as index 0 for the front image and index 1 for the back, so it
     * must hold at least two entries by then.
     */
    List<String> imagePaths = null;

    /**
     * Packs the identity fields into extras whose keys match loadIntentExtras. The two path
     * arguments are stored under the photo-URL keys, so they are treated as photos already on the
     * server.
     */
    public static void start(Context context,
                              String name,
                              String idNumber,
                              boolean isBindBankcard,
                              String modifyUrl,
                              String frontImagePath,
                              String backImagePath) {
        Bundle data = new Bundle();
        data.putString("_id_number", idNumber);
        data.putString("_name", name);
        data.putBoolean("_is_bind_bankcard", isBindBankcard);
        data.putString("_modify_url", modifyUrl);
        data.putString("_photo_url", frontImagePath);
        data.putString("_photo_back_url", backImagePath);
        ActivityLauncher.start(context, IdAuthenticationStep1Activity.class, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are bound, so that a camera or crop result delivered after
        // recreation still finds its temp file and its side.
        if (savedInstanceState != null) {
            tempFileName = savedInstanceState.getString("_temp_file_name");
            photoSide = savedInstanceState.getInt("_photo_side");
        }
        setContentView(R.layout.page_id_authentication_setp1);
        setTitleText((CharSequence) "实名认证");
        bindViews();
        loadIntentExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("_temp_file_name", tempFileName);
        outState.putInt("_photo_side", photoSide);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            loadCertifyStatus();
            refreshOnResume = false;
        }
    }

    private void loadIntentExtras() {
        idNumber = getIntent().getStringExtra("_id_number");
        name = getIntent().getStringExtra("_name");
        bindBankcard = getIntent().getBooleanExtra("_is_bind_bankcard", false);
        modifyUrl = getIntent().getStringExtra("_modify_url");
        photoUrl = getIntent().getStringExtra("_photo_url");
        photoBackUrl = getIntent().getStringExtra("_photo_back_url");

        // Both values must be present to skip the network fetch; for example, a null name with a
        // valid number still calls loadCertifyStatus.
        if (!TextUtils.isEmpty(idNumber) && !TextUtils.isEmpty(name)) {
            showIdentityInfo();
        } else {
            loadCertifyStatus();
        }
        findViewById(R.id.modifyLayout).setVisibility(bindBankcard ? View.GONE : View.VISIBLE);
    }

    private void loadCertifyStatus() {
        showLoading();
        AssistantApi.fetchUserCertifyInfo(context, false, new IdAuthStep1Callback(this, context));
    }

    /**
     * Every clickable view is routed to onClick, which tells them apart by view ID.
     */
    private void bindViews() {
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.textName);
        idNumberText = (TextView) findViewById(R.id.textIdNumber);
        modifyView = findViewById(R.id.textModify);
        modifyView.setOnClickListener(this);
        uploadFrontView = findViewById(R.id.viewUploadFront);
        uploadFrontView.setOnClickListener(this);
        frontImageView = (LPNetworkImageView) findViewById(R.id.imgUploadFront);
        addHintFrontView = findViewById(R.id.viewAddHintFront);
        uploadBackView = findViewById(R.id.viewUploadBack);
        uploadBackView.setOnClickListener(this);
        backImageView = (LPNetworkImageView) findViewById(R.id.imgUploadBack);
        addHintBackView = findViewById(R.id.viewAddHintBack);

        exampleFrontView = findViewById(R.id.imgIDcardExampleFront);
        exampleFrontView.setOnClickListener(this);
        exampleBackView = findViewById(R.id.imgIDcardExampleBack);
        exampleBackView.setOnClickListener(this);
    }

    /**
     * Fills the labels from the fields and loads any existing server photos through their resource
     * URLs; a side with no photo URL keeps its add hint visible.
     */
    final void showIdentityInfo() {
        nameText.setText("姓名: " + name);
        idNumberText.setText("身份证: " + idNumber);
        if (!TextUtils.isEmpty(photoUrl)) {
            frontImageView.setImageUrl(ServerConfig.toResourceUrl(photoUrl));
            addHintFrontView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(photoBackUrl)) {
            backImageView.setImageUrl(ServerConfig.toResourceUrl(photoBackUrl));
            addHintBackView.setVisibility(View.GONE);
        }
        findViewById(R.id.modifyLayout).setVisibility(bindBankcard ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == submitButton.getId()) {
            // Each side needs either a server photo or a new local file. For example, photoUrl set
            // but both photoBackUrl and backImagePath empty fails the back check and shows the
            // toast.
            if (!(!TextUtils.isEmpty(photoUrl) || !TextUtils.isEmpty(frontImagePath)) ||
                    !(!TextUtils.isEmpty(photoBackUrl) || !TextUtils.isEmpty(backImagePath))) {
                showToastText("请添加身份证正反面照片");
                return;
            }
            String title = null;
            String content;
            // When the real name differs from the current nickname, the dialog warns that the
            // nickname will change and has no title; otherwise it shows a titled plain
            // confirmation.
            if (!name.equals(LPApplicationLike.getNickName())) {
                content = "实名认证后昵称将改为真实姓名，确认后我们将进行审核";
            } else {
                title = "确认提交？";
                content = "请上传真实的身份信息，确认后我们将进行审核";
            }
            new DialogUtils.DialogBuilder(context)
                    .setTitle(title)
                    .setContent(content)
                    .setLeftText("取消")
                    .setRightText("提交")
                    .setListener(new IdAuthDialogConfirmListener(this))
                    .build()
                    .show();
        } else if (v.getId() == modifyView.getId()) {
            if (!TextUtils.isEmpty(modifyUrl)) {
                // Marks the modify page as open in shared app state and flags a refetch for when
                // this activity resumes.
                AppState.getInstance().modifyPageOpened = true;
                WebViewActivity.open(context, null, ServerConfig.appendNoNavParam(ServerConfig.toWapUrl(modifyUrl)), false);
                refreshOnResume = true;
            }
        } else if (v.getId() == uploadFrontView.getId()) {
            // photoSide must be set before the picker opens, because the later results read it to
            // decide which side receives the image.
            photoSide = 1;
            showPickerDialog();
        } else if (v.getId() == uploadBackView.getId()) {
            photoSide = 2;
            showPickerDialog();
        } else if (v.getId() == exampleFrontView.getId()) {
            ArrayList<String> imageLinks = new ArrayList<>();
            // The viewer is given one empty link at index 0 together with the bundled example
            // drawable.
            imageLinks.add("");
            ViewImageActivity.openWithDefault(this, imageLinks, 0, R.drawable.icon_idcard_example);
        } else if (v.getId() == exampleBackView.getId()) {
            ArrayList<String> imageLinks = new ArrayList<>();
            imageLinks.add("");
            ViewImageActivity.openWithDefault(this, imageLinks, 0, R.drawable.icon_idcard_example_back);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        loadCertifyStatus();
    }

    /**
     * Offers "take photo" and "album"; the choice goes to PhotoChoiceListener, which is given this
     * activity.
     */
    private void showPickerDialog() {
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(IdAuthenticationStep1Activity.this, 1);
        builder.setItems(new String[]{
                        getString(R.string.take_photo),
                        getString(R.string.album)
                })
                .setCancelText(R.string.btn_cancel)
                .setListener(new PhotoChoiceListener(this));
        builder.build().show();
    }

    /**
     * The camera writes into a freshly named temp file, and onActivityResult reads it back with
     * getImageFile(false).
     */
    final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getImageFile(true)));
        startActivityForResult(intent, requestCamera);
    }

    /**
     * With fresh=true, a new UUID-prefixed name is generated and any existing file with that name
     * is deleted. With fresh=false, the current tempFileName is reused, which is how camera and
     * crop results are located after launch.
     */
    private File getImageFile(boolean fresh) {
        File result;
        File logoDir = FileUtils.getTempDir(getApplicationContext());
        if (fresh) {
            tempFileName = UUID.randomUUID().toString() + tempLogoName;
        }
        result = new File(logoDir, tempFileName);
        if (result.exists() && fresh) {
            result.delete();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK, such as a cancelled capture, are ignored and leave the current
        // images in place.
        if (resultCode == Activity.RESULT_OK) {
            File resultFile = null;
            if (requestCode == requestCamera) {
                resultFile = getImageFile(false);
            } else if (requestCode == requestGallery) {
                // The gallery URI is resolved to a file; a null intent or URI leaves resultFile
                // null, so no dialog appears.
                if (data != null && data.getData() != null) {
                    resultFile = FileUtils.getFileFromUri(getApplicationContext(), data.getData());
                }
            } else if (requestCode == requestCrop) {
                // Crop output is in the temp file named just before the crop started. It is
                // decoded with a 1280 argument and the degree read from the file, then saved
                // directly without asking about a crop again.
                File processed = getImageFile(false);
                saveAndShowImage(ImageSaver.readDegree(processed.getPath()),
                        ImageSaver.decodeFile(processed, 1280));
                return;
            }
            if (resultFile != null) {
                // The path is kept so that the crop dialog's listener can either crop it or use it
                // as it is.
                currentImagePath = resultFile.getPath();
                new DialogUtils.DialogBuilder(context)
                        .setContent("需要裁剪图片吗？")
                        .setLeftText("不用了")
                        .setRightText("裁剪")
                        .setListener(new IdAuthImageDialogListener(this))
                        .build().show();
            }
        }
    }

    /**
     * Requests the system crop action with a 16:9 aspect and 1280x720 output. The output is
     * written to a new temp file rather than returned in the intent, and an empty path does
     * nothing.
     */
    void startCrop(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            Uri uri = Uri.fromFile(new File(path));
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);
            intent.putExtra("outputX", 1280);
            intent.putExtra("outputY", 720);
            intent.putExtra("return-data", false);

            Uri imgUri = Uri.fromFile(getImageFile(true));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

            startActivityForResult(intent, requestCrop);
        }
    }

    /**
     * Saves the bitmap as a quality-90 JPEG into a file in the logo subdirectory whose name
     * carries the current time, then recycles the bitmap, so callers must not use it afterwards.
     */
    void saveAndShowImage(int rotation, Bitmap photo) {
        File logo = new File(FileUtils.getSubDir(getApplicationContext(), logoDirName),
                logoPrefix + System.currentTimeMillis() + ".jpg");
        ImageSaver.saveBitmap(photo, jpegQuality, 1280, rotation, logo);

        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
        }

        if (photoSide == 1) {
            addHintFrontView.setVisibility(View.GONE);
        } else {
            addHintBackView.setVisibility(View.GONE);
        }

        // The view is loaded from the saved file rather than the recycled bitmap, and the target
        // view is chosen by the current side.
        Glide.with(this)
                .load("file://" + logo.getPath())
                .asBitmap()
                .placeholder(R.color.unit_color_loadimv_main)
                .into(photoSide == 1 ? frontImageView : backImageView);

        currentImagePath = logo.getPath();
        if (photoSide == 1) {
            frontImagePath = currentImagePath;
        } else {
            backImagePath = currentImagePath;
        }
        // Clearing the name keeps a later getImageFile(false) from pointing at the temp file that
        // has just been consumed.
        tempFileName = "";
    }

    /**
     * Shows the loading dialog and runs ImageUploadTask on a new thread, so the upload does not
     * block the UI thread.
     */
    void uploadImages(List<String> paths) {
        // 只新选了一张且正面未重新选择时，正面沿用已有的照片地址
        if (paths.size() == 1 && TextUtils.isEmpty(frontImagePath)) {
            imagePaths.add(photoUrl);
        }
        showLoading2();
        ImageUploadTask task = new ImageUploadTask(this, paths);
        new Thread(task).start();
    }

    /**
     * Submits the identity form: it cancels any pending submit, shows the loading dialog and posts
     * the name, ID number and both image locations to the certify-submit endpoint. A JSON error is
     * only logged, and the request is still sent.
     */
    protected void isAppInForeground() {
        if (submitRequest != null && !submitRequest.isCanceled()) {
            submitRequest.cancel();
        }
        showLoading2();
        String url = ServerConfig.toApiUrl("/ass/user/userCertifySubmit.json");
        JSONObject params = new JSONObject();
        try {
            params.put("contacts", name);
            params.put("identity", idNumber);
            params.put("identityImg", imagePaths.get(0));
            params.put("identityImgBack", imagePaths.get(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitRequest = HttpClient.request(url, params, new IdAuthSubmitCallback(this, context), true, false, true);
    }

    /**
     * Shows the dialog only when it is not already up; hideLoading2 resets the flag.
     */
    private void showLoading2() {
        if (!loadingShown) {
            LoadingDialog.show(context, null, null);
            loadingShown = true;
        }
    }

    final void hideLoading2() {
        if (loadingShown) {
            LoadingDialog.dismiss();
            loadingShown = false;
        }
    }

    /**
     * A grant for any request code opens the camera.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        launchCamera();
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    /**
     * Opens the permission settings prompt for the same request code.
     */
    @Override
    public void onPermissionRationale(int requestCode) {
        PermissionManager.getInstance().showPermissionSettings(context, requestCode);
    }
}
