/*
 * Shows the device's images in a three-column grid headed by a take-photo tile, and returns chosen
 * file paths under performAddPicUrls. AlbumLoader supplies the images, album names and per-album
 * lists. PhotoGridAdapter inserts the take-photo item at index 0 of that same list, which is why
 * the bucket dialog subtracts one from its size. Tapping the tile checks permission; openCamera
 * then names a fresh temp file and starts the camera. onActivityResult reuses that name, adds the
 * path if the picture limit allows, and finishes.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.community.ContentSendActivity.MediaItem;
import com.evsaza.bestface.order.AlbumLoader;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.PermissionManager.PermissionCallback;
import com.evsaza.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SelectPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener, PermissionCallback {

	private GridView photoGridView;
	TextView dirTextView;
	List<MediaItem> photoItems;
	PhotoGridAdapter photoAdapter;
	Dialog bucketDialog;
	/**
	 * Paths handed back on finish; onActivityResult appends the camera picture to this list.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * existingPicCount is how many pictures the caller already holds and maxPicCount is the cap.
	 * onActivityResult tests their sum.
	 */
	int existingPicCount, maxPicCount;
	/**
	 * Set by openCamera through createTempFile(true) and reused for the camera result, so both
	 * calls agree on the file.
	 */
	private String tempFileName;
	private final String tempFileSuffix = "temp_sel.jpg";
	private final int requestCode = 1;
	private final String emptyValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("");
		setContentView(R.layout.page_select_photo);
		// Makes leaving by back return RESULT_CANCELED unless a finish path later sets RESULT_OK.
		setResult(RESULT_CANCELED);
		Bundle extras = getIntent().getExtras();
		// Both counts are read from the extras without a null check, so the launcher has to supply
		// an extras bundle.
		existingPicCount = extras.getInt("picsLength");
		maxPicCount = extras.getInt("maxPicLength");
		initViews();
	}

	private void initViews() {
		// Images are loaded once. A later call keeps the list, which by then also holds the
		// take-photo item.
		if (photoItems == null) {
			photoItems = AlbumLoader.loadImages(this);
		}
		setRightTitleTextById(R.string.complete);
		setRightTitleListener(this);
		TextView dirView = (TextView) findViewById(R.id.dirTv);
		dirView.setOnClickListener(this);
		dirView.setText("");
		dirTextView = dirView;
		photoGridView = (GridView) findViewById(R.id.picGv);
		photoGridView.setAdapter(photoAdapter = new PhotoGridAdapter(photoItems));
		photoGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vid = v.getId();
		if (vid == R.id.right_title_text_btn) {
			finishWithPaths();
		} else if (vid == R.id.dirTv) {
			if (isBucketDialogShowing()) {
				dismissBucketDialog();
			} else {
				showBucketDialog();
			}
		}
	}

	private void showBucketDialog() {
		bucketDialog = new Dialog(this, R.style.custom_dialog);
		ListView listView = new ListView(this);
		String caption_dir = dirTextView.getText().toString();
		BucketListAdapter adapter = new BucketListAdapter(AlbumLoader.albumNames, caption_dir);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AlbumSelectListener(this, caption_dir));
		bucketDialog.setContentView(listView);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog spans the full width and half the screen height, for example 960 pixels on a
		// 1920-pixel-tall display, and sits at the bottom.
		bucketDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 2);

		bucketDialog.getWindow().setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams wl = bucketDialog.getWindow().getAttributes();
		// Shifts the window horizontally by a dimension resource, then repeats the half-height on
		// the attributes before applying them.
		wl.x = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_40);
		wl.height = dm.heightPixels / 2;

		bucketDialog.getWindow().setAttributes(wl);
		bucketDialog.show();
	}

	private boolean isBucketDialogShowing() {
		return bucketDialog != null && bucketDialog.isShowing();
	}

	/**
	 * Clearing the field lets isBucketDialogShowing report false, so the next tap builds a new
	 * dialog.
	 */
	final void dismissBucketDialog() {
		if (bucketDialog != null) {
			bucketDialog.dismiss();
			bucketDialog = null;
		}
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		openCamera();
	}

	@Override
	public void onPermissionDenied(int requestCode) {

	}

	@Override
	public void onPermissionRationale(int requestCode) {

		// When a rationale is requested, the user is sent to the permission settings for the same
		// request code.
		PermissionManager.getInstance().showPermissionSettings(context, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			// The limit counts the caller's pictures plus those picked here. With 8 existing, 0
			// selected and a max of 9, 8 < 9, so the photo is added; with 9 existing, the toast
			// shows instead. Either way the screen then finishes.
			if (existingPicCount + selectedPaths.size() >= maxPicCount) {
				showToastResId(R.string.over_the_max_size);
			} else {
				// Passing false keeps tempFileName from openCamera, so this is the file the camera
				// wrote to.
				File tempFile = createTempFile(false);
				String path = tempFile.getPath();
				MediaItem item = new MediaItem();
				item.fromCamera = true;
				item.path = path;
				selectedPaths.add(path);
			}

			finishWithPaths();
		}
	}

	/**
	 * With newName true, picks a UUID-prefixed name and deletes any file already at that path.
	 * With false, it rebuilds the file from the stored name, so openCamera must have run first.
	 */
	private File createTempFile(boolean newName) {
		File dir = FileUtils.getTempDir(getApplicationContext());
		if (newName) {
			tempFileName = UUID.randomUUID().toString() + tempFileSuffix;
		}
		File tempFile = new File(dir, tempFileName);
		if (tempFile.exists() && newName) {
			tempFile.delete();
		}
		return tempFile;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MediaItem item = (MediaItem) parent.getItemAtPosition(position);
		// Index 0 holds the take-photo tile. Without the permission, this activity registers as
		// the callback, and onPermissionGranted opens the camera later.
		if (item.isVideoPlaceholder) {
			if (PermissionManager.getInstance().hasPermission(context, 100)) {
				openCamera();
			} else {
				PermissionManager.getInstance().setCallback(this);
				PermissionManager.getInstance().requestPermission(this, 100);
			}
		} else {
			int count = parent.getCount();
			ArrayList<String> viewItems = new ArrayList<String>();
			// Collects paths from grid positions 1 to count-1, skipping add buttons and
			// placeholders, then opens the viewer at position-1 to offset the tile at 0. Example:
			// the tile plus three photos gives count 4, so the loop reads positions 1 to 3, and
			// tapping position 2 opens viewer index 1.
			for (int i = 0; i < count - 1; i++) {
				MediaItem itemAt = (MediaItem) parent.getItemAtPosition(i + 1);
				if (!itemAt.isAddButton && !itemAt.isVideoPlaceholder)
					viewItems.add(itemAt.path);
			}
			ViewImageActivity.open(this, viewItems, position - 1, false);
		}
	}

	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File tempFile = createTempFile(true);
		// The camera writes the full picture to the temp file's Uri instead of returning it in the
		// result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, requestCode);
	}

	private void finishWithPaths() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("performAddPicUrls", selectedPaths);
		setResult(RESULT_OK, intent);
		finish();
	}

	class PhotoGridAdapter extends BaseAdapter {
		List<MediaItem> items;
		LayoutInflater inflater;
		final SelectPhotoActivity activity = SelectPhotoActivity.this;
		/**
		 * One shared listener serves every check icon. getView tags each icon with its row's
		 * shadow view, whose own tag is the item, so the listener can reach the item.
		 */
		View.OnClickListener checkClickListener = new PhotoSelectClickListener(this);

		AbsListView.LayoutParams itemLayoutParams;

		public PhotoGridAdapter(List<MediaItem> items) {
			this.items = items;
			addPlaceholderItem();
			DisplayMetrics displayMetris = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetris);
			// Cells are square and a third of the screen width, for example 360 by 360 pixels on a
			// 1080-pixel-wide screen.
			int itemWidth = displayMetris.widthPixels / 3;
			itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
			inflater = LayoutInflater.from(SelectPhotoActivity.this);
		}

		/**
		 * Unlike the constructor, this does not insert the take-photo item. The list must already
		 * start with it for the position offsets in onItemClick to hold.
		 */
		public void setItems(List<MediaItem> items) {
			this.items = items;
			this.notifyDataSetChanged();
		}

		/**
		 * Inserts the take-photo item at index 0 unless it is already there, so repeated calls add
		 * it once. It changes the given list in place, here photoItems itself.
		 */
		private void addPlaceholderItem() {
			List<MediaItem> items = this.items;
			if (items == null) {
				items = new ArrayList<MediaItem>();
			}
			if (items.size() == 0) {
				items.add(0, MediaItem.newVideoItem());
			} else if (!items.get(0).isVideoPlaceholder) {
				items.add(0, MediaItem.newVideoItem());
			}
			this.items = items;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getMediaItem(position);
		}

		public MediaItem getMediaItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new PhotoViewHolder();
				convertView = inflater.inflate(R.layout.item_select_pic, parent, false);
				convertView.setLayoutParams(itemLayoutParams);
				viewHolder.picView = (ImageView) convertView.findViewById(R.id.picIv);
				viewHolder.checkView = (ImageView) convertView.findViewById(R.id.checkbox);
				viewHolder.checkView.setOnClickListener(checkClickListener);
				viewHolder.shadowView = convertView.findViewById(R.id.shadow);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PhotoViewHolder) convertView.getTag();
			}
			MediaItem item = getMediaItem(position);
			// The take-photo tile hides its check icon and shows a drawable; photos load from
			// their local path as a file URL.
			if (item.isVideoPlaceholder) {
				viewHolder.checkView.setVisibility(View.GONE);
				Glide.with(SelectPhotoActivity.this).load(Integer.valueOf(R.drawable.take_photo_syq)).asBitmap().placeholder(R.color.unit_color_loadimv_main).into(viewHolder.picView);
			} else {
				viewHolder.checkView.setVisibility(View.VISIBLE);
				String picUrl = "file://" + item.path;
				Glide.with(SelectPhotoActivity.this).load(picUrl).asBitmap().placeholder(R.color.unit_color_loadimv_main).into(viewHolder.picView);
			}
			// For each item, both the shadow overlay and the checked icon follow fromCamera.
			if (item.fromCamera) {
				viewHolder.shadowView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.shadowView.setVisibility(View.GONE);
			}
			setCheckIcon(item.fromCamera, viewHolder.checkView);
			viewHolder.checkView.setTag(viewHolder.shadowView);
			viewHolder.shadowView.setTag(item);
			return convertView;
		}

		final void setCheckIcon(boolean isSelected, ImageView checkView) {
			if (isSelected) {
				checkView.setImageResource(R.drawable.default_check);
			} else {
				checkView.setImageResource(R.drawable.default_uncheck);
			}
		}

		class PhotoViewHolder {
			ImageView picView, checkView;
			View shadowView;
		}

	}

	class BucketListAdapter extends BaseAdapter {

		List<String> bucketNames;
		String selectedBucket;
		LayoutInflater inflater;

		public BucketListAdapter(List<String> buckets, String selectedBucket) {
			// The emptyValue entry is added at index 0 of the list passed in, here
			// AlbumLoader.albumNames. It therefore stays in that shared list for later dialogs and
			// is not added twice.
			if (!buckets.contains(emptyValue)) {
				buckets.add(0, emptyValue);
			}
			this.bucketNames = buckets;
			inflater = LayoutInflater.from(SelectPhotoActivity.this);
			this.selectedBucket = selectedBucket;
		}

		@Override
		public int getCount() {
			return bucketNames != null ? bucketNames.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getBucketName(position);
		}

		public String getBucketName(int position) {
			return bucketNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			BucketViewHolder viewHolder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.item_bucket, parent, false);
				viewHolder = new BucketViewHolder();
				viewHolder.nameView = (TextView) view.findViewById(R.id.bucketName);
				viewHolder.countView = (TextView) view.findViewById(R.id.num);
				viewHolder.coverView = (ImageView) view.findViewById(R.id.iv);
				viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.selTag);
				view.setTag(viewHolder);
			} else {
				viewHolder = (BucketViewHolder) view.getTag();
			}
			String name = getBucketName(position);
			viewHolder.nameView.setText(name);
			String coverUri = "";
			int picCount = 0;
			// Row 0 stands for every photo. Its count is photoItems.size() minus the take-photo
			// item, and its cover is the first real photo, at index 1, if one exists. Example: 11
			// items give a count of 10.
			if (position == 0) {
				// the first item of photoItems is the take-photo placeholder
				picCount = photoItems.size();
				picCount--;
				if (photoItems.size() > 1) {
					coverUri = photoItems.get(1).path;
				}
			} else {
				// Other rows take their count and cover from that album's list in
				// AlbumLoader.albumMap. If the map is null, they show 0.
				if (AlbumLoader.albumMap != null) {
					List<MediaItem> list = AlbumLoader.albumMap.get(name);
					picCount = list.size();
					coverUri = list.get(0).path;
				}
			}
			viewHolder.countView.setText(picCount + "");
			String picUrl = "file://" + coverUri;
			Glide.with(SelectPhotoActivity.this).load(picUrl).asBitmap().placeholder(R.color.unit_color_loadimv_main).into(viewHolder.coverView);
			// selectedBucket is the text dirTextView showed when the dialog opened, and only the
			// row with that name gets the selection mark.
			if (name.equals(selectedBucket)) {
				viewHolder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.selectedIcon.setVisibility(View.GONE);
			}
			return view;
		}

		class BucketViewHolder {
			ImageView coverView, selectedIcon;
			TextView nameView, countView;
		}

	}
}
