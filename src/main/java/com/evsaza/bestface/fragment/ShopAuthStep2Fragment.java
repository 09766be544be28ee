/*
 * Second step of shop certification. The user chooses whether they own the business license, and a
 * non-owner supplies front and back identity-card photos from the camera or gallery. A picked
 * image is saved with its rotation to a timestamped JPEG, shown in its slot, and its path kept.
 * Confirming the submit dialog hands control to SubmitConfirmListener, which either submits at
 * once or runs a background upload chain ending in submitAuth. The helpers share uploadedUrls,
 * which for type 0 must hold the front url at index 0 and the back url at index 1.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.EditShopAuthActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.view.LPItemArrowRightView;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.PermissionManager.PermissionCallback;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class ShopAuthStep2Fragment extends BaseLoadingFragment implements View.OnClickListener {
	View rootView;
	private LPItemArrowRightView userNameItem;
	private LPItemArrowRightView identityCodeItem;
	private LPItemArrowRightView chooseIdentityItem;
	private LPNetworkImageView frontPicImage;
	private LPNetworkImageView backPicImage;
	private TextView tipInfoText;
	private Button nextStepButton;

	/**
	 * -1 when not given; the submit callback also writes it into the cached profile.
	 */
	int authType = -1;
	private String userIdentityCode;
	private String recordId;
	private String userRealName;
	/**
	 * Copied from the profile level. A value of 0 gives the button its pay label, and the submit
	 * callback skips the pay page only when it is 3.
	 */
	int authStatus;
	/**
	 * -1 means none chosen, 0 requires both identity photos, and 1 requires none; it is sent as
	 * isOwner.
	 */
	int licenseOwnerType;
	/**
	 * Urls of photos already on the server, used for any side that has no new local file.
	 */
	String identityPicUrl;
	String identityBackPicUrl;

	/**
	 * Local paths of newly picked photos, empty until that side is picked; only non-empty ones are
	 * uploaded on submit.
	 */
	String frontPicPath;
	String backPicPath;
	private View demoPicLayout;
	private View demoBackPicLayout;

	private String lastPicPath;
	/**
	 * Camera output file name, kept in instance state so the capture can still be found if the
	 * fragment is recreated while the camera runs.
	 */
	private String tempFileName;
	/**
	 * View id of the slot being filled, also kept in instance state.
	 */
	private int pickTargetId;

	/**
	 * Rebuilt on every confirmed submit and read by submitAuth.
	 */
	List<String> uploadedUrls = null;
	private boolean progressShown;
	private long userId;
	private String userName;

	public static ShopAuthStep2Fragment newInstance(int authType,
			String userIdentityCode, String recordId, int licenseOwnerType,
			String identityPicUrl, String identityBackPicUrl) {
		ShopAuthStep2Fragment fragment = new ShopAuthStep2Fragment();
		Bundle args = new Bundle();
		args.putInt(EditShopAuthActivity.KEY_AUTH_TYPE, authType);
		args.putString(EditShopAuthActivity.KEY_AUTH_ID, recordId);
		args.putString(EditShopAuthActivity.KEY_IDENTITY_CODE, userIdentityCode);
		args.putInt(EditShopAuthActivity.KEY_CHOOSE_IDENTITY, licenseOwnerType);
		args.putString(EditShopAuthActivity.KEY_IDENTITY_URL, identityPicUrl);
		args.putString(EditShopAuthActivity.KEY_IDENTITY_BACK_URL, identityBackPicUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			tempFileName = savedInstanceState.getString("tempFileName");
			pickTargetId = savedInstanceState.getInt("pickTargetId");
		}
		Bundle args = getArguments();
		// Missing strings default to empty and missing ints to -1, so a fresh fragment starts with
		// no type chosen.
		if (args != null) {
			authType = args.getInt(EditShopAuthActivity.KEY_AUTH_TYPE, -1);
			recordId = args.getString(EditShopAuthActivity.KEY_AUTH_ID, "");
			userIdentityCode = args.getString(EditShopAuthActivity.KEY_IDENTITY_CODE, "");
			identityPicUrl = args.getString(EditShopAuthActivity.KEY_IDENTITY_URL, "");
			identityBackPicUrl = args.getString(EditShopAuthActivity.KEY_IDENTITY_BACK_URL, "");
			licenseOwnerType = args.getInt(EditShopAuthActivity.KEY_CHOOSE_IDENTITY, -1);
		}
		UserProfile2 profile = LPApplicationLike.getInstance().getUserInfo();
		userRealName = profile.getHeadImage();
		userId = profile.getUserId();
		authStatus = profile.getLevel();
		userName = profile.getUserName();
	}

	/**
	 * Maps type -1 to a prompt title and 0 to the non-owner title; any other value gets the owner
	 * title. Only type 0 shows the photo section and replaces a demo layout with any server photo.
	 * The tip is made visible for any type but -1 and is never hidden here.
	 */
	void refreshIdentityType(int identityType) {
		String title = identityType == -1 ? "请选择您的身份"
				: identityType == 0 ? "非营业执照所有者" : "营业执照所有者";
		chooseIdentityItem.setSecTitleText(title);
		rootView.findViewById(R.id.setLicenseOwnerIdentityLayout)
				.setVisibility(identityType == 0 ? View.VISIBLE : View.GONE);
		if (identityType != -1) {
			tipInfoText.setVisibility(View.VISIBLE);
		}
		tipInfoText
				.setText(identityType == 0 ? "*非营业执照所有者，需上传所有者的身份证件照"
						: "*营业执照所有者本人无需再次上传身份证件照");
		if (identityType == 0) {
			if (!TextUtils.isEmpty(identityPicUrl)) {
				frontPicImage.setImageUrl(ServerConfig
						.toResourceUrl(identityPicUrl));
				demoPicLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(identityBackPicUrl)) {
				backPicImage.setImageUrl(ServerConfig
						.toResourceUrl(identityBackPicUrl));
				demoBackPicLayout.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempFileName", tempFileName);
		outState.putInt("pickTargetId", pickTargetId);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shop_auth_step2,
				container, false);
		bindViews(rootView);
		setAuthInfo(authType, userIdentityCode, recordId, licenseOwnerType,
				identityPicUrl, identityBackPicUrl);

		return rootView;
	}

	/**
	 * The name and code items are read-only. The button label depends on authStatus, which
	 * onCreate sets before this runs.
	 */
	private void bindViews(View rootView) {
		userNameItem = (LPItemArrowRightView) rootView
				.findViewById(R.id.layoutUserName);
		userNameItem.setItemEnable(false);
		identityCodeItem = (LPItemArrowRightView) rootView
				.findViewById(R.id.layoutUserIdentityCode);
		identityCodeItem.setItemEnable(false);
		chooseIdentityItem = (LPItemArrowRightView) rootView
				.findViewById(R.id.layoutChooseIdentity);
		chooseIdentityItem.setOnClickListener(this);

		rootView.findViewById(R.id.licenseOwnerIdentityLayout).setVisibility(
				View.GONE);
		rootView.findViewById(R.id.setLicenseOwnerIdentityLayout)
				.setVisibility(View.VISIBLE);
		demoPicLayout = rootView.findViewById(R.id.demoPicLayout);
		demoBackPicLayout = rootView.findViewById(R.id.demoBackPicLayout);
		frontPicImage = (LPNetworkImageView) rootView
				.findViewById(R.id.imvSetIdentityPic);
		frontPicImage.setOnClickListener(this);
		backPicImage = (LPNetworkImageView) rootView
				.findViewById(R.id.imvSetIdentityBackPic);
		backPicImage.setOnClickListener(this);
		tipInfoText = (TextView) rootView.findViewById(R.id.tvTipInfo);
		rootView.findViewById(R.id.topDivider).setVisibility(View.VISIBLE);

		nextStepButton = (Button) rootView.findViewById(R.id.btnNextStep);
		nextStepButton.setVisibility(View.VISIBLE);
		nextStepButton.setText(authStatus == 0 ? "前去支付" : "重新提交认证");
		nextStepButton.setOnClickListener(this);
	}

	/**
	 * 显示认证信息
	 * 
	 * @param authType
	 *            类型
	 * @param userIdentityCode
	 *            身份证号码
	 * @param licenseOwnerType
	 *            0表示非营业执照所有人
	 */
	public void setAuthInfo(int authType, String userIdentityCode,
			String recordId, int licenseOwnerType, String identityPicUrl,
			String identityBackPicUrl) {
		this.authType = authType;
		this.userIdentityCode = userIdentityCode;
		this.recordId = recordId;
		this.licenseOwnerType = licenseOwnerType;
		this.identityPicUrl = identityPicUrl;
		this.identityBackPicUrl = identityBackPicUrl;
		// Requires bindViews to have run. The fields are stored first so refreshIdentityType sees
		// the new urls.
		userNameItem.setSecTitleText(userRealName);
		identityCodeItem.setSecTitleText(userIdentityCode);
		refreshIdentityType(licenseOwnerType);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Both photo slots share one flow; pickTargetId records which slot the result should fill.
		boolean isIdentityPic = viewId == R.id.imvSetIdentityPic
				|| viewId == R.id.imvSetIdentityBackPic;
		if (isIdentityPic) {
			this.pickTargetId = viewId;
			showPicSourceDialog();
			return;
		}
		if (viewId == R.id.btnNextStep) {
			if (validateInputs()) {
				showSubmitConfirm();
			}
			return;
		}
		if (viewId == R.id.layoutChooseIdentity) {
			showIdentityTypeDialog();
			return;
		}
	}

	private void showSubmitConfirm() {
		// Only the right button (index 1) submits; any other index just closes the dialog.
		new DialogUtils.DialogBuilder(getActivity())
				.setContent(
						"请填写真实有效的信息，认证通过后，你将无法修改认证信息，是否继续认证？")
				.setLeftText("我要修改")
				.setRightText("下一步")
				.setListener(new SubmitConfirmListener(this))
				.build().show();
	}

	
	private void showPicSourceDialog() {
		// Camera is item 0 and gallery item 1, matching the indexes PicSourceListener checks.
		ActionSheetBuilder builder = new ActionSheetBuilder(getContext(), 1);
		String take = getString(R.string.take_photo);
		String gallery = getString(R.string.album);
		builder.setItems(new String[] { take, gallery });
		builder.setCancelText(R.string.btn_cancel);
		builder.setListener(new PicSourceListener(this));
		builder.build().show();

	}

	
	private void showIdentityTypeDialog() {
		// The current type is captured so re-picking the same entry does nothing. Menu index 0 or
		// 1 becomes the type value directly.
		final int selected = licenseOwnerType;
		MenuDialogUtils.showMenuDialog(getActivity(), null, new String[] {
				"非营业执照所有者", "营业执照所有者" }, licenseOwnerType,
				new IdentityTypeChangeListener(this, selected)).show();
	}

	/**
	 * Saves the bitmap through ImageSaver with the given rotation into a new timestamped file and
	 * recycles it. It then hides the target slot's demo layout, loads the file into that slot, and
	 * records the path as that side's new local photo.
	 */
	private void applyPickedBitmap(int rotation, Bitmap bitmap) {
		File outputFile = new File(com.evsaza.utils.file.FileUtils.getSubDir(getContext(),
				"lp_SHOPAUTH_logos"), "_SHOPAUTH_logo_"
				+ System.currentTimeMillis() + ".jpg");
		com.evsaza.utils.image.ImageSaver.saveBitmap(bitmap, 90, 1280, rotation,
				outputFile);
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();

		// Any target other than the front slot is treated as the back slot.
		if (pickTargetId == R.id.imvSetIdentityPic)
			demoPicLayout.setVisibility(View.GONE);
		else {
			demoBackPicLayout.setVisibility(View.GONE);
		}

		Glide.with(getActivity())
				.load("file://" + outputFile.getPath())
				.placeholder(R.color.unit_color_loadimv_main)
				.into(pickTargetId == R.id.imvSetIdentityPic ? frontPicImage
						: backPicImage);
		lastPicPath = outputFile.getPath();
		if (pickTargetId == R.id.imvSetIdentityPic)
			frontPicPath = lastPicPath;
		else {
			backPicPath = lastPicPath;
		}
		tempFileName = "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// 1: camera capture, 2: gallery pick, 4: existing capture file
		if ((resultCode != Activity.RESULT_OK) || ((requestCode != 1)
				&& (requestCode != 2) && (requestCode != 4)))
			return;
		File updateFile = null;
		// Passing false reuses the tempFileName that takePhoto gave the camera instead of making a
		// new name.
		if (requestCode == 1)
			updateFile = getCaptureFile(false);
		else if (requestCode == 2) {
			// A gallery result without a uri leaves updateFile null, and nothing is applied.
			if ((data != null) && (data.getData() != null))
				updateFile = com.evsaza.utils.file.FileUtils.getFileFromUri(getContext(), data.getData());
		} else if (requestCode == 4) {
			File imageFile = getCaptureFile(false);
			applyPickedBitmap(com.evsaza.utils.image.ImageSaver.readDegree(imageFile.getPath()),
					com.evsaza.utils.image.ImageSaver.decodeFile(imageFile, 1280));
			return;
		}
		if (updateFile != null) {
			lastPicPath = updateFile.getPath();
			applyPickedBitmap(com.evsaza.utils.image.ImageSaver.readDegree(lastPicPath),
					com.evsaza.utils.image.ImageSaver.decodeFile(new File(lastPicPath), 1280));
		}
	}

	
	private void showProgress() {
		if (!progressShown) {
			LoadingDialog.show(getActivity(), null, null);
			progressShown = true;
		}
	}

	
	/**
	 * Expects one or two local paths in front-then-back order, with uploadedUrls already reset.
	 * The chain ends in submitAuth or the failure toast, both posted to the UI thread.
	 */
	void uploadPictures(List<String> pics) {
		// only the back picture is new: keep the existing front picture url
		if ((pics.size() == 1) && (TextUtils.isEmpty(frontPicPath)))
			uploadedUrls.add(identityPicUrl);
		// UploadFailRunnable2 dismisses this dialog if an upload fails.
		showProgress();
		new Thread(new PicUploadRunnable(this, pics)).start();
	}

	/**
	 * Sends a null id when recordId is empty. Photo urls are added only for type 0, taking index 0
	 * as front and 1 as back. A JSON error is printed, and the possibly partial object is still
	 * sent.
	 */
	final void submitAuth() {
		JSONObject json = null;

		try {
			json = new JSONObject();
			json.put("id", (!TextUtils.isEmpty(recordId)) ? recordId : null);
			json.put("userName", userRealName);
			json.put("userId", userId);
			json.put("isOwner", licenseOwnerType);
			if (licenseOwnerType == 0) {
				json.put("identityPicUrl", uploadedUrls.get(0));
				json.put("identityBackPicUrl", uploadedUrls.get(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		AssistantApi.modifyShopCertify(json, true, new ShopAuthSubmitCallback2(
				this, getActivity()));
	}

	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(getCaptureFile(true));

		// The output extra makes the camera write to that file, which onActivityResult later
		// reopens by name.
		intent.putExtra("output", uri);
		startActivityForResult(intent, 1);
	}

	/**
	 * With true, it creates a new random name in tempFileName and deletes any file already under
	 * it. With false, it returns the file for the current name unchanged.
	 */
	private File getCaptureFile(boolean safe) {
		File imagePath = com.evsaza.utils.file.FileUtils.getTempDir(getContext());

		if (safe) {
			tempFileName = UUID.randomUUID().toString()
					+ "lp_temp_license_pic.jpg";
		}

		File capturedImageFile = new File(imagePath, tempFileName);

		if ((capturedImageFile.exists()) && (safe)) {
			capturedImageFile.delete();
		}

		return capturedImageFile;
	}

	/**
	 * Fails with a toast if no type is chosen, or, for type 0, if a side has neither a new local
	 * path nor a server url. Type 1 passes without photos.
	 */
	private boolean validateInputs() {
		boolean result = false;

		if (licenseOwnerType == -1)
			showToastText("请选择您的身份");
		else {
			if (licenseOwnerType == 0) {
				if ((TextUtils.isEmpty(frontPicPath))
						&& (TextUtils.isEmpty(identityPicUrl))) {
					showToastText("请上传身份证正面照");
					return result;
				}
				if ((TextUtils.isEmpty(backPicPath))
						&& (TextUtils.isEmpty(identityBackPicUrl))) {
					showToastText("请上传身份证反面照");
					return result;
				}
			}
			result = true;
		}

		return result;
	}

	

	
	/**
	 * A grant goes straight to takePhoto, a rationale opens the permission settings, and a denial
	 * does nothing.
	 */
	class CameraPermissionCallback implements PermissionCallback {
		CameraPermissionCallback() {
		}

		@Override
		public void onPermissionGranted(int permission) {
			takePhoto();
		}

		@Override
		public void onPermissionDenied(int permission) {
		}

		@Override
		public void onPermissionRationale(int permission) {
			PermissionManager.getInstance().showPermissionSettings(getActivity(), permission);
		}
	}
}
