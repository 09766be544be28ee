/*
 * Collects and submits a shop's certification details: shop name, entity name, business scope,
 * license number and a license photo. Values from the fragment arguments are shown by showShopInfo
 * and read back from the views by collectInput when Next is clicked. After validateInput passes, a
 * newly chosen photo is first uploaded on a worker thread by UploadTask, whose UploadListener
 * stores the returned URL in licenseCopyUrl and then calls submitShop on the UI thread; without a
 * new photo submitShop runs at once. Photos come from the dialog opened by showPhotoDialog and
 * return through onActivityResult, which processes them in saveLicenseBitmap.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.EditShopAuthActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.bestface.view.LPItemArrowRightView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.net.LoadingDialog;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 编辑店铺信息-提交认证信息
 * ShopAuthFragment
 */
public class ShopAuthFragment extends BaseLoadingFragment implements View.OnClickListener {

    /**
     * 编辑店铺信息-提交认证信息
     */
    public static ShopAuthFragment newInstance(int shopType, String shopNo, String shopName, String shopId, String licenseNo,
                                               String scope, String licenseCopyUrl, String shopAuthKey, String entityName) {
        // Packs every value under EditShopAuthActivity's keys so onCreate can read them back;
        // shopAuthKey goes under the protocol URL key and later builds the agreement page address.
        ShopAuthFragment fragment = new ShopAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EditShopAuthActivity.KEY_AUTH_TYPE, shopType);
        bundle.putString(EditShopAuthActivity.KEY_AUTH_SHOP_NO, shopNo);
        bundle.putString(EditShopAuthActivity.KEY_AUTH_SHOP_NAME, shopName);
        bundle.putString(EditShopAuthActivity.KEY_AUTH_ID, shopId);
        bundle.putString(EditShopAuthActivity.KEY_LICENSE_NO, licenseNo);
        bundle.putString(EditShopAuthActivity.KEY_LICENSE_PIC_URL, licenseCopyUrl);
        bundle.putString(EditShopAuthActivity.KEY_BUSINESS_SCOPE, scope);
        bundle.putString(EditShopAuthActivity.KEY_COMPANY_NAME, entityName);
        bundle.putString(EditShopAuthActivity.KEY_PROTOCOL_URL, shopAuthKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays -1 without arguments; 1 relabels the name field as company name, and the value is sent
     * as "type" and read by ShopAuthSubmitCallback.
     */
    int shopType = -1;

    private String shopNo;

    /**
     * Package-private because ShopAuthSubmitCallback reads these after a submit and UploadListener
     * overwrites licenseCopyUrl with the uploaded URL.
     */
    String shopName, entityName, licenseNumber, businessScope, licenseCopyUrl;

    private String shopId;

    private long userId;

    private String shopAuthKey;

    /**
     * Name of the temporary camera file inside the temp dir; saved in onSaveInstanceState so the
     * camera result can still find the file if the fragment is recreated meanwhile.
     */
    private String photoFileName;

    /**
     * Local path of the processed photo; non-empty means the photo must be uploaded before
     * submitting.
     */
    private String licensePicPath;

    /**
     * Keeps showLoading from opening a second loading dialog during one submission; reset on each
     * Next click.
     */
    private boolean loadingShown;

    View rootView;

    private LPItemArrowRightView shopNameItem;

    private EditText shopNameEdit;

    private LPItemArrowRightView licenseNoItem;

    private EditText businessScopeEdit;

    private LPNetworkImageView licensePicView;

    private TextView agreementText;

    private Button nextButton;

    /**
     * Handed to UploadTask, which removes its first entry.
     */
    private List<String> picPaths = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file name written by onSaveInstanceState, as the camera case of
        // onActivityResult rebuilds the file from it.
        if (savedInstanceState != null) {
            photoFileName = savedInstanceState.getString("photoFileName");
        }
        Bundle bundle = getArguments();
        // Bundle.getString with a default returns "" also when the stored value is null, so these
        // fields start non-null when arguments exist.
        if (bundle != null) {
            shopType = bundle.getInt(EditShopAuthActivity.KEY_AUTH_TYPE, -1);
            shopNo = bundle.getString(EditShopAuthActivity.KEY_AUTH_SHOP_NO, "");
            shopName = bundle.getString(EditShopAuthActivity.KEY_AUTH_SHOP_NAME, "");
            shopId = bundle.getString(EditShopAuthActivity.KEY_AUTH_ID, "");
            licenseNumber = bundle.getString(EditShopAuthActivity.KEY_LICENSE_NO, "");
            entityName = bundle.getString(EditShopAuthActivity.KEY_COMPANY_NAME, "");
            licenseCopyUrl = bundle.getString(EditShopAuthActivity.KEY_LICENSE_PIC_URL, "");
            businessScope = bundle.getString(EditShopAuthActivity.KEY_BUSINESS_SCOPE, "");
            shopAuthKey = bundle.getString(EditShopAuthActivity.KEY_PROTOCOL_URL, "");
        }
        userId = LPApplicationLike.getInstance().getUserInfo().getUserId();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFileName", photoFileName);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_auth_step1, container, false);
        initViews(rootView);
        // Needs initViews first, since showShopInfo writes into the views it looks up.
        showShopInfo(shopType, shopName, licenseNumber, businessScope, licenseCopyUrl, entityName);
        return rootView;
    }

    /**
     * 显示商店信息
     */
    public void showShopInfo(int type, String shopNameStr, String licenseNumberStr, String businessScopeStr, String licenseCopyUrlStr, String entityNameStr) {
        shopType = type;
        // Without an existing license URL the camera icon is shown as a placeholder; with one, the
        // server image is loaded and the icon hidden.
        if (TextUtils.isEmpty(licenseCopyUrlStr)) {
            rootView.findViewById(R.id.imvLicenseCamera).setVisibility(View.VISIBLE);
        } else {
            licensePicView.setImageUrl(ServerConfig.toResourceUrl(licenseCopyUrlStr));
            rootView.findViewById(R.id.imvLicenseCamera).setVisibility(View.GONE);
        }

        shopNameItem.setSecTitleText(shopNameStr);
        shopNameItem.setSecInputLength(10);
        licenseNoItem.setSecTitleText(licenseNumberStr);
        shopNameEdit.setText(entityNameStr);
        businessScopeEdit.setText(businessScopeStr);
        // Moves each cursor to the end of the prefilled text; any exception here is ignored so the
        // remaining field still gets filled.
        try {
            shopNameEdit.setSelection(entityNameStr.length());
            businessScopeEdit.setSelection(businessScopeStr.length());
        } catch (Exception e) {
        }
        licenseNoItem.setSecTitleText(licenseNumberStr);
    }

    private void initViews(View rootView) {

        rootView.findViewById(R.id.userForDivider).setVisibility(View.VISIBLE);
        shopNameItem = (LPItemArrowRightView) rootView.findViewById(R.id.layoutShopName);
        // Each text input gets EmojiInputFilter as its key listener.
        shopNameItem.setSecInputKeyListener(new EmojiInputFilter());
        rootView.findViewById(R.id.tvUseForTipDivider).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tvUseForInputDivider).setVisibility(View.GONE);

        licenseNoItem = (LPItemArrowRightView) rootView.findViewById(R.id.layoutLicenseNo);
        licenseNoItem.setSecInputKeyListener(new EmojiInputFilter());
        shopNameEdit = (EditText) rootView.findViewById(R.id.edtShopName);
        shopNameEdit.setKeyListener(new EmojiInputFilter());
        businessScopeEdit = (EditText) rootView.findViewById(R.id.edtBusinessScope);
        businessScopeEdit.setKeyListener(new EmojiInputFilter());
        licensePicView = (LPNetworkImageView) rootView.findViewById(R.id.imvLicensePic);
        licensePicView.setOnClickListener(this);

        agreementText = (TextView) rootView.findViewById(R.id.textGotoAgreement);
        agreementText.setVisibility(View.VISIBLE);
        // The span covers the whole appended text, and LinkMovementMethod is what lets taps reach
        // AgreementSpan.onClick.
        SpannableString s = new SpannableString("商家认证协议");
        s.setSpan(new AgreementSpan(), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.append(s);
        nextButton = (Button) rootView.findViewById(R.id.btnNextStep);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);

        if (shopType == 1) {
            ((TextView) rootView.findViewById(R.id.tvShopName)).setText("公司名称");
            shopNameEdit.setHint("请填写营业执照上的公司名称");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imvLicensePic:
                showPhotoDialog();
                break;
            case R.id.btnNextStep:
                // Cleared so this attempt may show the loading dialog again.
                loadingShown = false;
                collectInput();
                if (validateInput()) {
                    // A new local photo must be uploaded first; otherwise the existing
                    // licenseCopyUrl is submitted as is.
                    if (!TextUtils.isEmpty(licensePicPath)) {
                        picPaths = new ArrayList<>();
                        picPaths.add(licensePicPath);
                        uploadPictures(picPaths);
                    } else {
                        submitShop();
                    }

                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Canceled or failed results are ignored, leaving the current photo in place.
        if (resultCode == Activity.RESULT_OK) {
            File file = null;
            switch (requestCode) {
                case 1: // take from camera
                    // The camera wrote to the file named by photoFileName (see takePhoto), so the
                    // name is reused without creating a new one.
                    file = createPhotoFile(false);
                    break;
                case 2: // take from gallery
                    if (data != null && data.getData() != null) {
                        file = FileUtils.getFileFromUri(getContext(), data.getData());
                    }
                    break;
                // The crop result is also read from the camera file and handled here directly, so
                // it returns instead of falling through.
                case 4: // crop
                    file = createPhotoFile(false);
                    int angle = ImageSaver.readDegree(file.getPath());
                    Bitmap compressedBmp = ImageSaver.decodeFile(file, 1280);
                    saveLicenseBitmap(angle, compressedBmp);
                    return ;
            }
            // file stays null for an unknown request code or a gallery result without a URI.
            if (file != null) {
                String path = file.getPath();
                int angle = ImageSaver.readDegree(path);
                // decodeFile receives 1280 as its size limit, and the rotation from readDegree is
                // passed on to saveLicenseBitmap.
                Bitmap compressedBmp = ImageSaver.decodeFile(new File(path), 1280);
                saveLicenseBitmap(angle, compressedBmp);
            }

        }
    }

    private void saveLicenseBitmap(int angle, Bitmap compressedBmp) {
        // The current time in milliseconds makes each saved file name distinct, e.g.
        // _SHOPAUTH_logo_1234.jpg.
        File profileFile = new File(FileUtils.getSubDir(getContext(), "lp_SHOPAUTH_logos"), "_SHOPAUTH_logo_" + System.currentTimeMillis() + ".jpg");
        ImageSaver.saveBitmap(compressedBmp, 90, 1280, angle, profileFile);
        // The bitmap is not needed after saving because Glide displays the saved file, so it is
        // recycled to free its memory.
        if (null != compressedBmp && !compressedBmp.isRecycled()) {
            compressedBmp.recycle();
        }
        rootView.findViewById(R.id.imvLicenseCamera).setVisibility(View.GONE);
        Glide.with(getActivity())
                .load("file://" + profileFile.getPath())
                .placeholder(R.color.unit_color_loadimv_main).into(licensePicView);
        // licensePicPath marks the photo for upload on the next submit; photoFileName is cleared
        // as the camera file has been processed.
        licensePicPath = profileFile.getPath();
        photoFileName = "";
    }

    private void collectInput() {
        // Copies the current view contents into the fields that validateInput, submitShop and
        // ShopAuthSubmitCallback read.
        shopName = shopNameItem.getSecTitleText();
        entityName = shopNameEdit.getText().toString();
        businessScope = businessScopeEdit.getText().toString();
        licenseNumber = licenseNoItem.getSecTitleText();
    }

    private void showPhotoDialog() {
        // Dialog with take-photo, pick-photo and close buttons; each listener receives the dialog
        // so it can dismiss it.
        final Dialog dialog = new Dialog(getContext(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_shop_auth_demo);
        dialog.findViewById(R.id.takePhoto).setOnClickListener(new TakePhotoClickListener(this, dialog));
        dialog.findViewById(R.id.pickPhoto).setOnClickListener(new PickPhotoClickListener(this, dialog));
        dialog.findViewById(R.id.btnClose).setOnClickListener(new CloseDialogClickListener(this, dialog));
        dialog.show();
    }

    /***
     * 拍照权限回调
     */
    class PermissionResultListener implements PermissionManager.PermissionCallback {

        @Override
        public void onPermissionGranted(int requestCode) {
            // Called once the permission requested by TakePhotoClickListener is granted; a denial
            // does nothing.
            takePhoto();
        }

        @Override
        public void onPermissionDenied(int requestCode) {

        }

        @Override
        public void onPermissionRationale(int requestCode) {
            // Sends the user to the permission settings for the same request code.
            PermissionManager.getInstance().showPermissionSettings(getActivity(), requestCode);

        }
    }


    /**
     * Creates a fresh file name and passes the file as EXTRA_OUTPUT, so the camera app writes the
     * photo there; request code 1 matches the camera case in onActivityResult.
     */
    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createPhotoFile(true)));
        startActivityForResult(intent, 1);
    }

    /**
     * With createNew true, a new name made of a random UUID followed by lp_temp_license_pic.jpg is
     * stored and any file already under it deleted; with false, the file for the remembered name
     * is returned whether or not it exists.
     */
    private File createPhotoFile(boolean createNew) {
        File dir = FileUtils.getTempDir(getContext());
        if (createNew) {
            photoFileName = UUID.randomUUID().toString() + "lp_temp_license_pic.jpg";
        }
        File file = new File(dir, photoFileName);
        if (file.exists() && createNew) file.delete();
        return file;
    }

    /**
     * Builds the request from the fields filled by collectInput; licenseCopyUrl is either the URL
     * passed in or the one UploadListener stored after an upload.
     */
    final void submitShop() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so an empty shopId leaves "id" out
            // of the request.
            jsonObject.put("id", TextUtils.isEmpty(shopId) ? null : shopId);
            jsonObject.put("shopNo", shopNo);
            jsonObject.put("userId", userId);
            jsonObject.put("name", entityName);
            jsonObject.put("shopName", shopName);
            jsonObject.put("businessScope", businessScope);
            jsonObject.put("businessLicense", licenseCopyUrl);
            jsonObject.put("businessLicenseNumber", licenseNumber);
            jsonObject.put("type", shopType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ShopAuthSubmitCallback handles the reply and moves the activity on to the next step.
        AssistantApi.modifyShopCertify(jsonObject, true, new ShopAuthSubmitCallback(this, getActivity()));

    }

    /**
     * Shows the message in a dialog with a single acknowledge button rather than a toast; used for
     * error codes 1019 and 1020.
     */
    void showToast(String message) {
        new DialogUtils.DialogBuilder(getContext())
                .setContent(message)
                .setRightText("知道了")
                .build().show();
    }

    /**
     * Draws the agreement text underlined in the main color, and on tap opens the page built from
     * shopAuthKey in WebViewActivity.
     */
    class AgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.unit_color_main));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            WebViewActivity.open(getActivity(), null, ServerConfig.toWapUrl(shopAuthKey), false);

        }
    }

    /**
     * 提交商家认证信息
     */
    private void uploadPictures(final List<String> localPaths) {

        if (localPaths.size() == 1 && TextUtils.isEmpty(licensePicPath)) {
            picPaths.add(licenseCopyUrl);
        }

        // The loading dialog is shown on the UI thread before the upload starts on a new thread;
        // UploadTask takes its first path from the list.
        showLoading();
        new Thread(new UploadTask(this, localPaths)).start();
    }

    private void showLoading() {
        // Guarded by loadingShown so repeated calls in one submission show only one dialog.
        if (!loadingShown) {
            LoadingDialog.show(getContext(), null, null);
            loadingShown = true;
        }
    }

    /**
     * 验证填写信息
     */
    private boolean validateInput() {
        // Checks run in form order and stop at the first empty value, showing its message; e.g.
        // with all text filled but neither a local photo nor licenseCopyUrl, the photo message is
        // shown and false returned.
        boolean valid = false;
        if (TextUtils.isEmpty(shopName)) {
            showToastText("请输入店铺名称");
        } else if (TextUtils.isEmpty(entityName)) {
            // The missing-name message follows the shop type: company name for type 1, physical
            // store name otherwise.
            if (shopType == 1) {
                showToastText("请输入公司名称");
            } else {
                showToastText("请输入实体店名称");
            }
        } else if (TextUtils.isEmpty(businessScope)) {
            showToastText("请输入经营范围");
        } else if (TextUtils.isEmpty(licenseNumber)) {
            showToastText("请输入营业执照号");
        } else if (TextUtils.isEmpty(licensePicPath) && TextUtils.isEmpty(licenseCopyUrl)) {
            showToastText("请上传营业执照副本照片");
        } else {
            valid = true;
        }
        return valid;
    }
}
