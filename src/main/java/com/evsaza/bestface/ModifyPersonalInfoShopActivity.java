/*
 * Lets the user pick which company entry their card's shop points to: head office, branch,
 * official site, or the custom link typed into the web field. It also sets a shop logo and name,
 * then saves the choice to the server. loadShopData builds the selectable rows from the user's
 * albums and the stored card, and initViews binds them to the list adapter, whose row clicks set
 * shopType and shopId. A new logo goes through camera or album, then crop, then a local file held
 * in pendingLogo. On save, a pending logo is first uploaded on LogoUploadThread; otherwise
 * uploadShopInfo posts the card fields directly.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.network.Cancellable;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.FixedListView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：名片分享页面内容类型选择和Logo设置
 */

public class ModifyPersonalInfoShopActivity extends BaseActivity implements PermissionManager.PermissionCallback {
    /**
     * Album items from the user info; the type 1 item is taken as the head office and another item
     * as the branch.
     */
    private List<Item> list;
    LPNetworkRoundedImageView shopLogoImage;
    private FixedListView shopListView;
    ShopListAdapter shopAdapter;
    private List<ShopBase> shopItems = new ArrayList<ShopBase>();
    /**
     * Rank of the selected entry; the list row whose rank equals it shows the check icon.
     */
    int shopType;
    private String shopUrl;
    /**
     * A custom link (type 4) is only accepted on save if its lowercased text contains this domain.
     */
    private String shopDomain = "www.o2osl.com";
    String httpPrefix = "http://";
    private View tipImageView;
    private View shopLogoLayout;
    EditText shopNameEdit;
    /**
     * Set only when a list row is tapped, so it stays null if the user saves without tapping a
     * row.
     */
    String shopId;
    String shopLogoUrl;
    String headOfficeLogoUrl;
    ImageView selectImage;
    EditText webUrlEdit;
    UserCard cardInfo;
    int logoSyncMode;
    private String shopNameHint;
    private String shopStyle;
    LogoUploadThread uploadThread;

    GoodsDetail.GoodImage pendingLogo;

    /**
     * Sent as isSync whenever the logo differs from the head office logo; starts at 0.
     */
    int syncFlag = 0;

    /**
     * Request codes dispatched in onActivityResult; a camera or album result leads to a crop
     * request, and the crop result produces the logo file.
     */
    private final int requestCamera = 1;// 打开摄像头
    private final int requestAlbum = 2;// 打开相册
    private final int requestCrop = 3;// 展示裁剪
    private final int logoSaveSize = 100;
    /**
     * The crop is asked for a square of this many pixels per side, for example 150 by 150.
     */
    private final int logoCropSize = 150;// Logo裁剪大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports RESULT_CANCELED to the caller unless a later step sets another result.
        this.setResult(Activity.RESULT_CANCELED);
        this.setTitleText("选择公司");
        this.setContentView(R.layout.page_modify_personal_shop_info);

        // Must run before initViews, which reads shopType, shopUrl, shopLogoUrl and shopNameHint
        // to set up the views.
        loadShopData();

        initViews();
    }

    private void loadShopData() {
        cardInfo = LPApplicationLike.getInstance().getCardInfo();
        // The card's region value is used as the shop name hint and its district value as the
        // current logo path.
        shopNameHint = cardInfo.getRegion();
        shopLogoUrl = cardInfo.getDistrict();
        shopStyle = cardInfo.getIndustry();
        list = LPApplicationLike.getInstance().getUserInfo().getAlbums();
        // 获取公司列表

        Item headOfficeItem = new Item();
        Item branchItem = new Item();
        // The type 1 item is the head office and supplies headOfficeLogoUrl; every other item
        // overwrites branchItem, so the last non-type-1 item is taken as the branch. With no type 1
        // item the empty Item created above is used.
        for (Item i : list) {
            if (i.getType() == 1) {
                headOfficeLogoUrl = i.getCode();
                headOfficeItem = i;
                continue;
            }
            branchItem = i;
        }
        // The head office row has rank 1 and takes its name from the head office item's subtitle
        // and its number from its brief.
        ShopBase shopBase = new ShopBase();
        shopBase.setShopName(headOfficeItem.getSubtitle() + "(总公司)");
        shopBase.setShopNo(headOfficeItem.getBrief());
        shopBase.setShopRank(1);
        shopItems.add(shopBase);
        shopType = cardInfo.getShopType();
        // 店面类型：1.总公司 2.分公司 3.官网 4.自定义链接
        shopUrl = cardInfo.getShopUrl();

        // Kept outside the branch check so the fallback below can test whether a branch row was
        // filled in.
        ShopBase shopItem = new ShopBase();
        // The official site row reuses the head office item's subtitle and brief, with rank 3.
        shopBase = new ShopBase();
        shopBase.setShopName(headOfficeItem.getSubtitle() + "(官网)");
        shopBase.setShopNo(headOfficeItem.getBrief());
        shopBase.setShopRank(3);
        shopItems.add(shopBase);
        // 分公司
        if (!TextUtils.isEmpty(branchItem.getDisplayName())) {
            shopItem.setShopName(branchItem.getDisplayName() + "(分公司)");
            shopItem.setShopNo(Long.toString(branchItem.getTimestamp()));
            shopItem.setShopRank(2);
            // Inserted at index 1 so the rows read head office, branch, official site; no row has
            // rank 4, so the custom link is only selected by the stored card type.
            shopItems.add(1, shopItem);
        }

        // A stored branch choice with no branch row falls back to head office so that some row
        // shows as checked. For example, albums with only a type 1 item give rows [head office,
        // official site], and a stored type 2 becomes 1.
        if (shopType == 2 && TextUtils.isEmpty(shopItem.getShopName())) {
            shopType = 1;
        }
    }

    private void initViews() {
        shopListView = (FixedListView) findViewById(R.id.shopListView);
        webUrlEdit = (EditText) findViewById(R.id.editWeb);
        selectImage = (ImageView) findViewById(R.id.imgSelect);

        tipImageView = findViewById(R.id.tipImg);
        shopLogoLayout = findViewById(R.id.shopLogoLayout);
        shopLogoImage = (LPNetworkRoundedImageView) findViewById(R.id.shopImg);
        shopNameEdit = (EditText) findViewById(R.id.shopNameEdit);
        tipImageView.setOnClickListener(this);
        shopLogoLayout.setOnClickListener(this);
        shopLogoImage.setDefaultDrawableRes(R.drawable.icon_default_shop_logo);
        shopAdapter = new ShopListAdapter();
        shopListView.setAdapter(shopAdapter);

        setRightTitleTextById(R.string.save);
        setRightTitleListener(this);
        // The check mark beside the web field and black text mark the custom link as the current
        // choice; otherwise the field is shown gray.
        if (shopType == 4) {
            selectImage.setVisibility(View.VISIBLE);
            webUrlEdit.setTextColor(getResources().getColor(R.color.text_black));
        } else {
            selectImage.setVisibility(View.GONE);
            webUrlEdit.setTextColor(getResources().getColor(R.color.text_light_gray));
        }
        webUrlEdit.setText(shopUrl);
        webUrlEdit.setOnTouchListener(new ShopNameTouchListener(this));


        if (!TextUtils.isEmpty(shopLogoUrl)) {
            shopLogoImage.setImageUrl(ServerConfig.toResourceUrl(shopLogoUrl));
        }

        if (!TextUtils.isEmpty(shopNameHint)) {
            shopNameEdit.setHint(shopNameHint);
        }
        AppUtils.hideSoftInput(this);
        shopNameEdit.setCursorVisible(false);
        shopNameEdit.setFilters(new InputFilter[]{new LengthLimitFilter(8)});
        shopNameEdit.setOnTouchListener(new ShopAddressTouchListener(this));
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Every granted request code opens the camera.
        startCameraCapture();
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    public void onPermissionRationale(int requestCode) {
        // On a rationale callback the same request code is asked for again.
        PermissionManager.getInstance().requestPermission(context, requestCode);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.right_title_text_btn) {
            if (shopType == 4) {
                if (TextUtils.isEmpty(webUrlEdit.getText().toString())) {
                    Toast.makeText(context, "请输入刷脸链接地址", Toast.LENGTH_LONG).show();
                    return;
                } else if (!webUrlEdit.getText().toString().toLowerCase().contains(shopDomain)) {
                    Toast.makeText(context, "请输入正确的刷脸链接地址", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // A new logo must be uploaded before the card is saved. Without one, the save runs at
            // once with a progress indicator.
            if (pendingLogo != null) {
                uploadPendingLogo(pendingLogo);
            } else {
                uploadShopInfo(true);
            }

        } else if (id == tipImageView.getId()) {
            showLogoTipDialog();
        } else if (id == shopLogoLayout.getId()) {
            showLogoChooser();
        }
    }

    void uploadShopInfo(boolean showProgress) {

        JSONObject params = new JSONObject();
        try {
            JSONObject card = new JSONObject();

            card.put("shopType", shopType);
            String urlStr = webUrlEdit.getText().toString();
            if (shopType == 4) {
                if (!urlStr.toLowerCase().startsWith(httpPrefix)
                        && !urlStr.toLowerCase().startsWith("https://")) {
                    urlStr = httpPrefix + urlStr;
                }
            } else {
                // If no row was tapped shopId is null, and org.json's put with a null value
                // removes the key, so shopId is left out.
                card.put("shopId", shopId);
            }

            if (!TextUtils.isEmpty(shopLogoUrl)) {
                // Compares the raw stored strings. A logo identical to the head office logo is
                // always sent as synced (1); any other logo sends syncFlag.
                card.put("isSync", shopLogoUrl.equals(headOfficeLogoUrl) ? 1 : syncFlag);
                card.put("showShopLogoUrl", shopLogoUrl);
            }

            if (this.logoSyncMode == 1 && TextUtils.isEmpty(shopLogoUrl)) {
                card.put("showShopLogoUrl", shopLogoUrl);
            }
            if (!TextUtils.isEmpty(shopNameEdit.getText().toString())) {
                card.put("showShopName", shopNameEdit.getText().toString());
            }

            // Sent for every shop type, but the scheme is only added for type 4.
            card.put("defineUrl", urlStr);

            params.put("card", card);

            HttpClient.request(ServerConfig.toApiUrl("/ass/user/update.json"), params,
                    new ShopInfoSaveCallback(this, this, showProgress), true, showProgress, true);

        } catch (JSONException e1) {
            // On a JSON error nothing is sent and the exception is only printed.
            e1.printStackTrace();
        }

    }

    private void showLogoChooser() {
        boolean isLogoEmpty = TextUtils.isEmpty(shopLogoUrl);
        // Compares resolved resource URLs, so two different stored forms of the same resource
        // count as equal.
        boolean logoEqual = false;
        // 如果P名片Logo和店面Logo一致
        if (!TextUtils.isEmpty(shopLogoUrl) && !TextUtils.isEmpty(headOfficeLogoUrl)) {
            logoEqual = ServerConfig.toResourceUrl(headOfficeLogoUrl).equals(
                    ServerConfig.toResourceUrl(shopLogoUrl));
        }
        // Camera and album are always the first two options. With no logo the third is the sync
        // option. With the head office logo it is the default option, and with another logo it is
        // sync followed by default.
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.take_photo));
        items.add(getString(R.string.album));
        if (!isLogoEmpty) {
            if (logoEqual) {
                items.add(getString(R.string.default_shoplogo_to_show_shop_logo));
            } else {
                items.add(getString(R.string.sync_p_shoplogo_to_show_shop_logo));
                items.add(getString(R.string.default_shoplogo_to_show_shop_logo));
            }

        } else {
            items.add(getString(R.string.sync_p_shoplogo_to_show_shop_logo));
        }

        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 1);
        builder.setItems(items).setCancelText(R.string.btn_cancel)
                .setListener(new ShopLogoPickListener(this, isLogoEmpty, logoEqual));
        builder.build().show();
    }

    final void startCameraCapture() {
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture is written to a fixed temp file name, and onActivityResult reads back that
        // same name, so the two must stay equal; each capture overwrites the last.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(FileUtils.getTempDir(getApplicationContext()),
                        "lp_temp_cardinfo_show_shop_logo.jpg")));
        startActivityForResult(cameraIntent, requestCamera);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera, album or crop results are ignored and leave the current logo
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == requestCamera) {
            String cropPath = "lp_temp_cardinfo_show_shop_logo.jpg";
            File tmp = new File(FileUtils.getTempDir(getApplicationContext()), cropPath);
            startCrop(Uri.fromFile(tmp), logoCropSize, requestCode);
        } else if (requestCode == requestAlbum) {
            // The album picker returns the chosen image's URI in the intent data, which is passed
            // straight to the crop.
            startCrop(data.getData(), logoCropSize, requestCode);
        } else if (requestCode == requestCrop) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The crop is started with return-data true, so the cropped bitmap arrives in the
                // extras under "data".
                Bitmap b = bundle.getParcelable("data");
                // A timestamped name keeps each saved logo a separate file in the logos
                // subdirectory.
                String name = "cardinfo_show_shop_logo_" + System.currentTimeMillis() + ".jpg";
                File file = new File(FileUtils.getSubDir(getApplicationContext(),
                        "lp_cardinfo_show_shop_logos"), name);
                ImageSaver.saveBitmap(b, logoSaveSize, logoCropSize, 0, file);
                // The bitmap is recycled only after it has been written to the file.
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
                pendingLogo = new GoodsDetail.GoodImage();
                pendingLogo.url = FileUtils.toFileUrl(file.getPath());
                // The logo path now points at the local file, so the isSync comparison and the
                // chooser see this file until it is replaced.
                shopLogoUrl = pendingLogo.url;
                shopLogoImage.setImageUrl(ServerConfig.toResourceUrl(pendingLogo.url));
            }

        }
    }

    private void startCrop(Uri uri, int size, int requestCode) {
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(uri, "image/*");
        crop.putExtra("crop", "true");
        // A 1:1 aspect ratio with equal output sides gives a square crop of size by size pixels.
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("outputX", size);
        crop.putExtra("outputY", size);
        crop.putExtra("return-data", true);
        startActivityForResult(crop, requestCrop);
    }

    private void uploadPendingLogo(GoodsDetail.GoodImage pendingLogo) {
        String url = pendingLogo.url;
        // Only a local file URL starts an upload; for any other URL this method does nothing.
        if (FileUtils.isLocalFile(url)) {
            startLogoUpload(url);
        }
    }

    private void startLogoUpload(String filePath) {
        uploadThread = new LogoUploadThread(this, filePath);
        uploadThread.start();
        // The thread is handed to LoadingDialog as its Cancellable while the upload runs.
        LoadingDialog.show(this, null, uploadThread);
    }

    /**
     * Called from LogoUploadThread, so it runs off the main thread; the result goes to
     * ShopLogoUploadListener.
     */
    public void uploadLogoFile(String path) {

        File file = new File(FileUtils.toLocalPath(path));

        // The session id is appended to the upload URL as a ";jsessionid=" path parameter.
        String url = ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
                + LPApplicationLike.getSessionId();
        ImageUploader.upload(file, url, null, new ShopLogoUploadListener(this));
    }

    private void showLogoTipDialog() {
        Dialog mDialog = new Dialog(this, R.style.CustomDialog);
        // Picks the style 2 tips layout when the card's industry equals the second free version
        // key, and the style 1 layout otherwise.
        if (OrderConstants.freeVersionKeys[1].equals(shopStyle)) {
            mDialog.setContentView(R.layout.view_dialog_modify_shopinfo_style2_tips);
        } else {
            mDialog.setContentView(R.layout.view_dialog_modify_shopinfo_style1_tips);
        }
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sizes the dialog window to fill the screen in both directions.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        View mLayout = mDialog.findViewById(R.id.dialog_modify_shopinfo);
        // The dialog's root layout gets a DialogDismissListener holding the dialog.
        mLayout.setOnClickListener(new DialogDismissListener(this, mDialog));
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling clears the thread's activity reference. A run that has already read that
        // reference still goes on to upload.
        if (uploadThread != null)
            uploadThread.cancel();
    }

    public class ShopListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return shopItems.size();
        }

        @Override
        public Object getItem(int position) {
            return shopItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ShopItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_modify_shop, parent, false);
                holder.nameText = (TextView) convertView.findViewById(R.id.textShopName);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.imgSelect);
                holder.dividerView = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ShopItemViewHolder) convertView.getTag();
            }

            ShopBase item = shopItems.get(position);
            holder.nameText.setText(item.getShopName());

            // A row shows the check icon only when its rank equals the current shopType, so with
            // type 4 no row is checked.
            if (item.getShopRank() == shopType) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            // The divider is hidden on the last row only.
            if (position == shopItems.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            // The row's ShopBase is stored under a separate tag key, so it does not overwrite the
            // view holder stored with setTag.
            convertView.setTag(R.id.divider1, item);
            convertView.setOnClickListener(this);
            return convertView;
        }

        private class ShopItemViewHolder {
            TextView nameText;
            ImageView checkIcon;
            View dividerView;
        }

        @Override
        public void onClick(View v) {
            ShopBase item = (ShopBase) v.getTag(R.id.divider1);
            // Choosing any row leaves the custom link mode, so the web field's check mark is
            // hidden and its text grayed.
            shopType = item.getShopRank();
            selectImage.setVisibility(View.GONE);
            shopId = item.getShopNo();
            notifyDataSetChanged();
            webUrlEdit.setTextColor(getResources().getColor(R.color.text_light_gray));
            webUrlEdit.setCursorVisible(false);
            AppUtils.hideSoftInput(ModifyPersonalInfoShopActivity.this);

        }

    }

    /**
     * Static, and holds the activity in a field, so cancel can drop the activity reference.
     */
    static class LogoUploadThread extends Thread implements Cancellable {
        String filePath;
        ModifyPersonalInfoShopActivity activity;
        boolean cancelled;

        public LogoUploadThread(ModifyPersonalInfoShopActivity activity, String filePath) {
            this.activity = activity;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            // The activity reference is read once at the start, so clearing it has effect only if
            // it happens before run begins.
            ModifyPersonalInfoShopActivity target = this.activity;
            if (target != null) {
                target.uploadLogoFile(this.filePath);
            }
        }

        @Override
        public void cancel() {
            this.activity = null;
            this.cancelled = true;
        }
    }

}
