/*
 * Shows and edits a shop's profile: name, logo, sign picture, category, phone, address, notice and
 * certification. loadData first parses the cached shop-info JSON and then requests fresh JSON,
 * which ShopInfoRequestCallback parses again. parseShopInfo fills the shared ShopInfo, and
 * refreshViews copies it both to the item rows and to the plain fields that the address picker is
 * launched with. Each row click starts an editor with a request code, and onActivityResult writes
 * the returned values back into ShopInfo and the matching row. A new logo goes from camera or
 * album to a crop (or a local scale-and-save when no crop activity exists), then to a saved JPEG
 * uploaded on an UploadLogoThread.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.baidu.location.BDLocation;
import com.evsaza.network.Cancellable;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.EditShopAnnounceActivity;
import com.evsaza.bestface.EditShopAuthActivity;
import com.evsaza.bestface.GuaranreeTradeActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.LocateShopAddressActivity;
import com.evsaza.bestface.ModifyTextInfoActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectCategoryActivity;
import com.evsaza.bestface.SelectShopSignActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.ShopInfo;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;
import com.evsaza.bestface.view.LPItemArrowRightView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺管理
 */
public class EditShopInfoFragment extends BaseViewFragment implements View.OnClickListener, LocationManager2.LocationListener {

	private LPItemArrowRightView shopNameLayout;
	private LPItemArrowRightView businessCategoryLayout;
	private LPItemArrowRightView phoneLayout;
	private LPItemArrowRightView addressLayout;
	private LPItemArrowRightView announceLayout;
	private LPItemArrowRightView authLayout;
	private View shopSignLayout;
	LPNetworkRoundedImageView shopProfileView;
	private LPNetworkImageView shopSignView;
	
	/**
	 * Holds the most recent logo upload thread; onDestroy cancels it, so a run that has not yet
	 * read its owner skips the upload.
	 */
	UploadLogoThread uploadThread;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; the address picker
	 * and phone editor use the literals 1010 and 1020 there, and the literal 18 there equals
	 * requestCategory.
	 */
	private final int requestShopName = 11;
	private final int requestSignPic = 12;
	/**
	 * The camera hands back its image through the temp file named by tempLogoFileName, so its
	 * result branch rebuilds that path instead of reading the Intent.
	 */
	private final int requestCamera = 13;
	private final int requestAlbum = 14;
	private final int requestCrop = 15;
	private final int requestReserved16 = 16;
	private final int requestAnnounce = 17;
	private final int requestCategory = 18;
	private final int requestReserved19 = 19;

	private final String mimeTypeImage = "image/*";
	/**
	 * Used by both openCamera and the camera-result branch; both must build the same path under
	 * FileUtils.getTempDir.
	 */
	private final String tempLogoFileName = "lp_temp_shop_logo.jpg";
	private final String logoDirName = "lp_shop_logos";
	private final String logoFilePrefix = "shop_logo_";
	/**
	 * Quality and size limit passed to ImageSaver.saveBitmap by both logo save paths.
	 */
	private final int logoQuality = 80;
	private final int logoMaxSize = 400;

	public final int typeMain = 1;
	public final int typeBackup = 2;

	/**
	 * Copies of the values last shown by refreshViews or picked in the address picker. The
	 * picker is launched with these rather than with shopInfo.
	 */
	private String phone;
	private String address;
	private String shopNo;
	private String businessCircle;
	private String district;
	/**
	 * Coordinates cross ShopInfo with swapped slots: the latitude is stored with setLongitude and
	 * read with getLongitude, and this field takes getLongitude, so it holds the real latitude;
	 * any change must swap both sides together.
	 */
	private double latitude;
	private double longitude;

	/**
	 * Kept so that onDestroy can cancel whichever of the two calls is still pending.
	 */
	Request<?> shopInfoRequest;
	Request<?> logoUpdateRequest;
	
	/**
	 * Takes the values 0 to 4 labelled by getCertificationText; parseShopInfo mirrors it into the
	 * app's user info, and onResume re-syncs it from there.
	 */
	int certificationStatus;// 认证状态
	/**
	 * Read by getCertificationText and the auth click, where 1 and 4 change the unverified label
	 * and open the auth editor.
	 */
	int payStatus;// 支付状态

	/**
	 * Created once in the constructor and then filled in place by parseShopInfo and
	 * onActivityResult, so handlers can read it before any JSON arrives.
	 */
	ShopInfo shopInfo;
	LocationManager2.LocationListener locationListener;
	Handler handler;

	/**
	 * Builds the helper objects up front; the location listener and the handler each hold this
	 * fragment.
	 */
	public EditShopInfoFragment() {
		shopInfo = new ShopInfo();
		locationListener = new ShopLocationListener(this);
		handler = new LogoUpdateHandler(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_edit_shop_info;
	}

	

	/**
	 * Every row reports to this fragment's onClick; the logo and guarantee rows are not kept in
	 * fields because only their ids are checked.
	 */
	@Override
	public void initViews(@Nullable View fragmentRootView) {

		shopNameLayout = (LPItemArrowRightView) findView(R.id.shopNameLayout);
		shopNameLayout.setOnClickListener(this);
		businessCategoryLayout = (LPItemArrowRightView) findView(R.id.shopBusinessCategory);
		businessCategoryLayout.setOnClickListener(this);
		phoneLayout = (LPItemArrowRightView) findView(R.id.phoneLayout);
		phoneLayout.setOnClickListener(this);
		addressLayout = (LPItemArrowRightView) findView(R.id.addressLayout);
		addressLayout.setOnClickListener(this);
		announceLayout = (LPItemArrowRightView) findView(R.id.shopAnnounceLayout);
		announceLayout.setOnClickListener(this);
		authLayout = (LPItemArrowRightView) findView(R.id.shopAuthLayout);
		authLayout.setOnClickListener(this);
		findView(R.id.shopLogoLayout).setOnClickListener(this);
		findView(R.id.guaranteeTradeLayout).setOnClickListener(this);
		shopSignLayout = findView(R.id.shopSignLayout);
		shopSignLayout.setOnClickListener(this);
		shopProfileView = (LPNetworkRoundedImageView) findView(R.id.shopProfile);
		shopSignView = (LPNetworkImageView) findView(R.id.shopSignImg);
		shopProfileView.setDefaultDrawableRes(R.drawable.default_shop_profile);
		shopSignView.setDefaultDrawableRes(R.drawable.default_shop_sign);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another screen may have changed the status stored in the first album of user info, which
		// parseShopInfo also writes; when it differs, it is adopted, AppState is flagged, and the
		// name lock and auth label are updated.
		if (certificationStatus != LPApplicationLike.getInstance().getUserInfo().getAlbums()
				.get(0).getSelectedIndex()) {
			certificationStatus = LPApplicationLike.getInstance().getUserInfo().getAlbums()
					.get(0).getSelectedIndex();
			AppState.getInstance().needRefresh = true;
			shopInfo.setSortIndex(certificationStatus);
			updateShopNameEnable(certificationStatus);
			authLayout.setSecTitleText(getCertificationText(certificationStatus, shopInfo.getReviewCount()));
		}
	}

	/**
	 * @desc 更新店铺名称的可编辑状态
	 */
	private void updateShopNameEnable(int certificationStatus) {
		// Statuses 1, 2 and 4 lock the name row; 0, 3 and any other value unlock it.
		if (certificationStatus == 2 || certificationStatus == 1 || certificationStatus == 4) {
			// 店铺已经认证 或是正在待审或过期，不能修改店铺名称
			shopNameLayout.setItemEnable(false);
		} else {
			shopNameLayout.setItemEnable(true);
		}
	}

	/**
	 * @desc 解析店铺信息返回的json
	 */
	void parseShopInfo(String json) {
		
		// Null or empty text leaves every field and view unchanged.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				// "data" is required; if it is missing, a JSONException skips the rest of the
				// parse.
				jsonObj = jsonObj.getJSONObject("data");

				// 认证状态
				certificationStatus = jsonObj.optInt("shopCertificationStatus", 0);
				
				// 支付状态
				payStatus = jsonObj.optInt("shopPayStatus", 0);
				// The status goes to ShopInfo's sort index, the first album's selected index and
				// the user level; onResume compares against the album value, and the name click
				// reads the level.
				shopInfo.setSortIndex(certificationStatus);
				updateShopNameEnable(certificationStatus);
				LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0)
						.setSelectedIndex(certificationStatus);
				LPApplicationLike.getInstance().getUserInfo()
						.setLevel(certificationStatus);
				
				//认证类型
				shopInfo.setReviewCount(jsonObj.optInt("shopCertificationType", 0));
				// The certification type is stored both as ShopInfo's review count, which
				// getCertificationText reads as its type, and as the user rank.
				LPApplicationLike.getInstance().getUserInfo()
						.setRank(jsonObj.optInt("shopCertificationType", 0));
				
				// "shop" is also required; fields already set above stay set if it is missing.
				JSONObject shop = jsonObj.getJSONObject("shop");
				// "cell" is stored through setShopAddress; refreshViews shows that value in the
				// phone row, and the phone editor's result is stored the same way.
				shopInfo.setShopAddress(shop.optString("cell"));
				shopInfo.setShopType(shop.optInt("isDefaultSignPic"));
				shopInfo.setBusinessCircle(shop.optString("businessCircle"));
				shopInfo.setVerified2(shop.optInt("recruitButton") != 0);
				// An isDefaultSignPic of 1 makes the sign URL relative to the WAP root; otherwise
				// toResourceUrl resolves it.
				if (shopInfo.getShopType() == 1) {
					shopInfo.setShopName2(ServerConfig.getWapRoot() + shop.optString("zoomSignPic"));
				} else {
					shopInfo.setShopName2(ServerConfig.toResourceUrl(shop.optString("zoomSignPic")));
				}
				shopInfo.setShopPictureUrl(ServerConfig.toResourceUrl(shop.optString("shopLogoUrl")));
				shopInfo.setShopName(shop.optString("name"));
				shopInfo.setShopNo(shop.optString("no"));
				// A fixed flag of 1, which onClick passes to the shop-name editor.
				shopInfo.setTypeFlag(1);
				// The notice text and its on/off switch live in ShopInfo's avatar-URL and delivery
				// slots; the announce row and editor read them back from there.
				shopInfo.setAvatarUrl(jsonObj.optString("noticeContent"));
				shopInfo.setDelivery(jsonObj.optInt("isNotice") != 0);

				shopInfo.setSellCode(shop.optString("sellCode"));
				shopInfo.setSellName(shop.optString("sellName"));

				// Location is optional; when it is absent, the previous address, coordinates and
				// district are kept.
				JSONObject shopLocation = jsonObj.optJSONObject("shopLocation");
				if (shopLocation != null) {
					shopInfo.setAddress(shopLocation.optString("address"));
					// "lat" goes into the longitude slot and "lng" into the latitude slot,
					// matching the swap noted at the coordinate fields.
					shopInfo.setLongitude(shopLocation.optDouble("lat"));
					shopInfo.setLatitude(shopLocation.optDouble("lng"));
					// areaName is kept in the phone slot and read back later as the district.
					shopInfo.setPhone(shopLocation.optString("areaName"));
				}
				// isShowSignPic decides in refreshViews whether the sign row is shown.
				shopInfo.setOpen(jsonObj.optBoolean("isShowSignPic"));
				// Reached only when every required object parsed.
				refreshViews();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @desc 请求店铺信息
	 */
	private void requestShopInfo() {
		// The reply goes to ShopInfoRequestCallback, which parses it and refreshes the cache; the
		// request is kept so onDestroy can cancel it.
		String requestUrl = ServerConfig.toApiUrl("/ass/shop/info.json");
		shopInfoRequest = HttpClient.request(requestUrl, new JSONObject(), new ShopInfoRequestCallback(this,getActivity() ),
				true, false, true);
	}

	@Override
	public void loadData() {
		// Cached JSON is shown first so the page fills before the network reply; the name lock is
		// then applied from whatever status is known, since an empty cache skips the parse.
		parseShopInfo(InterfaceCacheData.getShopInfo(LPApplicationLike.getUserName()));
		updateShopNameEnable(certificationStatus);
		requestShopInfo();
	}

	@Override
	public void onClick(View v) {
		// Each row id opens its own editor or flow; any other id does nothing.
		int id = v.getId();
		if (id == R.id.shopNameLayout) {
			// The lock check uses the user level set in parseShopInfo, not the row's enabled
			// state.
			int certificationStatus = LPApplicationLike.getInstance().getUserInfo()
					.getLevel();
			if (certificationStatus == 2 || certificationStatus == 4) {
				showToastText("店铺已认证，无法修改店铺名称");

			} else if (certificationStatus == 1) {
				showToastText("店铺认证中，无法修改店铺名称");

			} else {
				// The editor returns under requestShopName with the new name in "newShopName".
				ModifyTextInfoActivity.launchShopNameEdit(getActivity(), shopInfo.getShopName(), "",
						shopInfo.getTypeFlag(), shopInfo.getShopNo(), shopInfo.getParentId(),
						requestShopName);
			}
		} else if (id == R.id.shopLogoLayout) {
			showLogoPicker();

		} else if (id == R.id.shopSignLayout) {
			// The chosen sign comes back as "picUrl" and is only shown; ShopInfo keeps its old
			// URL.
			ActivityLauncher.startForResult(getActivity(), SelectShopSignActivity.class,
					new Bundle(), requestSignPic);
		} else if (id == R.id.shopAnnounceLayout) {
			Bundle bundle = new Bundle();
			// The editor receives the current notice text and switch and returns them under the
			// same keys.
			bundle.putString("announce_content", shopInfo.getAvatarUrl());
			bundle.putBoolean("announce_is_show", shopInfo.isDelivery());
			ActivityLauncher.startForResult(getActivity(), EditShopAnnounceActivity.class, bundle,
					requestAnnounce);

		} else if (id == R.id.guaranteeTradeLayout) {
			ActivityLauncher.start(getActivity(), GuaranreeTradeActivity.class);

		} else if (id == R.id.shopAuthLayout) {
			// sourceType gates the auth flow: 1 proceeds, while 0, 2 and 3 show a real-name dialog
			// with their own texts; other values do nothing.
			int realName = LPApplicationLike.getInstance().getUserInfo().getSourceType();
			if (realName == 1) {
				// Status 0 opens the auth editor when payStatus is 1 or 4 and the account-list web
				// page otherwise; statuses 1 to 4 open the auth editor; other statuses do nothing.
				int authStatus = shopInfo.getSortIndex();
				int authType = shopInfo.getReviewCount();
				if (authStatus == 0) {// 未认证
					if (payStatus == 1 || payStatus == 4) {
						EditShopAuthActivity.launch(getActivity(), authType, shopInfo.getShopNo());
					} else {
						WebViewActivity.open(getActivity(), null, ServerConfig.getAccountListUrl(),
								false);

					}
				} else if (authStatus == 3 || authStatus == 1 || authStatus == 2 || authStatus == 4) {
					// 认证不过，未审核，审核通过和认证过期都可以修改认证信息
					EditShopAuthActivity.launch(getActivity(), authType, shopInfo.getShopNo());
				}

			} else if (realName == 3) {
				AppUtils.showRealNameDialog(getActivity(), realName, "实名认证失败，认证通过后才能申请店铺认证",
						"取消", "前去查看");
			} else if (realName == 2) {
				AppUtils.showRealNameDialog(getActivity(), realName, "实名认证审核中，认证通过后才能申请店铺认证",
						"知道了", "前去查看");
			} else if (realName == 0) {
				AppUtils.showRealNameDialog(getActivity(), realName, "你还没有实名认证，认证后才能申请店铺认证",
						"取消", "前去认证");
			}

		} else if (id == R.id.shopBusinessCategory) {
			// A category can be picked only after an address is set; otherwise a dialog is shown
			// whose button 1 registers the location listener.
			if (shopInfo != null && TextUtils.isEmpty(shopInfo.getAddress())) {
				showSetAddressDialog();

			} else {
				Bundle bundle = new Bundle();
				bundle.putString("sellCode", shopInfo.getSellCode());
				bundle.putString("sellName", shopInfo.getSellName());
				ActivityLauncher.startForResult(getActivity(), SelectCategoryActivity.class,
						bundle, requestCategory);
			}

		} else if (id == R.id.phoneLayout) {
			// The editor starts from the text now shown in the phone row and returns "shop_phone"
			// under 1020.
			ModifyTextInfoActivity.launchContactPhone(getActivity(), shopInfo.getShopNo(),
					phoneLayout.getSecTitleText(), 1020);

		} else if (id == R.id.addressLayout) {
			 // The loading dialog stays up until onLocationReceived dismisses it and opens the
			 // address picker.
			 LoadingDialog.show(getActivity(), null, null);
			LocationManager2.getInstance().addListener(this);
		}
	}

	/**
	 * @desc 设置地址弹窗
	 */
	private void showSetAddressDialog() {

		// Button clicks are handled by AddressDialogCallback.
		new DialogUtils.DialogBuilder(getActivity())
				.setContent("你还未设置店铺地址，请先设置地址再设置主营类目")
				.setLeftText("暂不设置")
				.setRightText("前去设置")
				.setListener(new AddressDialogCallback(this))
				.build().show();
	}

	/**
	 * @desc 展示选择图片对话框
	 */
	private void showLogoPicker() {
		// The items are take-photo and then album, in that order; PhotoSourceListener receives the
		// choice.
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(getActivity(), 1);
		builder.setItems(new String[] { getString(R.string.take_photo), getString(R.string.album), })
				.setCancelText(R.string.btn_cancel)
				.setListener(new PhotoSourceListener(this));
		builder.build().show();
	}


	/**
	 * @desc 从照相机获取图片
	 */
	final void openCamera() {
		// EXTRA_OUTPUT makes the camera write its image to the temp file, which the requestCamera
		// branch then crops.
		Intent takePhotoInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePhotoInt.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(FileUtils.getTempDir(getContext()), tempLogoFileName)));
		startActivityForResult(takePhotoInt, requestCamera);
	}

	/**
	 * @desc 裁剪图片
	 */
	private void cropImage(Uri imageUri, int squareSideSize, int srcRequest) {

		try {
			// An implicit crop action; without a handler for it, startActivityForResult throws
			// ActivityNotFoundException, which is caught below.
			Intent crop = new Intent("com.android.camera.action.CROP");
			crop.setDataAndType(imageUri, mimeTypeImage);
			crop.putExtra("crop", "true");
			// Asks for a square output of squareSideSize pixels, returned as a bitmap in the
			// extras under "data", where the requestCrop branch reads it.
			crop.putExtra("aspectX", 1);
			crop.putExtra("aspectY", 1);
			crop.putExtra("outputX", squareSideSize);
			crop.putExtra("outputY", squareSideSize);
			crop.putExtra("return-data", true);
			startActivityForResult(crop, requestCrop);

		} catch (ActivityNotFoundException anfe) {

			// The fallback scales and saves locally, and only for camera or album sources.
			if (srcRequest == requestCamera || srcRequest == requestAlbum) {
				processPickedImage(imageUri, squareSideSize);
			}
		}
	}

	private void refreshViews() {

		// Fills every row from ShopInfo, then copies values into the fields the address picker is
		// launched with.
		shopNameLayout.setSecTitleText(TextUtils.isEmpty(shopInfo.getShopName()) ? "未设置" : shopInfo.getShopName());
		shopProfileView.setImageUrl(shopInfo.getShopPictureUrl());
		if (!TextUtils.isEmpty(shopInfo.getAddress()) && !TextUtils.isEmpty(shopInfo.getShopAddress())) {

		}
		
		
		// The sign row and image appear only when isShowSignPic was true.
		if (shopInfo.isOpen()) {
			shopSignLayout.setVisibility(View.VISIBLE);
			shopSignView.setImageUrl(shopInfo.getShopName2());

		} else {
			shopSignLayout.setVisibility(View.GONE);
		}

		announceLayout.setSecTitleText(shopInfo.isDelivery() ? "已开启" : "未开启");
		authLayout.setSecTitleText(getCertificationText(shopInfo.getSortIndex(), shopInfo.getReviewCount()));
		businessCategoryLayout.setSecTitleText(TextUtils.isEmpty(shopInfo.getSellName())
				|| TextUtils.isEmpty(shopInfo.getSellCode()) ? "请设置类目" : shopInfo.getSellName());
		addressLayout.setSecTitleText(TextUtils.isEmpty(shopInfo.getAddress()) ? "未设置" : shopInfo.getAddress());
		// The phone row shows the value stored through setShopAddress.
		phoneLayout.setSecTitleText(shopInfo.getShopAddress());
		// onLocationReceived sends these copies to the picker; the 1010 result branch updates the
		// same copies.
		phone = shopInfo.getShopAddress();
		address = shopInfo.getAddress();
		shopNo = shopInfo.getShopNo();
		district = shopInfo.getPhone();
		latitude = shopInfo.getLongitude();
		longitude = shopInfo.getLatitude();
		businessCircle = shopInfo.getBusinessCircle();

	}

	private String getCertificationText(int sortIndex, int type) {
		// Falls back to 未认证 for unknown statuses; for example, sortIndex 2 with type 1 gives 企业,
		// and sortIndex 0 with payStatus 4 gives 支付失败.
		String str = "未认证";
		if (sortIndex == 0) {// 未认证
			if (payStatus == 1) {
				str = "支付中";
			} else if (payStatus == 4) {
				str = "支付失败";
			}
		} else if (sortIndex == 2) {// 已认证
			if (type == 2) {
				str = "实体店";
			} else if (type == 1) {
				str = "企业";
			} else {
				str = "已认证";
			}
		} else if (sortIndex == 3) {// 认证失败
			str = "认证失败";
		} else if (sortIndex == 1) {// 待审核
			str = "认证中";
		} else if (sortIndex == 4) {
			str = "认证过期";
		}

		return str;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK)
			return;

		// This chain covers the named codes except requestCategory; the separate chain below
		// handles 1010, 18 and 1020.
		if (requestCode == requestShopName && data != null) {
			String shopName = data.getStringExtra("newShopName");
			shopInfo.setShopName(shopName);
			shopNameLayout.setSecTitleText(TextUtils.isEmpty(shopName) ? "未设置" : shopName);

		} else if (requestCode == requestCamera) {

			// The camera result carries no image data, so the photo is read again from the temp
			// file and cropped to a 150-pixel square.
			Uri uri = Uri.fromFile(new File(FileUtils.getTempDir(getContext()), tempLogoFileName));
			cropImage(uri, 150, requestCode);

		} else if (requestCode == requestAlbum) {

			// The album returns the picked image's Uri in the result data.
			cropImage(data.getData(), 150, requestCode);

		} else if (requestCode == requestCrop) {

			// With return-data set, the cropped bitmap arrives in the extras under "data".
			Bundle extras = data.getExtras();
			if (extras != null) {

				Bitmap bitmap = extras.getParcelable("data");

				File dir = FileUtils.getSubDir(getContext(), logoDirName);
				// The timestamp keeps each saved logo file name distinct.
				File file = new File(dir, logoFilePrefix + System.currentTimeMillis() + ".jpg");
				// Rotation is 0 here, while processPickedImage passes the degree read from its
				// source file.
				ImageSaver.saveBitmap(bitmap, logoQuality, logoMaxSize, 0, file);

				// The bitmap is recycled only after it has been written.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				GoodsDetail.GoodImage pic = new GoodsDetail.GoodImage();
				// This file-URL form is what isImageFile checks and what uploadFile turns back
				// into a path with toLocalPath.
				pic.url = FileUtils.toFileUrl(file.getPath());
				saveLogoFile(pic);
			}
		} else if (requestCode == requestSignPic) {

			Bundle extras = data.getExtras();
			if (extras != null) {

				shopSignView.setImageUrl(ServerConfig
						.toResourceUrl(extras.getString("picUrl")));
			}

		} else if (requestCode == requestAnnounce) {

			Bundle extras = data.getExtras();
			if (extras != null) {
				shopInfo.setAvatarUrl(extras.getString("announce_content"));
				shopInfo.setDelivery(extras.getBoolean("announce_is_show"));
				announceLayout.setSecTitleText(shopInfo.isDelivery() ? "已开启" : "未开启");
			}
		}

		// The address picker result updates ShopInfo, the address row and the picker copies
		// together.
		if (requestCode == 1010) {
			if (data != null) {
				// The latitude goes into the longitude slot and the longitude into the latitude
				// slot, matching parseShopInfo.
				shopInfo.setLongitude(data.getDoubleExtra("address_latitude", -1d));
				shopInfo.setLatitude(data.getDoubleExtra("address_longitude", -1d));
				shopInfo.setAddress(data.getStringExtra("shop_address"));
				shopInfo.setPhone(data.getStringExtra("address_district"));
				addressLayout.setSecTitleText(data.getStringExtra("shop_address"));
				address = shopInfo.getAddress();
				district = shopInfo.getPhone();
				latitude = shopInfo.getLongitude();
				longitude = shopInfo.getLatitude();
			}
		} else if (requestCode == 18) {
			// Same code as requestCategory; the label falls back to 请设置类目 when either the name or
			// the code is empty.
			String sellName = data.getStringExtra("sellName");
			String sellCode = data.getStringExtra("sellCode");
			shopInfo.setSellName(sellName);
			shopInfo.setSellCode(sellCode);
			businessCategoryLayout.setSecTitleText(TextUtils.isEmpty(shopInfo.getSellName())
					|| TextUtils.isEmpty(shopInfo.getSellCode()) ? "请设置类目" : shopInfo.getSellName());

		} else if (requestCode == 1020) {
			// The phone is kept through setShopAddress, the slot parseShopInfo fills from "cell".
			shopInfo.setShopAddress(data.getStringExtra("shop_phone"));
			phoneLayout.setSecTitleText(data.getStringExtra("shop_phone"));
		}
	}
	
	/**
	 * Runs the upload off the UI thread and holds the fragment only until cancel clears it.
	 */
	static class UploadLogoThread extends Thread implements Cancellable {

		EditShopInfoFragment owner;
		String filePath;
		boolean cancelled;

		public UploadLogoThread(EditShopInfoFragment owner, String filePath) {
			this.owner = owner;
			this.filePath = filePath;
		}

		@Override
		public void run() {
			// Reads owner once, so a cancel between the check and the call cannot leave a null; a
			// run already past this point still uploads.
			EditShopInfoFragment current = owner;
			if (current != null) {
				current.uploadFile(filePath);
			}
		};

		@Override
		public void cancel() {
			// Clears the back-reference only; an upload already under way is not stopped.
			owner = null;
			cancelled = true;

		}
	}

	private void processPickedImage(Uri imageUri, int squareSideSize) {

		// Resolves the Uri to a file; a missing or empty file shows a toast and nothing is saved.
		File srcFile = FileUtils.getFileFromUri(getActivity(), imageUri);
		if (srcFile == null || srcFile.length() == 0) {
			showToastText("图片裁剪失败，请稍后再试");
			return;
		}
		// Decodes near the target size and then scales to the square; the intermediate bitmap is
		// recycled unless scaleBitmap returned that same object.
		Bitmap scaledBitmap = ImageSaver.decodeFile(srcFile, squareSideSize);
		Bitmap croppedBitmap = ImageSaver.scaleBitmap(scaledBitmap, squareSideSize);
		if (scaledBitmap != null && !scaledBitmap.isRecycled() && scaledBitmap != croppedBitmap) {
			scaledBitmap.recycle();
		}

		// The degree read from the source file is passed to saveBitmap along with the scaled
		// bitmap.
		int rotationDegree = ImageSaver.readDegree(srcFile.getPath());
		File dir = FileUtils.getSubDir(getContext(), logoDirName);
		File desFile = new File(dir, logoFilePrefix + System.currentTimeMillis() + ".jpg");
		ImageSaver.saveBitmap(croppedBitmap, logoQuality, logoMaxSize, rotationDegree, desFile);

		if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
			croppedBitmap.recycle();
		}
		GoodsDetail.GoodImage pic = new GoodsDetail.GoodImage();
		pic.url = FileUtils.toFileUrl(desFile.getPath());
		saveLogoFile(pic);
	}
	

	private void saveLogoFile(GoodsDetail.GoodImage pic) {
		String filePath = pic.url;
		// Paths that fail isImageFile are dropped without an upload or a message.
		if (FileUtils.isImageFile(filePath)) {
			startUploadThread(filePath);
		}
	}
	
	private void startUploadThread(String filePath) {
		// The thread starts before the loading dialog, which receives it as its Cancellable.
		uploadThread = new UploadLogoThread(this, filePath);
		uploadThread.start();
		LoadingDialog.show(getActivity(), null, uploadThread);
	}

	public void uploadFile(String filePath) {

		String requestUrl = ServerConfig.toApiUrl("/ass/any/files/upload.json");
		// The session id is appended as a jsessionid path parameter.
		requestUrl += ";jsessionid=" + LPApplicationLike.getSessionId();
		// Converts the file URL back to a local path; the upload outcome goes to
		// LogoUploadListener.
		ImageUploader.upload(new File(FileUtils.toLocalPath(filePath)), requestUrl, null,
				new LogoUploadListener(this));
	}
	
	/**
	 * Posts the shop number and the logo URL; a failed put is only logged, and the request is
	 * still sent.
	 */
	void updateShopLogo(GoodsDetail.GoodImage pic) {
		String requestUrl = ServerConfig.toApiUrl("/ass/subbranch/updateShopLogo.json");
		JSONObject param = new JSONObject();
		try {
			param.put("shopNo", shopInfo.getShopNo());
			param.put("shopLogoUrl", pic.url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Kept so onDestroy can cancel it; LogoUploadCallback receives the same image.
		logoUpdateRequest = HttpClient.request(requestUrl, param, new LogoUploadCallback(this, getActivity(), pic), true,
				false, true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only requests that are still active are cancelled.
		if (shopInfoRequest != null && !shopInfoRequest.isCanceled()) {
			shopInfoRequest.cancel();
		}
		if (logoUpdateRequest != null && !logoUpdateRequest.isCanceled()) {
			logoUpdateRequest.cancel();
		}
		if (uploadThread != null) {
			uploadThread.cancel();
		}
		// Stops the location manager that the address row and the dialog register listeners with.
		LocationManager2.getInstance().stop();
	}
	
	@Override
	public void onLocationReceived(BDLocation bdLocation) {
		// A null location is ignored.
		if (bdLocation != null) {

			final String currentAddress = bdLocation.getAddrStr();
			// With no saved address, the current location seeds the picker; otherwise the copies
			// set by refreshViews or the last picker result are sent.
			if (TextUtils.isEmpty(shopInfo.getAddress())) {
				district = bdLocation.getDistrict();
				address = currentAddress;
				latitude = bdLocation.getLatitude();
				longitude = bdLocation.getLongitude();
			}
			// The picker returns under 1010, handled in onActivityResult.
			Intent intent = new Intent(getActivity(), LocateShopAddressActivity.class);
			intent.putExtra("shop_no", shopNo);
			intent.putExtra("user_current_address", currentAddress);
			intent.putExtra("shop_address", address);
			intent.putExtra("address_latitude", latitude);
			intent.putExtra("address_longitude", longitude);
			intent.putExtra("address_circle", businessCircle);
			intent.putExtra("type", 1);
			LoadingDialog.dismiss();
			startActivityForResult(intent, 1010);
		}
	}

}
