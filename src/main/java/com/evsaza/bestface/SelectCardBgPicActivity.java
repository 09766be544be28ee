package com.evsaza.bestface;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.network.Cancellable;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择名片背景图：系统自带的背景图，或拍照/相册选一张上传。保存成功后以 "picUrl" 返回新背景图的地址。
 */
public class SelectCardBgPicActivity extends BaseActivity implements PermissionManager.PermissionCallback {

	/**
	 * Fixed name, so each photo replaces the previous one.
	 */
	private final String cameraFileName = "lp_card_bg.jpg";
	private final int cameraRequestCode = 1;
	/** BgPicSourceListener starts the album with this code. */
	private final int albumRequestCode = 2;
	private final int jpegQuality = 80;
	private final int maxImageWidth = 1080;

	/**
	 * Names of the built-in pictures, relative to ServerConfig.getWapRoot().
	 */
	List<String> picNames = new ArrayList<String>();
	BgPicAdapter picAdapter;
	/** Upload results arriving after onDestroy are dropped. */
	final Lifecycle lifecycle = new Lifecycle();

	static class Lifecycle {
		volatile boolean destroyed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("名片背景");
		setContentView(R.layout.page_change_cardbg);
		findViewById(R.id.btnSendpic).setOnClickListener(this);
		GridView picGrid = (GridView) findViewById(R.id.picGv);
		picAdapter = new BgPicAdapter(this);
		picGrid.setAdapter(picAdapter);
		loadBgPicList();
	}

	class BgPicAdapter extends BaseAdapter {

		final SelectCardBgPicActivity activity;

		BgPicAdapter(SelectCardBgPicActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return picNames.size();
		}

		@Override
		public Object getItem(int position) {
			return picNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_cardbg_pic, parent, false);
			}
			LPNetworkImageView image = (LPNetworkImageView) convertView.findViewById(R.id.img);
			image.setImageUrl(ServerConfig.getWapRoot() + picNames.get(position));
			convertView.setOnClickListener(new BgPicItemClickListener(this, position));
			return convertView;
		}
	}

	private void loadBgPicList() {
		showLoading();
		String url = ServerConfig.toApiUrl("/ass/shop/signPic/list.json");
		HttpClient.request(url, new JSONObject(), new LoadCardBgListCallback(this, this), true, false, true);
	}

	@Override
	public void onReload() {
		super.onReload();
		loadBgPicList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnSendpic) {
			new ActionSheet.ActionSheetBuilder(this, 1)
					.setItems(new String[] { getString(R.string.take_photo), getString(R.string.album) })
					.setCancelText(R.string.btn_cancel)
					.setListener(new BgPicSourceListener(this))
					.build().show();
		}
	}

	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils
				.getTempDir(getApplicationContext()), cameraFileName)));
		startActivityForResult(intent, cameraRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		File file = null;
		if (requestCode == cameraRequestCode) {
			file = new File(FileUtils.getTempDir(getApplicationContext()), cameraFileName);
		} else if (requestCode == albumRequestCode && data != null) {
			file = FileUtils.getFileFromUri(this, data.getData());
		}
		if (file != null && file.exists()) {
			UploadTask task = new UploadTask(this, file.getPath());
			task.start();
			LoadingDialog.show(this, null, task);
		}
	}

	/**
	 * Compresses and uploads the picture off the UI thread; BgPicUploadListener saves it as the
	 * background (mode 2).
	 */
	static class UploadTask extends Thread implements Cancellable {

		final SelectCardBgPicActivity owner;
		final String imagePath;

		UploadTask(SelectCardBgPicActivity owner, String imagePath) {
			this.owner = owner;
			this.imagePath = imagePath;
		}

		@Override
		public void run() {
			String path = ImageSaver.compress(owner, imagePath, owner.jpegQuality, owner.maxImageWidth,
					ImageSaver.readDegree(imagePath));
			ImageUploader.upload(new File(path),
					ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
							+ LPApplicationLike.getSessionId(), null, new BgPicUploadListener(owner));
		}

		/**
		 * Closing the dialog doesn't stop the upload; its result is dropped only once the screen is
		 * destroyed.
		 */
		@Override
		public void cancel() {
		}
	}

	/**
	 * Saves the card background (the circle picture).
	 *
	 * @param mode 1 a built-in picture, 2 an uploaded one
	 */
	final void saveCardBg(String picPath, int mode) {
		if (mode == 1) {
			LoadingDialog.show(this, null, null);
		}
		String url = ServerConfig.toApiUrl("/ass/community/new/circle/updateCirclePictureUrl.json");
		JSONObject params = new JSONObject();
		try {
			params.put("img", picPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new SaveCardBgCallback(this, this, picPath, mode), true, false, true);
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		openCamera();
	}

	@Override
	public void onPermissionDenied(int requestCode) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifecycle.destroyed = true;
	}
}
