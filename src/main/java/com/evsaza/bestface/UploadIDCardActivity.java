/*
 * Lets the user attach a photo of an identity card and submit it together with the holder name and
 * card number that launch passed in. A photo arrives from the camera or gallery in
 * onActivityResult, may go through a system crop step whose output saveCroppedBitmap rotates,
 * stores and shows, and its local path is kept in imagePath. On submit, an empty photoUrl means
 * the local file must first be uploaded on a background thread; otherwise submitIdCard posts the
 * existing photoUrl at once. photoUrl is shared state, because createImageFile also uses it as the
 * temp file name.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Request;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.bestface.util.ImageOptions;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadIDCardActivity extends BaseActivity {

	/**
	 * Local path of the photo chosen or cropped most recently; uploadImage refuses to run while it
	 * is empty.
	 */
	String imagePath;
	private String cardHolderName;
	private String cardIdNumber;
	/**
	 * Server path of a photo already uploaded, or the temp file name set by createImageFile;
	 * onClick treats a non-empty value as nothing left to upload.
	 */
	private String photoUrl;
	private View pickPhotoView;
	private Request<?> submitRequest;
	private Button submitButton;
	private ImageView photoView;

	/**
	 * Handler bound to this activity, used to post results back to the UI thread.
	 */
	Handler uiHandler = new IDCardUploadHandler(this);

	public static void launch(Context context, String holderName,
			String cardNumber, String photoUrl) {
		// The keys written here must match the ones readIntentExtras reads back.
		Bundle intent_params = new Bundle();
		intent_params.putString("_name", holderName);
		intent_params.putString("_id_number", cardNumber);
		intent_params.putString("_photo_url", photoUrl);
		ActivityLauncher.start(context, UploadIDCardActivity.class,
				intent_params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText((CharSequence) "上传身份证");

		this.setContentView(R.layout.activity_upload_idcard);
		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() {
		this.cardHolderName = getIntent().getStringExtra("_name");
		this.cardIdNumber = getIntent().getStringExtra("_id_number");
		this.photoUrl = getIntent().getStringExtra("_photo_url");
	}

	private void initViews() {
		photoView = (ImageView) findViewById(R.id.iv_id_card_image);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		pickPhotoView = findViewById(R.id.layout_pick_photo);
		findViewById(R.id.txt_photo_hint).setVisibility(View.VISIBLE);

		submitButton.setOnClickListener(this);
		pickPhotoView.setOnClickListener(this);

		// A photo URL passed in at launch means a card photo already exists, so the hint is hidden
		// and that image is shown in its place.
		if (!TextUtils.isEmpty(photoUrl)) {
			findViewById(R.id.txt_photo_hint).setVisibility(View.GONE);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					ServerConfig.toResourceUrl(ServerConfig.toResourceUrl(photoUrl)),
					photoView,
					ImageOptions.getDisplayOptions());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a certification request still in flight, so its callback does not run against a
		// destroyed activity.
		if (this.submitRequest != null && !submitRequest.isCanceled()) {
			submitRequest.cancel();
		}
	}

	private void showPhotoPicker() {
		// The item order matters: the listener gets the index, with camera first and gallery
		// second.
		new ActionSheet.ActionSheetBuilder(this, 1)
				.setItems(new String[] { getString(R.string.btn_pick_photo_from_camera),
						getString(R.string.btn_pick_photo_from_gallery) })
				.setCancelText(R.string.btn_cancel)
				.setListener(new IDCardPhotoPickListener(this)).build().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop screen leaves the current photo unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		File imageFile = null;
		// Request 1 is the camera; its output is read from the temp file named by the current
		// photoUrl.
		if (requestCode == 1) {
			// photography
			imageFile = createImageFile(false);
		} else if (requestCode == 2) {
			// pick from album
			if (data != null && data.getData() != null) {
				imageFile = FileUtils.getFileFromUri(this, data.getData());
			}
		} else if (requestCode == 3) {
			// Request 3 is the crop result, which cropImage wrote into the file named by the UUID
			// stored in photoUrl; its rotation is read before decoding so saveCroppedBitmap can
			// apply it.
			File temp = createImageFile(false);
			int degree = ImageSaver.readDegree(temp.getPath());
			Bitmap bitmap= ImageSaver.decodeFile(temp, 640);
			saveCroppedBitmap(degree,bitmap);
			return;
		}

		// Camera and gallery results are not stored yet; the user is first asked whether to crop,
		// and the dialog listener takes it from there.
		if (imageFile != null) {
			imagePath = imageFile.getPath();
			new DialogUtils.DialogBuilder(context).setContent("需要裁剪图片吗")
					.setLeftText("不用了").setRightText("好的")
					.setListener(new IDCardCropDialogListener(this)).build()
					.show();
		}
	}

	/**
	 * Writes the bitmap under a timestamped name, so no earlier photo is overwritten.
	 */
	void saveCroppedBitmap(int degree,Bitmap bitmap) {
		File f = new File(FileUtils.getDirectory("lp_IDCARD_logos"),
				"_IDCARD_logo_" + System.currentTimeMillis() + ".jpg");
		ImageSaver.saveBitmap(bitmap, 90, 320 * 4, degree, f);
		// Recycling frees the decoded pixels now; the displayed image is reloaded from the saved
		// file, not from this bitmap.
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		findViewById(R.id.txt_photo_hint).setVisibility(View.GONE);
		com.nostra13.universalimageloader.core.ImageLoader
				.getInstance().displayImage("file://" + f.getPath(), photoView,
						ImageOptions.getDisplayOptions());
		imagePath = f.getPath();
		// Clearing photoUrl forces the next submit to upload this new file rather than resend an
		// older URL.
		this.photoUrl = "";
	}

	/**
	 * Asks the system crop screen for a 16:9 image of 1280 by 720, written to a fresh temp file
	 * instead of returned in the intent; the result comes back as request 3.
	 */
	void cropImage(String path) {
		if (!TextUtils.isEmpty(path)) {
			Intent inent = new Intent();
			File f = new File(path);
			Uri srcUri = Uri.fromFile(f);
			inent.setAction("com.android.camera.action.CROP");
			inent.setDataAndType(srcUri, "image/*");
			inent.putExtra("crop", "true");

			inent.putExtra("aspectX", 16);
			inent.putExtra("aspectY", 9);
			inent.putExtra("outputX", 1280);
			inent.putExtra("outputY", 720);
			inent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile(true)));
			inent.putExtra("return-data", false);
			this.startActivityForResult(inent, 3);
		}
	}

	/**
	 * With newFile true, a new random name goes into photoUrl and any file of that name is
	 * deleted; with false, the current photoUrl is reused, so the file made for a request can be
	 * found again when its result returns.
	 */
	File createImageFile(boolean newFile) {
		File dir = FileUtils.getTempDir(this);
		if (newFile) {
			photoUrl = String.valueOf(UUID.randomUUID()) + "lp_temp_IDCARD_logo.jpg";
		}
		File temp = new File(dir, photoUrl);
		if (temp.exists() && newFile) {
			temp.delete();
		}
		return temp;
	}

	public void uploadImage() {
		if (TextUtils.isEmpty(imagePath)) {
			showToastText("请先上传身份证照片");
			return;
		}

		// The session id is added as a path parameter on the upload URL, not as a cookie.
		File file = new File(FileUtils.toLocalPath(imagePath));
		String url = ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid=" + LPApplicationLike.getSessionId();

		// The loading dialog is shown before the worker thread starts, so the user cannot submit
		// twice while the upload runs.
		LoadingDialog.show(this, null, null);
		new Thread(new IDCardUploadTask(this, file, url)).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == submitButton.getId()) {
			// An empty photoUrl means no uploaded copy exists, so upload comes first; otherwise
			// the known URL is submitted directly.
			if (TextUtils.isEmpty(photoUrl)) {
				uploadImage();
			} else {
				submitIdCard(photoUrl);
			}
		} else if (v.getId() == pickPhotoView.getId()) {
			showPhotoPicker();
		}
	}

	/**
	 * @param idPhotoUrl
	 *            the uploaded id card photo url
	 */
	protected void submitIdCard(String idPhotoUrl) {

		// Only one certification request is kept at a time; a new submit cancels the previous one.
		if (submitRequest != null && !submitRequest.isCanceled()) {
			submitRequest.cancel();
		}

		String url = ServerConfig.toApiUrl("/ass/user/userCertifySubmit.json");

		JSONObject params = new JSONObject();
		// A JSONException is only printed, and the request is still sent with whatever fields were
		// added.
		try {
			params.put("contacts", this.cardHolderName);
			params.put("identity", this.cardIdNumber);
			params.put("identityImg", idPhotoUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		submitRequest = HttpClient.request(url, params,
				new IDCardSubmitCallback(this, context), true, false,
				true);
	}

}
