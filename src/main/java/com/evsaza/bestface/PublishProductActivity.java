/*
 * Runs the screen for publishing a new product or editing an existing one, including its two
 * draggable image grids of up to five pictures each. The launch helpers pack the shop number, good
 * id, dock type and flags into extras. initFromIntent then chooses edit or new mode and, when
 * editing, loads the product through GoodApi. Pictures come from the camera or the gallery and may
 * be cropped. Picked pictures wait in a per-grid queue that cropNextPending works through one at a
 * time, using lastCropItem and lastCropPath as the shared state. On submit, onClick validates the
 * form and totals the stock, uploadProduct uploads any local files, and saveProduct then adds or
 * edits the good.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.config.FileUploadUtil;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Category;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.photo.GridItemSizer;
import com.evsaza.bestface.photo.PendingCropImage;
import com.evsaza.bestface.photo.PhotoItem;
import com.evsaza.bestface.service.GoodApi;
import com.evsaza.bestface.service.MainProcessService;
import com.evsaza.bestface.view.PublishProductView;
import com.evsaza.bestface.view.dgv.DragGridView;
import com.evsaza.bestface.view.dgv.ImageItem;
import com.evsaza.bestface.view.dgv.OnDragItemListener;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;
import com.evsaza.net.LoadingDialog;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.device.DeviceInfo;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/***
 * 发布商品
 */
public class PublishProductActivity extends BaseActivity implements OnDragItemListener, PermissionManager.PermissionCallback {

    /**
     * Form view that validates the input, writes it into productModel and shows the department and
     * shop widgets.
     */
    PublishProductView productView;

    /**
     * In edit mode toDepotButton does not save; onClick turns it into a delete confirmation.
     */
    TextView toDepotButton, onSellButton;

    View publishLayout;

    /**
     * Dock type from the launch extras; a value of 3 lets an on-sale submit with zero total stock
     * go ahead without the save-to-depot prompt.
     */
    int dockType;
    /**
     * editingExisting is true only when both shopNo and goodId arrive non-empty; submitting and
     * uploadInProgress are reset to false at the start of each submit.
     */
    boolean editingExisting, fromDetail, fromGoodsManager, submitting, uploadInProgress;
    /**
     * True only for a new product launched without a shop number; saveProduct then takes the shop
     * from shopList at the spinner's selected index.
     */
    private boolean shopSelectable;

    /**
     * Grid of main pictures; onClick refuses to submit while it holds no items.
     */
    DragGridView mainImageGrid;
    /**
     * Recomputed from scratch on every submit click, from either the single inventory value or the
     * sum of all SKU stocks.
     */
    int totalStock;

    /**
     * Remembers whether the last submit targeted on-sale (true) or the depot (false).
     */
    boolean saveOnSell;

    /**
     * Grid of secondary pictures, configured the same way as the main grid.
     */
    private DragGridView imageGrid;
    /**
     * The camera writes each capture to this fixed file in the temp directory, so a new capture
     * overwrites the previous one before confirmCropLastImage reads it.
     */
    private final String tempImageName = "lp_temp.jpg";
    /**
     * Subdirectory that receives every cropped or recompressed picture; files are named prefix +
     * current millis + ".jpg".
     */
    private final String productImageDir = "lp_product_images";
    private final String productImagePrefix = "product_images_";
    /**
     * Request codes that onActivityResult switches on, so they must stay distinct; the main-grid
     * album also uses the literal 101, and 4 and 5 are literal codes as well.
     */
    private final int requestNone = 0, requestCaptureMain = 1, requestCropMain = 3, requestCaptureOther = 6,
            requestAlbumOther = 7, requestCropOther = 9, requestDeleteMain = 10,
            requestDeleteOther = 11;
    // 图片质量
    private final int jpegQuality = 70;
    // 图片最大边长
    private final int maxImageSize = 1000;

    /**
     * The queued picture currently being cropped or compressed; only one is in flight at a time,
     * and it is cleared once that picture finishes.
     */
    private PendingCropImage lastCropItem;
    /**
     * Output path of the latest crop request; onCropImageResult reads the cropped picture from
     * here.
     */
    private String lastCropPath;

    String shopNo;

    GoodsDetail productModel;

    /**
     * Defaults to true when the launch extra is missing.
     */
    private boolean departmentEditable = true;

    /**
     * Queues of gallery picks that are waiting to be cropped or compressed, one queue per grid.
     */
    ArrayList<PendingCropImage> pendingOther = new ArrayList();
    ArrayList<PendingCropImage> pendingMain = new ArrayList();

    /**
     * Set from the SKU mode in edit mode and 0 otherwise, then passed to productView.setMode.
     */
    private int productStatus;

    /**
     * Local files to upload, rebuilt on each submit; its size is the N in the "x/N" progress text.
     */
    ArrayList<PhotoItem> uploadItems = new ArrayList();

    /**
     * Set when an add cell is tapped; the camera and gallery methods read it to choose the request
     * code and target grid.
     */
    private boolean pickForMain;

    /**
     * Must be filled before saveProduct runs whenever shopSelectable is true, because that method
     * indexes it by the spinner selection.
     */
    private ArrayList<ShopItem> shopList;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, so delayed crop
     * tasks run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Shortcut for launchWithType with type 1 and the department editable.
     */
    public static void launch(String shopNo, String goodId, Context activity) {
        launchWithType(shopNo, goodId, 1, true, activity);
    }

    /**
     * One entry in the shop spinner list; only its shop number is read.
     */
    public static class ShopItem {
        public String shopNo;
    }

    /**
     * Null ids are left out of the bundle, so initFromIntent reads them as "" and treats the
     * launch as a new product.
     */
    public static void launchWithType(String shopNo, String goodId, int type,
            boolean departmentEditable, Context activity) {
        Bundle bundle = new Bundle();
        if (shopNo != null)
            bundle.putString("shopNo", shopNo);
        if (goodId != null)
            bundle.putString("goodId", goodId);
        bundle.putInt("dockType", type);
        bundle.putBoolean("department_editable", departmentEditable);

        // The source flags come from the caller's class, so a launch from any other context sets
        // both to false.
        bundle.putBoolean("fromDetailActivity", activity instanceof GoodsDetailActivity);
        bundle.putBoolean("fromGoodsManagerActivity", activity instanceof GoodsManageActivity);
        Intent intent = new Intent(activity, PublishProductActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * Same extras as launchWithType except fromGoodsManagerActivity, which is never set here and
     * so reads as false.
     */
    public static void launchForResult(String shopNo, String goodId, int type,
            boolean departmentEditable, int requestCode, Activity activity) {
        Bundle bundle = new Bundle();
        if (shopNo != null)
            bundle.putString("shopNo", shopNo);
        if (goodId != null)
            bundle.putString("goodId", goodId);
        bundle.putInt("dockType", type);
        bundle.putBoolean("department_editable", departmentEditable);
        bundle.putBoolean("fromDetailActivity", activity instanceof GoodsDetailActivity);
        Intent intent = new Intent(activity, PublishProductActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleTextById(R.string.publish_product_title);
        // The layout must be set before findViewById, and initViews depends on productView already
        // being assigned.
        setContentView(R.layout.page_publish_activity);

        productView = (PublishProductView) findViewById(R.id.product_view);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 编辑商户分类返回
        if (AppState.getInstance().categoryEdited) {
            productModel.setClassFullName(Category.getCurrent().getDisplayName());
            productModel.setClassificationId(Category.getCurrent().getId());
            productView.showDepartment(productModel);
            AppState.getInstance().categoryEdited = false;
        }
        // The selected category is cleared on every resume, whether or not anything was edited.
        Category.setSelected(null);
    }

    private void initViews() {
        // Must run first because it sets editingExisting, shopSelectable and productStatus, which
        // the rest of this method reads.
        initFromIntent();
        toDepotButton = (TextView) this.findViewById(R.id.textPublishToDepot);
        onSellButton = (TextView) this.findViewById(R.id.textPublishOnSell);

        publishLayout = this.findViewById(R.id.publishLayout);
        mainImageGrid = (DragGridView) findViewById(R.id.dgv_main);
        // Each grid holds at most five pictures, laid out in five columns, with an add cell while
        // there is room.
        mainImageGrid.setMaxCount(5);
        mainImageGrid.setAddItemEnabled(true);
        mainImageGrid.setColumnsAndFactory(5, new GridItemSizer());
        mainImageGrid.setDragDir(4, 8);
        mainImageGrid.setDragItemClickListener(this);

        imageGrid = (DragGridView) findViewById(R.id.dgv);
        imageGrid.setMaxCount(5);
        imageGrid.setAddItemEnabled(true);
        imageGrid.setColumnsAndFactory(5, new GridItemSizer());
        imageGrid.setDragDir(4, 8);
        imageGrid.setDragItemClickListener(this);
        // Edit mode hides the publish bar and shows a title "save" button; onClick treats that
        // button as an on-sale save.
        if (editingExisting) {
            publishLayout.setVisibility(View.GONE);
            setRightTitleText("保存");
            setRightTitleListener(this);
        } else {
            // Only new-product mode watches layout changes for the soft keyboard.
            publishLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SoftKeyboardLayoutListener(this));
        }
        toDepotButton.setOnClickListener(this);
        onSellButton.setOnClickListener(this);

        // The view needs the status and the loaded model before MainProcessService requests
        // department data.
        productView.setMode(this, this.productStatus);
        productView.setDepartmentEditable(departmentEditable);
        productView.fillFromGoods(this.editingExisting, this.productModel);
        MainProcessService.startDepartmentRequest(this);
    }

    private void initFromIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, none of the mode fields are set.
        if (bundle != null) {
            productModel = new GoodsDetail();
            fromDetail = bundle.getBoolean("fromDetailActivity");
            fromGoodsManager = bundle.getBoolean("fromGoodsManagerActivity");
            shopNo = bundle.getString("shopNo", "");
            String goodId = bundle.getString("goodId", "");
            dockType = bundle.getInt("dockType");
            departmentEditable = bundle.getBoolean("department_editable", true);
            // Example: shopNo "S1" with goodId "" gives a new product bound to shop S1 with the
            // shop spinner hidden, while both values present give edit mode with SKU mode 1.
            if (!TextUtils.isEmpty(shopNo) && !TextUtils.isEmpty(goodId)) {
                editingExisting = true;
                productModel.setShopNo(shopNo);
                productModel.setGoodId(goodId);
                productModel.setSkuMode(1);
            } else {
                editingExisting = false;
                if (!TextUtils.isEmpty(shopNo)) {
                    productModel.setShopNo(shopNo);

                    shopSelectable = false;
                } else {
                    // 主动发布商品
                    shopSelectable = true;
                }
                productModel.setSkuMode(0);
            }
        }
        if (editingExisting) {
            setTitleTextById(R.string.update_product_title);
        } else {
            // New products start with logistics mode 2.
            productModel.setLogisticsMode(2);
        }

        fillImageGrids();

        // The status mirrors the SKU mode set above in edit mode and is 0 for a new product.
        setProductStatus(editingExisting ? productModel.getSkuMode() : 0);
        if (shopSelectable) {
            productView.setShopSpinnerVisibility(View.VISIBLE);
        } else {
            productView.setShopSpinnerVisibility(View.GONE);
        }
        loadProductDetail();
        // The department introduction dialog is shown only when creating a product.
        if (!editingExisting)
            showIntroDialog();
    }

    /**
     * 加载已有商品数据
     */
    private void loadProductDetail() {
        // The product details arrive asynchronously through ProductInfoLoadCallback; nothing is
        // loaded for a new product.
        if (editingExisting) {
            GoodApi.initEdit(productModel, new ProductInfoLoadCallback(this, this));
        }
    }

    /**
     * Shown once: the preference is cleared right after display. The width is 80% of the screen,
     * so a 1080-pixel screen gives 864.
     */
    final void showIntroDialog() {
        if (PrefsStore.isNeedShowDepartmentGuide(context)) {
            Dialog dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_department_introduce);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (DeviceInfo.getScreenWidth(context) * 0.8);
            dialog.getWindow().setAttributes(lp);
            dialog.findViewById(R.id.btnMiddle).setOnClickListener(
                    new DismissOnClickListener2(this, dialog));
            dialog.show();
            PrefsStore.saveNeedShowDepartmentGuide(context, false);
        }
    }

    /**
     * If any local files need uploading, the files are uploaded first and a "1/N" progress dialog
     * is shown. Otherwise the product is saved at once with isAddNew false.
     */
    void uploadProduct(boolean isOnSell) {
        uploadInProgress = false;

        // 收集需要上传的图片
        collectSelectedImages();
        if (uploadImages()) {
            LoadingDialog.show(this, uploadProgressText(0, uploadItems.size()),
                    new UploadFlagSetter(this));
        } else {
            // 提交商品至服务器
            saveProduct(false, isOnSell);
            LoadingDialog.show(this, "正在上传商品信息", new UploadFlagSetterAlt(this));
        }
    }

    /**
     * Main pictures come before secondary ones, and that order decides the order of files in the
     * upload request.
     */
    private void collectSelectedImages() {
        uploadItems.clear();
        List<ImageItem> mainItems = mainImageGrid.getImageItems();
        List<ImageItem> imageItems = imageGrid.getImageItems();

        uploadItems.addAll(filterUploadable(mainItems));
        uploadItems.addAll(filterUploadable(imageItems));
    }

    // 上传图片
    private boolean uploadImages() {
        boolean started = false;
        if (uploadItems.size() > 0) {
            // The session id is appended to the URL as a ";jsessionid=" path parameter, and the
            // request also sends the product's shop number.
            String url = ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
                    + LPApplicationLike.getSessionId();
            List<PhotoItem> items = uploadItems;
            File[] files = new File[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // Each stored file URL is turned back into a local path; the files array keeps the
                // order of uploadItems.
                files[i] = new File(FileUtils.toLocalPath(items.get(i).getFilePath()));
            }
            FileUploadUtil.createRequest(url).setFiles(files)
                    .addParam("shopNo", productModel.getShopNo())
                    .start(new UploadProgressListener(this));
            started = true;
        }
        return started;
    }

    /**
     * Loads the product's existing pictures into the two grids.
     */
    final void fillImageGrids() {
        // 主商品：URL
        List<GoodsDetail.GoodImage> mainImages = productModel.getGoodImages();
        for (GoodsDetail.GoodImage image : mainImages) {
            PhotoItem item = new PhotoItem(image.id, image.url);
            // A main picture whose URL has no local file is kept as a remote URL and excluded from
            // upload; one with a local file keeps its default upload flag.
            if (!FileUtils.exists(FileUtils.toLocalPath(image.url))) {
                item.setUrl(image.url);
                item.setNeedUpload(false);
            }
            mainImageGrid.addImageItem(item);
        }
        // 次商品
        List<GoodsDetail.GoodImage> goodCopyImages = productModel.getGoodCopyImages();
        for (GoodsDetail.GoodImage image : goodCopyImages) {
            PhotoItem item = new PhotoItem(image.id, image.url);
            if (!FileUtils.exists(FileUtils.toLocalPath(image.url))) {
                item.setUrl(image.url);
            }
            // Every secondary picture is marked as not needing upload, whether or not a local file
            // exists.
            item.setNeedUpload(false);
            imageGrid.addImageItem(item);
        }
    }

    // 直接保存到商品信息
    void saveProduct(boolean isAddNew, boolean isOnSell) {
        if (shopSelectable) {
            productModel.setShopNo(shopList.get(productView.getSelectShopIndex()).shopNo);
        }
        PublishProductSaveCallback saveCallback = new PublishProductSaveCallback(
                this, this, isOnSell, isAddNew);
        if (editingExisting) {
            GoodApi.editGood(productModel, toUploadItems(mainImageGrid.getImageItems()),
                    toUploadItems(imageGrid.getImageItems()), isOnSell, saveCallback);
        } else {
            GoodApi.addGood(productModel, toUploadItems(mainImageGrid.getImageItems()),
                    toUploadItems(imageGrid.getImageItems()), isOnSell, saveCallback);
        }
    }

    /**
     * Offers "take photo" and "album" in that order; ImageSourceOptionListener handles the choice.
     * Which grid is filled depends on pickForMain, which the caller must set first.
     */
    private void showImageSourceDialog(int requestCode) {
        ActionSheetBuilder builder = new ActionSheetBuilder(this, 1);
        builder.setItems(
                new String[]{getString(R.string.take_photo), getString(R.string.album)})
                .setCancelText(R.string.btn_cancel)
                .setListener(new ImageSourceOptionListener(this));
        builder.build().show();
    }

    /**
     * Passes the grid's current count and a maximum of 5 to the selector. The result returns with
     * code 101 for the main grid or requestAlbumOther (7) for the other.
     */
    final void openGallery() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        if (pickForMain) {
            intent.putExtra("selected_pic_num", mainImageGrid.getImageItemCount());
        } else {
            intent.putExtra("selected_pic_num", imageGrid.getImageItemCount());
        }
        intent.putExtra("max_select_count", 5);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent,
                pickForMain ? 101 : requestAlbumOther);
    }

    /**
     * The camera saves its full picture to the fixed temp file; onActivityResult then picks the
     * grid through requestCaptureMain (1) or requestCaptureOther (6).
     */
    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 根据文件地址创建文件
        File file = new File(FileUtils.getTempDir(getApplicationContext()), tempImageName);
        Uri uri = Uri.fromFile(file);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent,
                pickForMain ? requestCaptureMain : requestCaptureOther);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Handles the depot, on-sale and title save buttons; other ids are left to the superclass.
        if (id == toDepotButton.getId() || id == onSellButton.getId()
                || id == R.id.right_title_text_btn) {
            // When editing, the depot button asks to delete the good instead of saving it.
            if (id == toDepotButton.getId() && editingExisting) {
                confirmDeleteGoods();
            } else {
                if (mainImageGrid.getImageItems().size() <= 0) {
                    Toast.makeText(this, "请至少上传一张商品图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The title save button counts as on-sale, like the on-sale button.
                boolean onSell = id == onSellButton.getId()
                        || id == R.id.right_title_text_btn;

                saveOnSell = onSell;
                // Stops here when the form view reports invalid input; otherwise the model now
                // holds the form values.
                if (!productView.validateAndFill(this, shopSelectable, editingExisting,
                        productModel)) {
                    return;
                }
                // 计算商品总库存
                totalStock = 0;
                ArrayList<GoodsDetail.SkuEntry> skuItems = productModel.getSkuItems();
                // Without SKUs the total is the single inventory value, or 0 when that is null.
                if (skuItems == null || skuItems.size() == 0) {
                    if (productModel.getInventory() != null)
                        totalStock += productModel.getInventory();
                } else {
                    for (GoodsDetail.SkuEntry skuItem : skuItems) {
                        // SkuItem stores stock as a number, while ColorSizeSku stores it as a
                        // string that is parsed. Example: SkuItem 3 plus ColorSizeSku "2" gives
                        // totalStock 5.
                        if (skuItem instanceof GoodsDetail.SkuItem) {
                            GoodsDetail.SkuItem item = (GoodsDetail.SkuItem) skuItem;
                            if (item.stock != null) {
                                totalStock += item.stock;
                            }
                        } else {
                            GoodsDetail.ColorSizeSku item = (GoodsDetail.ColorSizeSku) skuItem;
                            if (item.stock != null) {
                                totalStock += Integer.parseInt(item.stock);
                            }
                        }

                    }
                }
                submitting = false;
                // An on-sale submit with zero total stock asks whether to save to the depot
                // instead, unless dockType is 3.
                if (saveOnSell && totalStock == 0 && dockType != 3) {
                    new DialogBuilder(context)
                            .setContent("此商品总库存为0，将直接保存至仓库")
                            .setLeftText("取消")
                            .setRightText("保存至仓库")
                            .setListener(new DraftSaveDialogListener(this))
                            .build().show();
                } else {
                    uploadProduct(onSell);
                }
            }
        }
    }

    /**
     * DeleteProductConfirmListener acts on the user's answer to the delete prompt.
     */
    private void confirmDeleteGoods() {
        new DialogBuilder(context)
                .setContent(getString(R.string.tip_confirm_delete_goods))
                .setLeftText(getString(R.string.btn_cancel))
                .setRightText(getString(R.string.btn_ok))
                .setListener(new DeleteProductConfirmListener(this))
                .build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled crop still adds the uncropped queued picture, so this check must run before
        // the early return for cancelled results.
        if (requestCode == requestCropMain && resultCode == Activity.RESULT_CANCELED) {
            onCropItemResult(true);
        } else if (requestCode == requestCropOther && resultCode == Activity.RESULT_CANCELED) {
            onCropItemResult(false);
        }

        // Any other cancelled result, and request code 0, ends here.
        if (resultCode == Activity.RESULT_CANCELED || requestCode == 0)
            return;

        switch (requestCode) {
            case requestCaptureMain:
                confirmCropLastImage(true);
                break;

            case requestCaptureOther:
                confirmCropLastImage(false);
                break;

            case requestCropMain:
                onCropImageResult(true);
                break;

            case requestCropOther:
                onCropImageResult(false);
                break;

            case requestAlbumOther:
                confirmCropImages(
                        data.getStringArrayListExtra("performAddPicUrls"), false);
                break;
            case 101:
                confirmCropImages(
                        data.getStringArrayListExtra("performAddPicUrls"),
                        true);
                break;
            // Code 4 returns the full list of goods types and the checked ones for the view.
            case 4:
                if (data != null) {
                    ArrayList allGoodsTypeList = (ArrayList) data
                            .getSerializableExtra("allGoodsTypeList");
                    ArrayList goodsTypeList = (ArrayList) data
                            .getSerializableExtra("checkedGoodsTypeList");

                    productView.setShopTypes(allGoodsTypeList, goodsTypeList);
                }
                break;
            case 5:
                // Code 5 returns the chosen delivery mode id, which defaults to 0 when the extra
                // is missing.
                productView.setDeliveryType(data.getIntExtra("selectPostModleId", 0));
                break;

            // The delete codes come back from ViewImageActivity with the paths that were deleted
            // in the preview.
            case requestDeleteMain:
                removeImages(true, data.getStringArrayListExtra("performDeleteImageUrl"));
                break;

            case requestDeleteOther:
                removeImages(false, data.getStringArrayListExtra("performDeleteImageUrl"));
                break;
        }
    }

    /**
     * Asks the system crop activity for a square 640x640 picture written to a new file in the
     * product directory. The path is stored in lastCropPath for onCropImageResult, and an empty
     * source path does nothing.
     */
    final void cropImage(String originImagePath, int requestCode) {
        if (!TextUtils.isEmpty(originImagePath)) {
            Intent intent = new Intent();
            Uri originUri = Uri.fromFile(new File(originImagePath));
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(originUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 640);
            intent.putExtra("return-data", false);
            String fileName = productImagePrefix + System.currentTimeMillis() + ".jpg";
            File file = new File(FileUtils.getSubDir(getApplicationContext(), productImageDir), fileName);
            lastCropPath = file.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, requestCode);
        }
    }

    // 裁剪并添加一张图片,保持比例不大于《图片压缩》中的最大尺寸
    void cropAndAddImage(boolean main, Uri originImageUri, int originImageWidth) {
        // 用裁剪后的图片 创建一个新的bitmap
        File file = FileUtils.getFileFromUri(this, originImageUri);
        // A missing or zero-length file stops here with a failure toast.
        if (file == null || file.length() == 0) {
            showToastText("图片裁剪失败，请稍后再试");
            return;
        }
        Bitmap cropBitmap = ImageSaver.decodeFile(file, originImageWidth);
        Bitmap scaledBitmap = ImageSaver.scaleBitmap(cropBitmap, originImageWidth);

        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            if (cropBitmap != scaledBitmap)
                cropBitmap.recycle();
        }

        DragGridView grid = gridFor(main);

        int angle = ImageSaver.readDegree(file.getPath());
        String fileName = productImagePrefix + System.currentTimeMillis() + ".jpg";
        File cropFile = new File(FileUtils.getSubDir(getApplicationContext(), productImageDir), fileName);
        lastCropPath = cropFile.getPath();
        ImageSaver.saveBitmap(scaledBitmap, jpegQuality, maxImageSize, angle, cropFile);
        grid.addImageItem(new PhotoItem(FileUtils.toFileUrl(cropFile.getPath())));

        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
    }

    /**
     * Progress is zero-based but shown one-based: (0, 3) gives "…1/3".
     */
    String uploadProgressText(int uploadProgress, int uploadTotal) {
        String ret = "正在上传图片" + (uploadProgress + 1) + "/" + uploadTotal;
        return ret;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    @Override
    public void onPermissionGranted(int permissionCode) {
        // Code 100 opens the camera and code 104 opens the gallery; other codes are ignored.
        if (permissionCode == 100) {
            openCamera();
        } else if (permissionCode == 104) {
            openGallery();
        }
    }

    @Override
    public void onPermissionDenied(int permissionCode) {
    }

    @Override
    public void onPermissionRationale(int permissionCode) {
        // When a rationale is due, the permission settings screen is shown for the same code.
        PermissionManager.getInstance().showPermissionSettings(context, permissionCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request the form view still has in flight so it does not finish after the
        // screen is gone.
        if (productView != null)
            productView.cancelRequest();
    }

    /**
     * An empty or null pick does nothing. The dialog cannot be dismissed by tapping outside, so
     * the user must choose to crop or skip.
     */
    void confirmCropImages(ArrayList<String> selectedPhotos, final boolean forMainGrid) {
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            return;
        }
        String content = "需要裁剪这些图片吗？";
        new DialogBuilder(context)
                .setContent(content)
                .setLeftText("不用了")
                .setRightText("裁剪")
                .setCanceledOnTouchOutside(false)
                .setListener(new ImagePickResultListener(this, forMainGrid, selectedPhotos)).build().show();
    }

    /**
     * true selects the main grid and false the secondary grid.
     */
    DragGridView gridFor(final boolean forMainGrid) {
        DragGridView grid = forMainGrid ? mainImageGrid : imageGrid;
        return grid;
    }

    /**
     * Takes the first waiting item from the grid's queue; when none is waiting the chain ends.
     */
    void cropNextPending(final boolean forMainGrid) {
        ArrayList<PendingCropImage> pendingItems;
        if (forMainGrid) {
            pendingItems = pendingMain;
        } else {
            pendingItems = pendingOther;
        }
        if (pendingItems.size() > 0) {
            PendingCropImage item = null;
            for (PendingCropImage pendingItem : pendingItems) {
                if (pendingItem.isWaiting()) {
                    item = pendingItem;
                    break;
                }
            }
            if (item == null)
                return;

            lastCropItem = item;
            // The task runs after 80 ms on the handler, and the item is marked started right away.
            // A second call before the task runs therefore picks the next waiting item, not this
            // one.
            handler.postDelayed(new CompressImageTask(this, item, forMainGrid), 80);
            item.markStarted();
        }
    }

    /**
     * Runs after a successful crop. The crop output is read from lastCropPath and re-saved as a
     * new JPEG with its rotation, quality 70 and a 1000-pixel limit. Success and failure both mark
     * the item finished and continue the queue.
     */
    void onCropImageResult(final boolean forMainGrid) {
        DragGridView grid = gridFor(forMainGrid);

        if (lastCropItem != null) {
            String path = lastCropPath;
            try {
                // With no crop path the method logs and returns before the item is finished.
                if (path == null || TextUtils.isEmpty(path)) {
                    Log.e(getClass().getSimpleName(),
                            "on crop result:mLastCropImagePath is null!!");
                    return;
                }

                int angle = ImageSaver.readDegree(path);

                String fileName = productImagePrefix + System.currentTimeMillis() + ".jpg";
                File file = new File(FileUtils.getSubDir(getApplicationContext(), productImageDir), fileName);

                Bitmap bitmap = BitmapFactory.decodeFile(path);

                ImageSaver.saveBitmap(bitmap, jpegQuality, maxImageSize, angle, file);

                grid.addImageItem(new PhotoItem(FileUtils.toFileUrl(file.getPath())));
                lastCropItem.markFinished();
                lastCropItem = null;
                lastCropPath = null;

                cropNextPending(forMainGrid);
            } catch (Exception e) {
                e.printStackTrace();
                showToastText("图片裁剪失败，请稍后再试");
                if (lastCropItem != null)
                    lastCropItem.markFinished();
                lastCropItem = null;
                lastCropPath = null;
                cropNextPending(forMainGrid);
            }
        }
    }

    /**
     * Runs when a crop was cancelled: the item's own uncropped file is compressed and added
     * instead, and the queue continues the same way.
     */
    void onCropItemResult(final boolean forMainGrid) {
        DragGridView grid = gridFor(forMainGrid);
        if (lastCropItem != null) {
            String path = lastCropItem.path;
            try {
                if (path == null || TextUtils.isEmpty(path)) {
                    Log.e(getClass().getSimpleName(),
                            "on crop result:mLastCropImagePath is null!!");
                    return;
                }
                File file = compressImageFile(path);
                grid.addImageItem(new PhotoItem(FileUtils.toFileUrl(file.getPath())));

                lastCropItem.markFinished();
                lastCropItem = null;

                cropNextPending(forMainGrid);
            } catch (Exception e) {
                e.printStackTrace();
                showToastText("图片添加失败，请稍后再试");
                if (lastCropItem != null)
                    lastCropItem.markFinished();
                lastCropItem = null;
                cropNextPending(forMainGrid);
            }
        }
    }

    /**
     * Decodes the picture bounded by maxImageSize and saves it rotated at quality 70. If decoding
     * returns null, it falls back to size-based compression of the raw file.
     */
    File compressImageFile(String path) {
        int angle = ImageSaver.readDegree(path);
        File sourceFile = new File(path);
        Bitmap bitmap = ImageSaver.decodeFile(sourceFile, maxImageSize);
        File file;
        if (bitmap == null) {
            file = compressToLimit(sourceFile);
        } else {
            String fileName = productImagePrefix + System.currentTimeMillis() + ".jpg";
            file = new File(FileUtils.getSubDir(getApplicationContext(), productImageDir), fileName);
            ImageSaver.saveBitmap(bitmap, jpegQuality, maxImageSize, angle, file);
        }
        return file;
    }

    /**
     * Files up to 1 MiB (1,048,576 bytes) are returned as they are. Larger files are decoded at
     * half size and written at quality 80 against that byte limit; for example, a 3 MB source that
     * compresses to 0.8 MB returns the new file.
     */
    private File compressToLimit(File f) {
        File target = f;
        long maxSize = 1024L * 1024L;
        // 需要压缩
        if (f.length() > maxSize) {
            String fileName;
            File file;
            fileName = productImagePrefix + System.currentTimeMillis() + ".jpg";
            file = new File(FileUtils.getSubDir(getApplicationContext(), productImageDir), fileName);

            Bitmap bitmap = ImageSaver.decodeSampled(f.getPath(), 2);
            ImageSaver.compressToFile(file.getPath(), bitmap, 80, maxSize);

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (file.length() > maxSize) {
                target = compressToLimit(f);
            } else {
                target = file;
            }
        }
        return target;
    }

    void confirmCropLastImage(final boolean forMainGrid) {
        // The camera's output file is read back from the fixed temp name; if it does not exist,
        // nothing is shown.
        File sourceFile = new File(FileUtils.getTempDir(getApplicationContext()), tempImageName);
        if (sourceFile == null || !sourceFile.exists()) return;

        new DialogBuilder(context)
                .setContent("需要裁剪图片吗？")
                .setLeftText("不用了")
                .setRightText("裁剪")
                .setListener(new CameraPhotoResultListener(this, sourceFile, forMainGrid))
                .build().show();
    }

    /**
     * Each returned path removes at most one grid item, the first whose file path matches; paths
     * with no match are skipped.
     */
    void removeImages(boolean forMainGrid, ArrayList<String> filePaths) {
        if (filePaths == null || filePaths.isEmpty())
            return;

        DragGridView grid = gridFor(forMainGrid);

        List<ImageItem> items = grid.getImageItems();
        for (String url : filePaths) {
            for (ImageItem item : items) {
                if (url.equals(item.getFilePath())) {
                    grid.removeImageItem(item);
                    break;
                }
            }
        }
    }

    /**
     * Opens the preview with deletion enabled. The result code tells onActivityResult which grid
     * the deleted paths belong to.
     */
    void previewImage(final DragGridView grid, int position) {
        final List<ImageItem> items = grid.getImageItems();
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : items) {
            // Null entries are left out of the path list.
            if (item == null)
                continue;
            paths.add(item.getFilePath());
        }
        ViewImageActivity.openForResult(this, paths, position, true, isMainGrid(grid) ? requestDeleteMain : requestDeleteOther);
    }

    boolean isMainGrid(final DragGridView grid) {
        return grid == mainImageGrid;
    }

    // 过滤掉不需要上传的图片
    private ArrayList<PhotoItem> filterUploadable(List<ImageItem> items) {
        ArrayList<PhotoItem> list = new ArrayList<>();
        for (ImageItem item : items) {
            PhotoItem photoItem = (PhotoItem) item;
            if (FileUtils.exists(photoItem.getFilePath()) && photoItem.isNeedUpload()) {
                list.add(photoItem);
            } else {  // 不需要上传
                photoItem.setNeedUpload(false);
            }
        }
        return list;
    }

    /**
     * Returns true at the first modified picture in either grid, checking the main grid first.
     */
    public boolean hasModifiedImages() {
        for (ImageItem item : mainImageGrid.getImageItems()) {
            PhotoItem photoItem = (PhotoItem) item;
            if (photoItem.isModified())
                return true;
        }
        for (ImageItem item : imageGrid.getImageItems()) {
            PhotoItem photoItem = (PhotoItem) item;
            if (photoItem.isModified())
                return true;
        }
        return false;
    }

    @Override
    public void onItemClick(DragGridView parent, View view, int position) {
        previewImage(parent, position);
    }

    @Override
    public boolean onItemLongClick(DragGridView parent, View view, int position) {
        // Returning false means a long click is not consumed here.
        return false;
    }

    @Override
    public void onAddItemClick(DragGridView parent, View view, int position) {
        // Records which grid asked for a picture before the source dialog opens; the camera and
        // gallery results rely on this flag.
        pickForMain = isMainGrid(parent);
        showImageSourceDialog(-1);
    }

    /**
     * Keeps the grid order, so the list order is the picture order sent to GoodApi.
     */
    static final List<GoodsDetail.GoodImage> toUploadItems(List<ImageItem> items) {
        List<GoodsDetail.GoodImage> result = new ArrayList<>();
        for (ImageItem item : items) {
            // Each picture is sent as its server id and its url on the server.
            GoodsDetail.GoodImage image = new GoodsDetail.GoodImage();
            image.id = item.getItemId();
            image.url = ((PhotoItem) item).getUrl();
            result.add(image);
        }
        return result;
    }
}
