/*
 * Shows and edits the signed-in user's profile and card. onCreate takes both objects from the
 * application singleton and then does one of two things: it renders them at once, or, for an
 * unverified user, fetches user info through AssistantApi. onClick opens an editor activity,
 * dialog or share sheet for each row. For request codes 3, 5, 6 and 101, onActivityResult re-reads
 * both objects and calls refreshViews(true), which also sets the AppState changed flags. A new
 * avatar goes from the camera or another picker through cropImage, or through compressImage when
 * no crop activity exists, then on to uploadHeadImage and HeadUploadThread. onDestroy cancels
 * pending work and reports a completeness change.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsaza.network.Cancellable;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.LPItemArrowRightView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountInfoActivity extends BaseActivity implements PermissionManager.PermissionCallback {

    public MyAccountInfoActivity() {
        handler = new AvatarHandler(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyAccountInfoActivity.class);
        context.startActivity(intent);
    }

    LPNetworkRoundedImageView headIconView;
    private LPNetworkRoundedImageView shopIconView;
    private TextView shopNameView;
    Handler handler;
    HeadUploadThread uploadThread;

    UserProfile2 userInfo;
    UserCard cardInfo;
    /**
     * Completeness at open time, set only for verified users in onCreate; onDestroy compares it
     * with the current completeness to decide whether to report.
     */
    int initialStatus;

    private com.android.volley.Request<?> loadRequest;
    View toastView;

    /**
     * Kept so onDestroy can remove the pending hide task from the tip view's queue.
     */
    Runnable hideToastTask;
    /**
     * Output file handed to the crop activity. Request 4 in onActivityResult reads it back, and
     * null there means no crop was started in this instance.
     */
    private File headTempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_my_account_info);
        userInfo = LPApplicationLike.getInstance().getUserInfo();
        cardInfo = LPApplicationLike.getInstance().getCardInfo();
        setTitleTextById(R.string.page_account_info);
        initViews();
        // Verified users are drawn from cached data right away. Otherwise the fetch result goes to
        // AccountInfoCallback, and loadRequest is kept so onDestroy can cancel it.
        if (userInfo.isVerified()) {
            initialStatus = cardInfo.getCompleteness();
            refreshViews(false);
            // The tip shows only when completeness is at most 99, e.g. 80 shows it and 100 does
            // not.
            if (initialStatus <= 99) {
                showToast();
            }
        } else {
            loadRequest = AssistantApi.fetchUserInfo(context, true,
                    new AccountInfoCallback(this, context));
        }
    }

    /**
     * Makes the tip visible and queues ToastHideTask on the tip view itself, 3000 ms later.
     */
    final void showToast() {
        toastView.setVisibility(View.VISIBLE);
        hideToastTask = new ToastHideTask(this);
        toastView.postDelayed(hideToastTask, 3000);
    }

    /**
     * Binds every row and sends its clicks to onClick. It must run before refreshViews, which
     * writes into these fields without null checks.
     */
    private void initViews() {
        headIconButton = findViewById(R.id.head_icon_btn);
        nicknameItem = (LPItemArrowRightView) findViewById(R.id.modify_nickname);
        genderItem = (LPItemArrowRightView) findViewById(R.id.setGenderLayout);
        qrCodeView = findViewById(R.id.qr_code);
        headIconButton.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);

        areaItem = (LPItemArrowRightView) findViewById(R.id.setAreaLayout);
        areaItem.setOnClickListener(this);

        headIconView = (LPNetworkRoundedImageView) findViewById(R.id.head_icon);
        shopIconView = (LPNetworkRoundedImageView) findViewById(R.id.showShopIcon);

        shualianItem = (LPItemArrowRightView) findViewById(R.id.shualianLayout);
        classificationItem = (LPItemArrowRightView) findViewById(R.id.classificationLayout);
        companyItem = (LPItemArrowRightView) findViewById(R.id.companyLayout);
        addressItem = (LPItemArrowRightView) findViewById(R.id.setAddressLayout);
        postItem = (LPItemArrowRightView) findViewById(R.id.postLayout);
        phoneItem = (LPItemArrowRightView) findViewById(R.id.phoneLayout);
        givenAndNeedItem = (LPItemArrowRightView) findViewById(R.id.givenAndNeedLayout);
        hometownItem = (LPItemArrowRightView) findViewById(R.id.setHomeTownLayout);
        careerPathItem = (LPItemArrowRightView) findViewById(R.id.careerPathLayout);
        educationItem = (LPItemArrowRightView) findViewById(R.id.educationLayout);
        findViewById(R.id.shopLayout).setOnClickListener(this);
        classificationItem.setOnClickListener(this);
        companyItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        postItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        givenAndNeedItem.setOnClickListener(this);
        hometownItem.setOnClickListener(this);
        careerPathItem.setOnClickListener(this);
        educationItem.setOnClickListener(this);
        findViewById(R.id.view_card_layout).setOnClickListener(this);
        findViewById(R.id.send_card_layout).setOnClickListener(this);
        shopNameView = (TextView) findViewById(R.id.textMyshop);
        toastView = findViewById(R.id.toastView);
        // The tip starts hidden; only showToast reveals it.
        toastView.setVisibility(View.GONE);
        headIconView.setDefaultDrawableRes(R.drawable.default_profile);
        headIconView.setDontLoadSameUrl(true);
    }

    /**
     * Copies userInfo and cardInfo fields into each row's secondary text, putting a placeholder in
     * place of empty values. With reload true it also sets the AppState changed flags.
     */
    void refreshViews(boolean reload) {

        headIconView.setImageUrl(userInfo.getPinyin());

        String nickname = userInfo.getHeadImage();

        nicknameItem.setSecTitleText(TextUtils.isEmpty(nickname) ? "未填写" : nickname);

        // Source types 1 and 2 lock the name and gender rows; onClick refuses edits with a message
        // for the same two values.
        if (userInfo.getSourceType() != 1 && userInfo.getSourceType() != 2) {
            nicknameItem.setItemEnable(true);
            genderItem.setItemEnable(true);
        } else {
            nicknameItem.setItemEnable(false);
            genderItem.setItemEnable(false);
        }
        // Gender 2 and 1 get their labels; any other value, e.g. 0, shows the prompt text.
        int gender = userInfo.getGender();
        if (gender == 2)
            genderItem.setSecTitleText("女");
        else if (gender == 1)
            genderItem.setSecTitleText("男");
        else
            genderItem.setSecTitleText("请选择");

        String area = cardInfo.getShopAddress();

        areaItem.setSecTitleText(TextUtils.isEmpty(area) ? "请选择" : area);

        String address = cardInfo.getRemark();

        addressItem.setSecTitleText(TextUtils.isEmpty(address) ? "请选择" : address);

        shualianItem.setSecTitleText(TextUtils.isEmpty(cardInfo.getQq()) ? "未填写" : cardInfo
                .getQq());

        List<Item> shopList = userInfo == null ? new ArrayList<Item>() : userInfo.getAlbums();

        int shopType = cardInfo.getShopType();
        // These default Items keep the name lookups below working when the list has no entry of a
        // kind. Later entries of the same kind overwrite earlier ones.
        Item shop = new Item();
        Item branch = new Item();// 分公司
        // branch type 1 is the head company, any other entry is taken as the branch
        for (Item item : shopList) {
            if (item.getBranchType() == 1) {
                shop = item;
            } else {
                branch = item;
            }
        }
        // Shop type 1 shows the head company name and 2 shows the branch display name, falling
        // back to the head company. Type 3 adds the site suffix and 4 shows the raw URL. Other
        // values leave the text unchanged. Example: type 2, empty branch name and head name "A"
        // shows "A" with the head-company suffix.
        if (shopType == 1) {
            shopNameView.setText(TextUtils.isEmpty(shop.getName()) ? "" : shop.getName() + "(总公司)");
        } else if (shopType == 2) {// 分公司
            shopNameView
                    .setText(TextUtils.isEmpty(branch.getDisplayName()) ? TextUtils.isEmpty(shop
                            .getName()) ? "" : shop.getName() + "(总公司)" : branch.getDisplayName()
                            + "(分公司)");
        } else if (shopType == 3) {
            shopNameView.setText(TextUtils.isEmpty(shop.getName()) ? "" : shop.getName() + "(官网)");
        } else if (shopType == 4) {// url
            shopNameView.setText(cardInfo.getShopUrl());
        }

        classificationItem
                .setSecTitleText(TextUtils.isEmpty(cardInfo.getSchool()) ? "请选择" : cardInfo
                        .getSchool());
        companyItem.setSecTitleText(TextUtils.isEmpty(cardInfo.getCompanyName()) ? "未填写"
                : cardInfo.getCompanyName());
        postItem.setSecTitleText(TextUtils.isEmpty(cardInfo.getPosition()) ? "未填写" : cardInfo
                .getPosition());
        phoneItem.setSecTitleText(TextUtils.isEmpty(cardInfo.getPhone()) ? "未填写" : cardInfo
                .getPhone());
        // The placeholder shows only when both fields are empty; otherwise a single space is
        // shown, not the values.
        givenAndNeedItem.setSecTitleText(TextUtils.isEmpty(cardInfo.getAddress())
                && TextUtils.isEmpty(cardInfo.getEmail()) ? "未填写" : " ");
        hometownItem.setSecTitleText(TextUtils.isEmpty(cardInfo.getBio()) ? "请选择" : cardInfo
                .getBio());
        List experiences = cardInfo.getExperiences();
        // Lists show as a count, e.g. 3 entries gives "3条"; null or empty shows the placeholder.
        careerPathItem.setSecTitleText(experiences != null && experiences.size() > 0 ? experiences
                .size() + "条" : "未填写");
        List educations = cardInfo.getEducations();
        educationItem.setSecTitleText(educations != null && educations.size() > 0 ? educations
                .size() + "条" : "未填写");

        if (reload) {// 标记用户信息和名片信息已变更
            AppState.getInstance().userInfoChanged = true;
            AppState.getInstance().cardInfoChanged = true;
        }
        // An empty district shows the bundled default logo; otherwise the value is turned into a
        // resource URL.
        if (TextUtils.isEmpty(cardInfo.getDistrict())) {
            shopIconView.setImageResource(R.drawable.icon_default_shop_logo_usercard);
        } else {
            shopIconView.setImageUrl(ServerConfig.toResourceUrl(cardInfo.getDistrict()));
        }
    }

    /**
     * Preselects the current choice: gender 1 maps to index 0, 2 to index 1, and anything else to
     * -1, meaning no selection. The listener receives that starting index.
     */
    private void showGenderDialog() {
        String title = "性别";
        String[] items = new String[] { "男", "女" };
        int selection = -1;
        if (userInfo.getGender() == 1) {
            selection = 0;
        } else if (userInfo.getGender() == 2) {
            selection = 1;
        }
        MenuDialogUtils.showMenuDialog(this, title, items, selection,
                new GenderSelectListener(this, selection)).show();
    }

    /**
     * Posts {"user":{"sex":which}}, and ProfileSaveCallback receives the chosen value. A
     * JSONException only logs, and no request is sent.
     */
    final void updateSex(int which) {
        String url = ServerConfig.toApiUrl("/ass/user/update.json");
        JSONObject params = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put("sex", which);
            params.put("user", json);
            HttpClient.request(url, params, new ProfileSaveCallback(this, this, which), true, true,
                    true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uploads the completeness percent only when the card is at 100 and
        // AppState.completionStatus is 1.
        if (cardInfo.getCompleteness() == 100 && AppState.getInstance().completionStatus == 1) {
            AssistantApi.uploadUserPercent(context);
        }
        if (AppState.getInstance().pendingRefresh) {
            // The flag is cleared after redrawing, so each time it is set causes exactly one
            // refresh.
            refreshViews(false);
            AppState.getInstance().pendingRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toastView.setVisibility(View.GONE);
        // Removes the queued hide task so it cannot run on a destroyed screen.
        toastView.removeCallbacks(hideToastTask);
        if (loadRequest != null && !loadRequest.isCanceled())
            loadRequest.cancel();
        // Reports completion only when the value moved since onCreate, e.g. opened at 80 and now
        // 90.
        if (initialStatus != cardInfo.getCompleteness()) {
            AssistantApi.uploadProfileCompletion(context);
        }
        if (uploadThread != null) {
            // Clears the thread's activity reference, so a thread that has not reached run yet
            // skips the upload.
            uploadThread.cancel();
        }
    }

    private LPItemArrowRightView nicknameItem;
    private LPItemArrowRightView genderItem;
    private LPItemArrowRightView shualianItem;
    private LPItemArrowRightView classificationItem;
    private LPItemArrowRightView companyItem;
    private LPItemArrowRightView areaItem;
    private LPItemArrowRightView addressItem;
    private LPItemArrowRightView postItem;
    private LPItemArrowRightView phoneItem;
    private LPItemArrowRightView givenAndNeedItem;
    private LPItemArrowRightView hometownItem;
    private LPItemArrowRightView careerPathItem;
    private LPItemArrowRightView educationItem;

    private View headIconButton;
    private View qrCodeView;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == headIconButton.getId()) {
            showPhotoDialog();
        } else if (id == nicknameItem.getId()) {
            if (userInfo.getSourceType() == 1) {
                showToastText("你已通过实名认证，姓名不可更改");
            } else if (userInfo.getSourceType() == 2) {
                showToastText("实名审核中，姓名暂不可更改");
            } else {
                ModifyPersonalInfoActivity.start(this, 1);
            }
        } else if (id == qrCodeView.getId()) {
            ActivityLauncher.start(this, MyQRCodeActivity.class);
        } else if (id == R.id.setGenderLayout) {
            if (userInfo.getSourceType() == 1) {
                showToastText("你已通过实名认证，性别不可更改");
            } else if (userInfo.getSourceType() == 2) {
                showToastText("实名审核中，性别暂不可更改");
            } else {
                showGenderDialog();
            }

        } else if (id == R.id.setAreaLayout) {
            SelectAreaActivity.startForResult(this, "area", 2, 104);
        } else if (id == R.id.shopLayout) {
            ActivityLauncher.startForResult(this, ModifyPersonalInfoShopActivity.class, null, 6);
        } else if (id == R.id.classificationLayout) {
            ActivityLauncher.startForResult(this, ClassificationSettingActivity.class, null, 5);
        } else if (id == R.id.setAddressLayout) {
            // Passes the stored coordinates from getBalance and getRating with the current address
            // text; the result comes back under request code 3.
            Intent intent = new Intent(this, LocateShopAddressActivity.class);
            intent.putExtra("address_latitude", cardInfo.getBalance());
            intent.putExtra("address_longitude", cardInfo.getRating());
            intent.putExtra("shop_address", cardInfo.getRemark());
            intent.putExtra("type", 2);
            startActivityForResult(intent, 3);
        } else if (id == R.id.companyLayout) {
            // Level 2 refuses edits for good, and level -1 asks the user to retry later; any other
            // level opens the company editor.
            if (userInfo.getLevel() == 2) {
                showToastText("你已通过店铺认证，所在公司不可更改");
            } else if (userInfo.getLevel() == -1) {
                showToastText("信息未加载完全，请稍后再试");
            } else {
                ModifyPersonalInfoActivity.start(this, 3);
            }
        } else if (id == R.id.postLayout) {
            ModifyPersonalInfoActivity.start(this, 4);
        } else if (id == R.id.phoneLayout) {
            ModifyPersonalInfoActivity.start(this, 5);
        } else if (id == R.id.givenAndNeedLayout) {
            ModifyPersonalInfoActivity.start(this, 9);
        } else if (id == R.id.view_card_layout) {
            UserCardActivity.openWithBottomOption(context, userInfo.getUserName(), false, false, false, true);
        } else if (id == R.id.send_card_layout) {
            showShareDialog();
        } else if (id == R.id.setHomeTownLayout) {
            SelectAreaActivity.startForResult(this, "hometown", 2, 101);
        } else if (id == R.id.careerPathLayout) {
            UserEducationAndEnterpriseActivity.start(this, "careerPath_info");
        } else if (id == R.id.educationLayout) {
            UserEducationAndEnterpriseActivity.start(this, "education_info");
        }
    }

    /*
     * 显示分享对话框
     */
    private void showShareDialog() {
        // Builds four share targets shown in one row of four columns; AvatarShareListener handles
        // the choice.
        ArrayList<ShareGridAdapter.ShareItem> mShareItems;

        mShareItems = new ArrayList<ShareGridAdapter.ShareItem>();
        mShareItems.add(new ShareGridAdapter.ShareItem("微信好友", R.drawable.share_to_wechat_friends));
        mShareItems.add(new ShareGridAdapter.ShareItem("朋友圈", R.drawable.share_to_wechat_friends_circle));
        mShareItems.add(new ShareGridAdapter.ShareItem("刷脸好友", R.drawable.share_to_shualian_friends));
        mShareItems.add(new ShareGridAdapter.ShareItem("复制链接", R.drawable.share_for_copy_link));
        ShareGridAdapter adapter = new ShareGridAdapter(mShareItems);
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(context, 2);
        builder.setAdapter(adapter)
                .setColumnCount(4)
                .setTitle("分享到").setCancelText(R.string.btn_cancel)
                .setListener(new AvatarShareListener(this));
        builder.build().show();
    }
    
    private void showPhotoDialog() {
        // Offers the camera and album items; AvatarPickListener handles the choice.
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 1);
        builder.setItems(new String[] { getString(R.string.take_photo), getString(R.string.album) })
                .setCancelText(R.string.btn_cancel).setListener(new AvatarPickListener(this));
        builder.build().show();
    }

    /**
     * The camera writes to a fixed temp file name. onActivityResult rebuilds the same path for
     * request 1, so the name must match in both places.
     */
    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filePath = FileUtils.getTempDir(getApplicationContext()).getPath();
        File tmpfile = new File(filePath, "lp_temp_head.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpfile));
        startActivityForResult(intent, 1);
    }

    /**
     * Asks a crop activity for a square size by size image written to a new timestamped file, with
     * the result under request code 4. If no crop activity exists, requests 1 and 2 fall back to
     * compressImage with the same size; other codes do nothing.
     */
    private void cropImage(Uri uri, int size, int requestCode) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("return-data", false);
            String filePath = FileUtils.getDirPath(getApplicationContext(), "lp_head_images");
            headTempFile = new File(filePath, "head_images_" + System.currentTimeMillis() + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headTempFile));
            startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {
            // no crop activity: compress the picked image directly
            switch (requestCode) {
                case 1:
                case 2:
                    compressImage(uri, size);
                    return;
            }
        }
    }

    /**
     * Decodes and scales the picked image to size, then reads the rotation from the original file.
     * It saves a new timestamped file with arguments 70 and 800, as the crop path does, and
     * uploads it as a file URL. A missing or empty file only shows the failure message.
     */
    private void compressImage(Uri uri, int size) {
        File imageFile = FileUtils.getFileFromUri(this, uri);
        if (imageFile == null || imageFile.length() == 0) {
            showToastText("图片裁剪失败，请稍后再试");
            return;
        }

        Bitmap rawBitmap = ImageSaver.decodeFile(imageFile, size);
        Bitmap bitmap = ImageSaver.scaleBitmap(rawBitmap, size);

        // Stops the bitmap that is about to be saved from being recycled when scaleBitmap returns
        // its own input.
        if (rawBitmap != null && !rawBitmap.isRecycled() && rawBitmap != bitmap) {
            rawBitmap.recycle();
        }

        int degree = ImageSaver.readDegree(imageFile.getPath());
        String filePath = FileUtils.getDirPath(getApplicationContext(), "lp_head_images");
        File file = new File(filePath, "head_images_" + System.currentTimeMillis() + ".jpg");
        ImageSaver.saveBitmap(bitmap, 70, 800, degree, file);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        GoodsDetail.GoodImage goodsImage = new GoodsDetail.GoodImage();
        goodsImage.url = FileUtils.toFileUrl(file.getPath());
        uploadHeadImage(goodsImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Activity.RESULT_CANCELED)
            return;
        else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String filePath = FileUtils.getTempDir(getApplicationContext()).getPath();
                File tmpfile = new File(filePath, "lp_temp_head.jpg");
                Uri uri = Uri.fromFile(tmpfile);
                cropImage(uri, 640, requestCode);
            } else if (requestCode == 2) {
                Uri uri = data.getData();
                cropImage(uri, 640, requestCode);
            } else if (requestCode == 4) {

                if (headTempFile == null) {
                    showToastText("图片裁剪失败，请稍后再试");
                    return;
                }
                int degree = ImageSaver.readDegree(headTempFile.getPath());
                String filePath = FileUtils.getDirPath(getApplicationContext(),
                        "lp_head_images");
                File file = new File(filePath, "head_images_" + System.currentTimeMillis() + ".jpg");
                try {
                    // The stream is closed in finally even if decoding throws. A missing file ends
                    // in the catch with only a log and no upload.
                    InputStream in = getContentResolver().openInputStream(Uri.fromFile(headTempFile));
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    ImageSaver.saveBitmap(bitmap, 70, 800, degree, file);
                    GoodsDetail.GoodImage goodsImage = new GoodsDetail.GoodImage();
                    goodsImage.url = FileUtils.toFileUrl(file.getPath());
                    uploadHeadImage(goodsImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {
                userInfo = LPApplicationLike.getInstance().getUserInfo();
                cardInfo = LPApplicationLike.getInstance().getCardInfo();
                refreshViews(true);
            } else if (requestCode == 101) {
                userInfo = LPApplicationLike.getInstance().getUserInfo();
                cardInfo = LPApplicationLike.getInstance().getCardInfo();
                refreshViews(true);
            } else if (requestCode == 5) {
                userInfo = LPApplicationLike.getInstance().getUserInfo();
                cardInfo = LPApplicationLike.getInstance().getCardInfo();
                refreshViews(true);
            } else if (requestCode == 6) {
                userInfo = LPApplicationLike.getInstance().getUserInfo();
                cardInfo = LPApplicationLike.getInstance().getCardInfo();
                refreshViews(true);
            } else if (requestCode == 104) {// 所在地区
                // This local cardInfo hides the field, so only the area row changes and the field
                // keeps the older object.
                UserCard cardInfo = LPApplicationLike.getInstance().getCardInfo();
                String kind = cardInfo.getShopAddress();
                areaItem.setSecTitleText(TextUtils.isEmpty(kind) ? "请选择" : kind);
            }
        }
    }

    /**
     * Only local file URLs are uploaded; any other URL is ignored without a message.
     */
    private void uploadHeadImage(GoodsDetail.GoodImage goodsImage) {
        String url = goodsImage.url;
        if (FileUtils.isLocalFile(url)) {
            startUpload(url);
        }
    }

    private void startUpload(String url) {
        // Stored so onDestroy can cancel it, and also given to LoadingDialog as the Cancellable
        // for the loading dialog.
        uploadThread = new HeadUploadThread(this, url);
        uploadThread.start();
        LoadingDialog.show(this, null, uploadThread);
    }

    /**
     * Runs on HeadUploadThread. It turns the file URL back into a local path and posts it to the
     * upload endpoint with the session id added as a ";jsessionid=" path parameter.
     * AccountInfoListener gets the result.
     */
    public void uploadFile(String url) {
        ImageUploader.upload(new File(FileUtils.toLocalPath(url)),
                ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
                        + LPApplicationLike.getSessionId(),
                null, new AccountInfoListener(this));
    }

    /**
     * The volatile field lets a cancel from the UI thread be seen by run. run reads the field
     * once, so a cancel between the check and the call cannot cause a null dereference. Once
     * uploadFile has started, cancel does not stop it.
     */
    static class HeadUploadThread extends Thread implements Cancellable {

        volatile MyAccountInfoActivity activity;
        String filePath;
        boolean cancelled;

        public HeadUploadThread(MyAccountInfoActivity activity, String filePath) {
            this.activity = activity;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            MyAccountInfoActivity current = activity;
            if (current != null) {
                current.uploadFile(filePath);
            }
        }

        @Override
        public void cancel() {
            activity = null;
            cancelled = true;
        }
    }

    /**
     * Posts {"user":{"headimgurl":url}} and hands the image to AvatarUploadCallback. Unlike
     * updateSex, the request is sent even if building the JSON failed.
     */
    void updateHeadImage(GoodsDetail.GoodImage goodsImage) {
        String url = ServerConfig.toApiUrl("/ass/user/update.json");
        JSONObject params = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put("headimgurl", goodsImage.url);
            params.put("user", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, params, new AvatarUploadCallback(this, this, goodsImage), true, false,
                true);
    }

    @Override
    public void onPermissionGranted(int requestType) {
        // Any granted request type starts the camera.
        takePhoto();
    }

    @Override
    public void onPermissionDenied(int requestType) {
    }

    @Override
    public void onPermissionRationale(int requestType) {
        // On the rationale callback, the same request type is asked for again.
        PermissionManager.getInstance().requestPermission(context, requestType);
    }
}
