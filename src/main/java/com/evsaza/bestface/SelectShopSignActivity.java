/*
 * Shows the shop's sign pictures from the server in a grid and lets the user choose one or add a
 * new one. Tapping a grid item opens ShopSignImageViewActivity with imageUrls; when that returns a
 * picUrl, saveSignPic marks it as default and this activity finishes, returning the full URL.
 * Adding a picture goes through an action sheet, the camera or album, a system crop to 1080 by
 * 450, a re-encode into the app's image directory, and an UploadTask thread that posts the file
 * with the session id. The crop result depends on tempImageFile having been set by cropImage in
 * this same instance.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.network.Cancellable;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.view.GridViewWithHeaderAndFooter;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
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

/** 上传 店铺招牌 */
public class SelectShopSignActivity extends BaseActivity implements PermissionManager.PermissionCallback{
	
	/**
	 * Kept so that onDestroy can cancel a pending upload.
	 */
	UploadTask uploadTask;
	private final String cameraFileName = "lp_card.jpg";
	private final String imageMimeType = "image/*";
	private final String imageDirName = "lp_card_images";
	private final String imageFilePrefix = "card_images_";
	/**
	 * Request codes routed in onActivityResult: camera and album results both lead to cropImage,
	 * the crop result leads to upload, and the preview result leads to saveSignPic.
	 */
	private final int cameraRequestCode = 1;
	private final int albumRequestCode = 2;
	private final int cropRequestCode = 3;
	private final int previewRequestCode = 4;
	private final int jpegQuality = 80;
	private final int maxImageWidth = 1080;
	/**
	 * Relative picture paths; getView prepends the WAP root before loading each one.
	 */
	List<String> signPicUrls = new ArrayList<String>();
	SignAdapter signAdapter;
	/**
	 * Passed whole to the preview together with the tapped grid position, so its order must match
	 * signPicUrls for the index to point at the same picture.
	 */
	String[] imageUrls;
	private GridViewWithHeaderAndFooter signGrid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("店铺招牌");
		setContentView(R.layout.page_select_shopsign);
		initViews();
	}
	private void initViews() {
		findViewById(R.id.btnSendpic).setOnClickListener(this);
		signGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.picGv);
		signAdapter = new SignAdapter();
		signGrid.setAdapter(signAdapter);
		
		loadSignList();
	}
	class SignAdapter extends BaseAdapter implements View.OnClickListener {
		@Override
		public int getCount() {
			return signPicUrls.size();
		}
		@Override
		public Object getItem(int position) {
			return signPicUrls.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SignViewHolder holder;
			if (convertView == null) {
				holder = new SignViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_sign, parent, false);
				holder.image = (LPNetworkImageView) convertView.findViewById(R.id.img);
				holder.image.setDontLoadSameUrl(true);
				convertView.setTag(holder);
			} else {
				holder = (SignViewHolder) convertView.getTag();
			}
			// setDontLoadSameUrl is set once at inflation and so applies to every later reuse of
			// this view.
			holder.image.setImageUrl(ServerConfig.getWapRoot() + signPicUrls.get(position));
			convertView.setTag(R.id.divider1, position);
			convertView.setOnClickListener(this);
			return convertView;
		}
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag(R.id.divider1);
			ShopSignImageViewActivity.start(SelectShopSignActivity.this,imageUrls, index,previewRequestCode);
		}
		class SignViewHolder {
			LPNetworkImageView image;
		}
	}

	/**
	 * The items are take photo followed by album; the chosen index goes to
	 * ShopSignImageSourceListener, which holds this activity.
	 */
	private void showPickerDialog() {
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(
				this, 1);
		builder.setItems(
				new String[] { getString(R.string.take_photo),
						getString(R.string.album) }).setCancelText(R.string.btn_cancel)
				.setListener(new ShopSignImageSourceListener(this));
		builder.build().show();
	}

	/**
	 * The camera writes to a fixed temp file name that onActivityResult reopens by the same name,
	 * so each capture overwrites the last one.
	 */
	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("output", Uri.fromFile(new File(FileUtils
				.getTempDir(getApplicationContext()), cameraFileName)));
		startActivityForResult(intent, cameraRequestCode);
	}
	
	/**
	 * Only files that pass FileUtils.isLocalFile are uploaded; any other file is dropped with no
	 * message.
	 */
	private void handleSelectedImage(GoodsDetail.GoodImage goodImage) {
		String filePath = goodImage.url;
		if (FileUtils.isLocalFile(filePath)) {
			startUpload(filePath);
		}
	}

	/**
	 * The upload runs off the UI thread, and the loading dialog is given the task as its
	 * Cancellable.
	 */
	private void startUpload(String imagePath) {
		uploadTask = new UploadTask(this, imagePath);
		uploadTask.start();
		LoadingDialog.show(this, null, uploadTask);
	}

	/**
	 * cancel clears owner, so run skips the upload only if it has not yet read owner; once
	 * uploadImage has started, cancelling does not stop it. The class is static with a volatile
	 * owner so the thread sees the cleared reference and holds the activity only until cancel.
	 */
	static class UploadTask extends Thread implements Cancellable {

		volatile SelectShopSignActivity owner;
		String imagePath;
		boolean cancelled;

		public UploadTask(SelectShopSignActivity owner, String imagePath) {
			super();
			this.owner = owner;
			this.imagePath = imagePath;
		}

		@Override
		public void run() {
			SelectShopSignActivity target = owner;
			if (target != null) {
				target.uploadImage(imagePath);
			}
		}

		@Override
		public void cancel() {
			owner = null;
			cancelled = true;
		}
	}

	/**
	 * The session id is appended as a ;jsessionid path parameter to the upload URL, and the
	 * outcome is handed to ShopSignUploadCallback built around this activity.
	 */
	public void uploadImage(String imagePath) {
		ImageUploader.upload(new File(FileUtils.toLocalPath(imagePath)),
				ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid=" + LPApplicationLike.getSessionId(), null,
				new ShopSignUploadCallback(this));
	}
	
	@Override
	public void onPermissionGranted(int requestCode) {
		openCamera();
	}

	@Override
	public void onPermissionDenied(int requestCode) {
		
	}

	@Override
	public void onPermissionRationale(int requestCode){
		// When a rationale is due, the permission is requested again with the same code.
		PermissionManager.getInstance().requestPermission(context,requestCode);
	}
	/**
	 * Shows the overlay and posts an empty JSON body; the response goes to ShopSignListRequest
	 * with this activity, and onReload calls this again.
	 */
	public void loadSignList() {
			showLoading();
			final String loadUrl = ServerConfig.toApiUrl("/ass/shop/signPic/list.json");
			final JSONObject json = new JSONObject();
			HttpClient.request(loadUrl, json, new ShopSignListRequest(this, this), true, false,true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnSendpic) {
			showPickerDialog();
		}

	}
	
	/**
	 * The preview result calls this with isDefault 1; the response goes to ShopSignSaveRequest
	 * along with picUrl.
	 */
	final void saveSignPic(String picUrl, int isDefault) {
		final String path = ServerConfig.toApiUrl("/ass/shop/signPic/edit.json");
		JSONObject json = new JSONObject();
		try {
			json.put("signPic", picUrl);
			json.put("isDefaultSignPic", isDefault);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(path, json, new ShopSignSaveRequest(this, this,picUrl), true, false,true);
	}
	
	private File tempImageFile;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == cameraRequestCode) {
				cropImage(Uri.fromFile(new File(FileUtils
						.getTempDir(getApplicationContext()), cameraFileName)));
			} else if (requestCode == albumRequestCode) {
                cropImage(data.getData());
			} else if (requestCode == cropRequestCode) {
				// Crop result: the rotation is read from the cropped file, which is then decoded
				// and saved as a new timestamped JPEG at quality 80 with a width cap of 1080
				// before being handed on as a file URL.
				int degree = ImageSaver.readDegree(tempImageFile.getPath());
				final File retFile = new File(FileUtils.getDirPath(
						getApplicationContext(), imageDirName), imageFilePrefix+System.currentTimeMillis()+".jpg");
				InputStream ins = null;
				try {
					BitmapFactory.Options mOptions=new BitmapFactory.Options();
					ins = getContentResolver().openInputStream(
							Uri.fromFile(tempImageFile));
					Bitmap bitmap= BitmapFactory.decodeStream(ins, null, mOptions);
					ImageSaver.saveBitmap(bitmap,jpegQuality,maxImageWidth,degree,
							retFile,false);
					GoodsDetail.GoodImage good = new GoodsDetail.GoodImage();
					good.url = FileUtils.toFileUrl(retFile.getPath());
					handleSelectedImage(good);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (ins != null) {
						try {
							ins.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (requestCode == previewRequestCode) {
				// The preview returns a relative picUrl, which is saved as the default and
				// returned with the WAP root prepended; an empty picUrl leaves the activity open.
				if (data != null) {
					String picUrl = data.getStringExtra("picUrl");
					if (!TextUtils.isEmpty(picUrl)) {
						saveSignPic(picUrl, 1);
						Intent intent = new Intent();
						intent.putExtra("picUrl",ServerConfig.getWapRoot()+ picUrl);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		}
	}

	/**
	 * An aspect of 108:45 and an output of 1080x450 share the same 2.4:1 ratio, so the crop box
	 * matches the output size. return-data false together with EXTRA_OUTPUT makes the cropper
	 * write to tempImageFile, which the crop result reads.
	 */
	private void cropImage(Uri sourceUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(sourceUri, "image/*");  
        intent.putExtra("crop", "true");  
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 108);  
        intent.putExtra("aspectY", 45);  
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 1080);  
        intent.putExtra("outputY", 450);  
        intent.putExtra("return-data", false);
        tempImageFile = new File(FileUtils.getDirPath(
				getApplicationContext(), imageDirName), imageFilePrefix+System.currentTimeMillis()+".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
        startActivityForResult(intent, cropRequestCode);
	}
	
	@Override
	public void onReload() {
		// A retry from the loading overlay just reloads the sign list.
		super.onReload();
		loadSignList();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the task's owner so that a thread which has not yet read it will not call into
		// this destroyed activity.
		if(uploadTask != null){
			uploadTask.cancel();
		}
	}
}
