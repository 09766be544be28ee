package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.network.Cancellable;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：文字加最多 4 张图片。图片逐张压缩上传（FeedBackUploadCallback），全部上传后提交反馈；
 * 服务器的回复作为刷脸助手消息插入（VersionTooLowCallback）。
 */
public class FeedBackActivity extends BaseActivity implements PermissionManager.PermissionCallback,
		AdapterView.OnItemClickListener {

	private static final int MAX_PICTURES = 4;
	private final String cameraFileName = "lp_feedback.jpg";
	private final int cameraRequestCode = 1;
	private final int albumRequestCode = 2;

	/**
	 * The pictures picked so far; the last item is always the "add" tile (path null).
	 */
	List<PictureItem> pictureItems = new ArrayList<PictureItem>();
	PictureAdapter pictureAdapter;
	UploadTask uploadTask;
	/** Server urls of the uploaded pictures, in upload order. */
	List<String> uploadedUrls = new ArrayList<String>();
	private EditText contentEdit;

	static class PictureItem {
		/** Unique per picture; the preview dialog deletes by it. */
		String title;
		String path;

		PictureItem(String title, String path) {
			this.title = title;
			this.path = path;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("意见反馈");
		setContentView(R.layout.page_feed_back);
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		pictureItems.add(new PictureItem("", null));
		GridView pictureGrid = (GridView) findViewById(R.id.picGv);
		pictureAdapter = new PictureAdapter();
		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid.setOnItemClickListener(this);
	}

	class PictureAdapter extends BaseAdapter {

		/** The add tile disappears once MAX_PICTURES pictures are picked. */
		@Override
		public int getCount() {
			return Math.min(pictureItems.size(), MAX_PICTURES);
		}

		@Override
		public Object getItem(int position) {
			return pictureItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(context);
				int size = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10) * 7;
				image.setLayoutParams(new AbsListView.LayoutParams(size, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			PictureItem item = pictureItems.get(position);
			if (item.path == null) {
				image.setImageResource(R.drawable.icon_nav_add);
			} else {
				Glide.with(FeedBackActivity.this).load(new File(item.path)).into(image);
			}
			return image;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PictureItem item = pictureItems.get(position);
		if (item.path == null) {
			new ActionSheet.ActionSheetBuilder(this, 1)
					.setItems(new String[] { getString(R.string.take_photo), getString(R.string.album) })
					.setCancelText(R.string.btn_cancel)
					.setListener(new FeedBackPickListener(this))
					.build().show();
		} else {
			showPicture(item);
		}
	}

	/**
	 * Shows the picture full screen with a back and a delete button.
	 */
	private void showPicture(PictureItem item) {
		Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.dialog_feed_back_picture);
		Glide.with(this).load(new File(item.path)).into((ImageView) dialog.findViewById(R.id.img));
		dialog.findViewById(R.id.back).setOnClickListener(new DismissClickListener(this, dialog));
		dialog.findViewById(R.id.text_delete).setOnClickListener(
				new FeedBackDeleteClickListener(this, item.title, dialog));
		dialog.show();
	}

	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils
				.getTempDir(getApplicationContext()), cameraFileName)));
		startActivityForResult(intent, cameraRequestCode);
	}

	final void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, albumRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		File file = null;
		if (requestCode == cameraRequestCode) {
			// The camera always writes the same file, so it is copied before the next photo.
			File photo = new File(FileUtils.getTempDir(getApplicationContext()), cameraFileName);
			if (photo.exists()) {
				file = new File(ImageSaver.compress(this, photo.getPath(), 80, 800,
						ImageSaver.readDegree(photo.getPath())));
			}
		} else if (requestCode == albumRequestCode && data != null) {
			file = FileUtils.getFileFromUri(this, data.getData());
		}
		if (file != null && file.exists()) {
			pictureItems.add(pictureItems.size() - 1,
					new PictureItem(String.valueOf(System.currentTimeMillis()), file.getPath()));
			pictureAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnSubmit) {
			submit();
		}
	}

	private void submit() {
		if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
			showToastText("请输入反馈内容");
			return;
		}
		uploadedUrls.clear();
		List<String> pendingPaths = new ArrayList<String>();
		for (PictureItem item : pictureItems) {
			if (item.path != null) {
				pendingPaths.add(FileUtils.toFileUrl(item.path));
			}
		}
		if (pendingPaths.isEmpty()) {
			onUploadFinished();
			return;
		}
		uploadTask = new UploadTask(this, pendingPaths);
		LoadingDialog.show(this, null, uploadTask);
		uploadTask.start();
	}

	/**
	 * Uploads the first picture; FeedBackUploadCallback uploads the rest one after another.
	 */
	static class UploadTask extends Thread implements Cancellable {

		final FeedBackActivity owner;
		final List<String> pendingPaths;
		volatile boolean cancelled;

		UploadTask(FeedBackActivity owner, List<String> pendingPaths) {
			this.owner = owner;
			this.pendingPaths = pendingPaths;
		}

		@Override
		public void run() {
			String path = FileUtils.toLocalPath(pendingPaths.remove(0));
			path = ImageSaver.compress(owner, path, 80, 800, ImageSaver.readDegree(path));
			ImageUploader.upload(new File(path), ServerConfig.toApiUrl("/ass/any/files/upload.json")
					+ ";jsessionid=" + LPApplicationLike.getSessionId(), null,
					new FeedBackUploadCallback(owner, pendingPaths));
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}

	/**
	 * Sends the feedback with the uploaded pictures (on the UI thread).
	 */
	final void onUploadFinished() {
		LoadingDialog.dismiss();
		String url = ServerConfig.toApiUrl("/ass/helper/feedback.json");
		JSONObject params = new JSONObject();
		try {
			params.put("content", contentEdit.getText().toString().trim());
			params.put("images", new JSONArray(uploadedUrls));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new VersionTooLowCallback(this, this), true, true, false);
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		if (requestCode == PermissionManager.CAMERA) {
			openCamera();
		} else {
			openAlbum();
		}
	}

	@Override
	public void onPermissionDenied(int requestCode) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uploadTask != null) {
			uploadTask.cancel();
		}
	}
}
