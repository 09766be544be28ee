package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.p;
import com.evsaza.bestface.util.FileUploader;
import com.evsaza.bestface.util.UrlUtils;
import com.evsaza.bestface.view.ExpandedGridView;
import com.evsaza.bestface.view.actionsheet.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.httpvolly.Cancellable;
import com.evsaza.httpvolly.HttpRequest;
import com.evsaza.httpvolly.ProgressDialogs;
import com.evsaza.utils.PhotoPicker;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Composes a post. Content type 1 is text with up to 9 photos, and type 2 is text with a shared
 * link. In type 1, imageItems always ends with the add-button item, and every new image is
 * inserted just before it.
 */
public class ContentSendActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener,
		PhotoPicker.PermissionCallback {
	private ExpandedGridView picGridView;
	private PhotoAdapter photoAdapter;
	private p requestHandle;
	private EditText contentEdit;
	private TextView restLengthText;
	private List<ImageItem2> imageItems;
	private final String TAG = "ContentSendActivity";
	private final String tempImageFileName = "lp_temp.jpg";
	private String tempImageName;
	private final int requestCodeViewImage = 102;
	private final int requestCodeCamera = 1;
	private final String imageDirName = "lp_business_images";
	private final String imageFilePrefix = "business_images_";
	public final int maxImageCount = 9;
	public final int imageQuality = 80;
	public final int maxImageSize = 800;
	UploadThread uploadThread;
	private View linkView;
	String linkDesc;
	String linkShareLink;
	private String linkTitle;
	private String linkImageUrl;
	private int contentType;

	public static void start(Context base, int contentType) {
		Bundle extras = new Bundle();
		extras.putInt("contentType", contentType);
		Intent intent = new Intent(base, ContentSendActivity.class);
		intent.putExtras(extras);
		base.startActivity(intent);
	}

	/**
	 * The extra keys must match the ones read in initData, including "linkLinkImageUrl".
	 */
	public static void startWithLink(Context base, int contentType, String title, String linkDesc, String shareLink,
			String imageUrl) {
		Bundle extras = new Bundle();
		extras.putInt("contentType", contentType);
		extras.putString("linkTitle", title);
		extras.putString("linkDesc", linkDesc);
		extras.putString("linkShareLink", shareLink);
		extras.putString("linkLinkImageUrl", imageUrl);
		Intent intent = new Intent(base, ContentSendActivity.class);
		intent.putExtras(extras);
		base.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_content_send);
		if (savedInstanceState != null) {
			tempImageName = savedInstanceState.getString("tempImageName");
		}
		setPageTitle((CharSequence) "");
		initData();
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempImageName", tempImageName);
	}

	private void initData() {
		imageItems = new ArrayList<ImageItem2>();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// This image is added before initViews appends the add button, so the button still
			// ends up last.
			if (bundle.containsKey("extra_path")) {
				File imageDir = FileUtils.getDirectory("Images");
				File imageFile = new File(imageDir, bundle.getString("extra_path"));
				imageItems.add(ImageItem2.fromPath(imageFile.getPath()));
			}
			// A missing content type falls back to 1, the photo post.
			contentType = bundle.getInt("contentType", 1);
			if (contentType == 2) {
				linkTitle = bundle.getString("linkTitle");
				linkDesc = bundle.getString("linkDesc");
				linkShareLink = bundle.getString("linkShareLink");
				linkImageUrl = bundle.getString("linkLinkImageUrl");
			}
		}

	}

	private void initViews() {
		// Publish starts dimmed with no listener. updateViewState enables it.
		setRightTitleText(R.string.publish);
		setRightTitleTextColor(getResources().getColor(R.color.unit_color_main));
		setRightTitleAlpha(0.4f);
		setRightTitleClickListener((View.OnClickListener) null);
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		restLengthText = (TextView) findViewById(R.id.textRestLength);
		linkView = findViewById(R.id.view_link);
		contentEdit.addTextChangedListener(this);

		if (contentType == 1) {
			picGridView = (ExpandedGridView) findViewById(R.id.picGv);
			picGridView.setOnItemClickListener(this);
			picGridView.setVisibility(View.VISIBLE);
			imageItems.add(ImageItem2.newAddButton());
			picGridView.setAdapter(photoAdapter = new PhotoAdapter());
		} else if (contentType == 2) {
			linkView.setVisibility(View.VISIBLE);
			linkView.setOnClickListener(this);
			contentEdit.setText(linkTitle);
			// linkTitle must be non-null for link content, or length() throws.
			contentEdit.setSelection(linkTitle.length());
			TextView sharedLinkDescText = (TextView) findViewById(R.id.text_share_desc);
			sharedLinkDescText.setText(linkDesc);
			LPNetworkRoundedImageView imageLink = (LPNetworkRoundedImageView) findViewById(R.id.img_share);
			imageLink.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
			imageLink.setImageUrl(UrlUtils.getImageUrl(linkImageUrl));
			updateViewState();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Cancelled or failed results are ignored.
		case RESULT_OK:
			switch (requestCode) {
			// 101 is the gallery request started in openImageGallery. Each pick is compressed into
			// a new millisecond-named file and inserted before the add button.
			case 101:
				ArrayList<String> performAddPicUrls = data.getStringArrayListExtra("performAddPicUrls");
				for (int i = 0; i < performAddPicUrls.size(); i++) {
					int quality = ImageUtils.getQuality(performAddPicUrls.get(i));
					File imageDir = FileUtils.getDirectory(context, imageDirName);
					File imageFile = new File(imageDir, imageFilePrefix + System.currentTimeMillis() + "_" + i + ".jpg");
					ImageUtils.compress(performAddPicUrls.get(i), imageFile, quality);
					imageItems.add(imageItems.size() - 1, ImageItem2.fromPath(imageFile.getPath()));
				}
				updateViewState();
				photoAdapter.notifyDataSetChanged();
				break;
			case requestCodeViewImage:
				removeDeletedImages(data);
				break;
			case requestCodeCamera:
				// Passing false reuses the name generated when openCamera ran, so this reads the
				// file the camera just wrote.
				String cameraImagePath = getTempImageFile(false).getPath();
				int quality = ImageUtils.getQuality(cameraImagePath);
				File imageDir = FileUtils.getDirectory(context, imageDirName);
				File imageFile = new File(imageDir, imageFilePrefix + System.currentTimeMillis() + ".jpg");
				ImageUtils.compress(cameraImagePath, imageFile, quality);
				ImageItem2 imageItem = new ImageItem2();
				imageItem.fromCamera = true;
				imageItem.imagePath = imageFile.getPath();
				imageItems.add(imageItems.size() - 1, imageItem);
				photoAdapter.notifyDataSetChanged();
				updateViewState();
				break;
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestHandle != null && !requestHandle.i()) {
			requestHandle.h();
		}
		if (imageItems != null) {
			imageItems.clear();
			imageItems = null;
		}
		if (uploadThread != null) {
			uploadThread.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_title_text_btn:
			submit();
			break;
		case R.id.view_link:
			WebViewActivity.start(ContentSendActivity.this, null, UrlUtils.getWebUrl(linkShareLink), true);
			break;
		}
	}

	/**
	 * Any item with a non-empty path means images must be uploaded first. The add button has no
	 * path, so it is skipped. Without images, the trimmed text must be non-empty.
	 */
	private void submit() {
		boolean waitUpload = false;
		List<String> imagePaths = new ArrayList<String>();
		if (imageItems != null && imageItems.size() != 0) {
			for (int i = 0, size = imageItems.size(); i < size; i++) {
				String path = imageItems.get(i).imagePath;
				if (!TextUtils.isEmpty(path)) {
					waitUpload = true;
					imagePaths.add(path);
				}
			}
		}
		if (!waitUpload) {
			String content = contentEdit.getEditableText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast(R.string.content_empty);
			} else {
				publishContent();
			}
		} else {
			startUpload(imagePaths);
		}

	}

	private void startUpload(List<String> imagePaths) {
		uploadThread = new UploadThread(this, imagePaths);
		uploadThread.start();
		ProgressDialogs.show(this, null, uploadThread);
	}

	List<String> uploadedImageUrls = null;

	private void uploadNextImage(List<String> imagePathQueue) {
		uploadedImageUrls = new ArrayList<String>();
		// Takes the head of the queue. The rest of the queue is handed to the upload listener.
		String imagePath = imagePathQueue.remove(0);
		imagePath = FileUtils.prepareUploadImage(imagePath);
		File image = new File(imagePath);
		// The session is sent as a ";jsessionid=" path parameter on the upload URL.
		String url = UrlUtils.getApiUrl("/ass/any/files/upload.json") + ";jsessionid="
				+ LPApplicationLike.getSessionId();

		FileUploader.upload(image, url, null, new ImageUploadListener(this, imagePathQueue));
	}

	final void publishContent() {
		// Cancels any unfinished publish so that only one request is in flight.
		if (requestHandle != null && !requestHandle.i()) {
			requestHandle.h();
		}
		String url = UrlUtils.getApiUrl("/ass/community/new/my/msg/add.json");
		JSONObject j = new JSONObject();
		final String message = contentEdit.getEditableText().toString();
		try {
			j.put("content", message);
			// Uploaded URLs are joined with ";", e.g. three URLs become "u1;u2;u3".
			if (uploadedImageUrls != null && uploadedImageUrls.size() != 0) {
				int size = uploadedImageUrls.size();
				StringBuilder urls = new StringBuilder();
				for (int i = 0; i < size; i++) {
					urls.append(uploadedImageUrls.get(i));
					if (i != size - 1) {
						urls.append(";");
					}
				}
				j.put("img1", urls.toString());
			}
			// For link content, a non-empty link image replaces any uploaded image list in "img1".
			if (contentType == 2 && !TextUtils.isEmpty(linkImageUrl)) {
				j.put("img1", linkImageUrl);
			}
			j.put("contentType", contentType);
			// For photo posts these values are null, and org.json's put removes a key whose value
			// is null.
			j.put("title", linkDesc);
			j.put("url", linkShareLink);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		requestHandle = HttpRequest.post(url, j, new PublishListener(this, this, message), true, true, true);
	}

	/**
	 * Matches each keyword case-insensitively by upper-casing both texts, and colours every
	 * non-overlapping occurrence. The cursor goes to the smallest match end. E.g. "good bad bad"
	 * with "BAD" colours 5..8 and 9..12, and the cursor lands at 8.
	 */
	private void highlightSensitiveWords(JSONObject object, String message) {
		JSONArray words = object.optJSONArray("keywords");
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(message);
		int sensitiveWordBeginIndex = message.length();
		if (words != null && words.length() > 0) {
			showToast("你发布的内容包含敏感词");
			String upperMessage = message.toUpperCase();
			for (int i = 0; i < words.length(); i++) {
				String word = words.optString(i).toUpperCase();
				for (int begin = 0; word.length() > 0 && begin < upperMessage.length();) {
					int wordIndex = upperMessage.indexOf(word, begin);
					// No further match: end the scan for this keyword.
					if (wordIndex < 0) {
						begin = upperMessage.length();
						continue;
					}
					int end = wordIndex + word.length();
					if (sensitiveWordBeginIndex > end) {
						sensitiveWordBeginIndex = end;
					}
					spannableBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.unit_color_main)),
							wordIndex, wordIndex + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					begin = end;
				}
			}
			contentEdit.setText(spannableBuilder);
			contentEdit.setSelection(sensitiveWordBeginIndex);
		}
	}

	class PhotoAdapter extends BaseAdapter {
		private int itemSize;
		int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
		int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_8);

		public PhotoAdapter() {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Four cells per row. E.g. width 1080, horizontal 30, vertical 24 gives (1080-60-72)/4
			// = 237 px square cells.
			itemSize = (metrics.widthPixels - horizontalSpacing * 2 - verticalSpacing * 3) / 4;
		}

		@Override
		public int getCount() {
			// Capped at 9, so with 9 photos plus the add button the button is not shown.
			return imageItems != null ? Math.min(maxImageCount, imageItems.size()) : 0;
		}

		public ImageItem2 getImageItem(int position) {
			return imageItems.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getImageItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View contentView = convertView;
			if (contentView == null) {
				RelativeLayout container = new RelativeLayout(ContentSendActivity.this);
				contentView = container;
				viewHolder = new ViewHolder();
				viewHolder.imageView = new LPNetworkImageView(ContentSendActivity.this);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize, itemSize);
				viewHolder.imageView.setLayoutParams(params);
				viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				container.addView(viewHolder.imageView);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			ImageItem2 imageItem = getImageItem(position);
			if (imageItem.isAddButton) {
				viewHolder.imageView.setImageUrl("file:///android_asset/res/icon_new_add_pic.png");
			} else {
				viewHolder.imageView.setImageUrl("file://" + imageItem.imagePath);
			}
			if (getCount() == 10 && position == 9) {
				viewHolder.imageView.setVisibility(View.GONE);
			}
			return contentView;
		}

		class ViewHolder {
			LPNetworkImageView imageView;
		}
	}

	private boolean hasOnlyAddButton() {
		// True only when the list holds nothing but the add button.
		return imageItems != null && imageItems.size() == 1 ? imageItems.get(0).isAddButton : false;
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		// 100 is the camera permission request and 104 the gallery one.
		if (requestCode == 100) {
			openCamera();
		} else if (requestCode == 104) {
			openImageGallery();
		}
	}

	@Override
	public void onPermissionDenied(int requestCode) {
	}

	@Override
	public void onPermissionNeverAskAgain(int requestCode) {
		PhotoPicker.getInstance().showPermissionDialog(context, requestCode);
	}

	/**
	 * Runs the first upload off the main thread. cancel only drops the activity reference and sets
	 * the flag. It does not interrupt work already under way.
	 */
	static class UploadThread extends Thread implements Cancellable {

		ContentSendActivity owner;
		List<String> images;
		boolean cancelled;

		public UploadThread(ContentSendActivity owner, List<String> images) {
			this.owner = owner;
			this.images = images;
		}

		@Override
		public void run() {
			owner.uploadNextImage(images);
		}

		@Override
		public void cancel() {
			owner = null;
			cancelled = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem2 item = (ImageItem2) parent.getItemAtPosition(position);
		if (item.isAddButton) {
			// More than 9 items means 9 photos plus the add button, e.g. size 10 is rejected.
			if (imageItems.size() > maxImageCount) {
				showToast(R.string.over_the_max_size);
			} else {
				showImageSourceDialog();
			}
		} else {
			// The last item is the add button, so only the items before it are passed. Because the
			// button is last, the clicked position indexes this list directly.
			int size = imageItems.size() - 1;
			ArrayList<String> totalImageUrls = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				ImageItem2 it = (ImageItem2) parent.getItemAtPosition(i);
				if (!it.isAddButton) {
					totalImageUrls.add(it.imagePath);
				}
			}
			ViewImageActivity.start(this, totalImageUrls, position, true, requestCodeViewImage);
		}
	}

	private void removeDeletedImages(Intent data) {
		Bundle bundle = data.getExtras();
		ArrayList<String> deletedImages = bundle.getStringArrayList("performDeleteImageUrl");
		if (deletedImages != null && !deletedImages.isEmpty()) {
			for (String delImage : deletedImages) {
				// Stops before the last item, the add button, whose null path would make equals
				// throw. Only the first item with a matching path is removed.
				for (int i = 0; i < imageItems.size() - 1; i++) {
					if (imageItems.get(i).imagePath.equals(delImage)) {
						imageItems.remove(i);
						photoAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
			updateViewState();
		}
	}

	private File getTempImageFile(boolean reGenerateName) {
		File cacheDir = FileUtils.getDirectory(context);
		// A fresh UUID-prefixed name keeps each capture apart. A leftover file with that name is
		// deleted first.
		if (reGenerateName) {
			tempImageName = UUID.randomUUID().toString() + tempImageFileName;
		}
		File tempImageFile = new File(cacheDir, tempImageName);
		if (tempImageFile.exists() && reGenerateName) {
			tempImageFile.delete();
		}
		return tempImageFile;
	}

	private void updateViewState() {
		String content = contentEdit.getText().toString().trim();

		// Publishing is enabled when there is any photo, any non-blank text, or link content.
		// Otherwise it is dimmed and unclickable.
		if (!hasOnlyAddButton() || !TextUtils.isEmpty(content) || contentType == 2) {
			setRightTitleAlpha(1.0f);
			setRightTitleClickListener(this);
		} else {
			setRightTitleAlpha(0.4f);
			setRightTitleClickListener((View.OnClickListener) null);
		}
	}

	private void showImageSourceDialog() {
		ActionSheet.Builder builder = new ActionSheet.Builder(this, 1);
		builder.setItems(new String[] { getString(R.string.take_photo), getString(R.string.album) })
				.setCancelText(R.string.btn_cancel).setOnItemClickListener(new ImageSourceSelectListener(this));
		builder.create().show();
	}

	final void openImageGallery() {
		Intent intent = new Intent(context, MultiImageSelectorActivity.class);
		// Excludes the add button from the count of images already chosen.
		intent.putExtra("selected_pic_num", imageItems.size() - 1);
		// 最大图片选择数量
		intent.putExtra("max_select_count", maxImageCount);
		intent.putExtra("select_count_mode", 1); // 选择模式
		startActivityForResult(intent, 101);
	}

	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempImageFile(true)));
		startActivityForResult(intent, requestCodeCamera);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the characters left out of 2000, e.g. 150 typed shows "1850".
		restLengthText.setText((2000 - s.length()) + "");
		updateViewState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * One grid entry: the add button (no path), an image with a local path, or a placeholder.
	 */
	public static final class ImageItem2 {
		boolean isAddButton;
		public String imagePath;
		boolean fromCamera;
		public String imageUrl;
		boolean isPlaceholder;

		static ImageItem2 newAddButton() {
			ImageItem2 image = new ImageItem2();
			image.isAddButton = true;
			return image;
		}

		static ImageItem2 fromPath(String path) {
			ImageItem2 image = new ImageItem2();
			image.imagePath = path;
			return image;
		}

		static ImageItem2 newPlaceholder() {
			ImageItem2 ph = new ImageItem2();
			ph.isPlaceholder = true;
			return ph;
		}

	}

}
