/*
 * Previews a list of shop sign images in a swipeable pager and returns the one the user confirms.
 * start() passes the image paths and a starting index; readArguments takes them, letting a saved
 * pager position override the index after recreation. Each page loads its image by appending the
 * path to the WAP root. onPageSelected keeps currentIndex and the "n/total" indicator in step, and
 * the confirm button sends imageUrls[currentIndex] back as "picUrl" with RESULT_OK. When a
 * permission request is granted, the current bitmap, if one is held, is saved to the Images
 * folder.
 */
package com.evsaza.bestface;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.view.HackyViewPager;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.device.DeviceInfo;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

/**
 * 查看店铺招牌图片
 */
public class ShopSignImageViewActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, PermissionManager.PermissionCallback {

	private HackyViewPager imagePager;

	private View confirmButton;

	private TextView indicatorText;

	/**
	 * requestCode goes to startForResult so the caller can match the "picUrl" result it receives.
	 */
	public static void start(Activity context, String[] images, int index,
			int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putStringArray("images", images);
		bundle.putInt("image_index", index);
		ActivityLauncher.startForResult(context, ShopSignImageViewActivity.class, bundle,
				requestCode);
	}

	private int initialIndex;

	private int currentIndex;

	private String[] imageUrls;

	/**
	 * 当前展示的图片
	 */
	private Bitmap currentBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_view_shop_sign);
		setTitleText("预览店铺招牌");
		readArguments(savedInstanceState);
		imagePager = (HackyViewPager) findViewById(R.id.pager);
		confirmButton = findViewById(R.id.setLayout);
		imagePager.setAdapter(new ImagePagerAdapter(imageUrls, this));
		// Set before the page-change listener is attached, so onPageSelected does not run for the
		// first page; the indicator is therefore written by hand from currentIndex below.
		imagePager.setCurrentItem(initialIndex);
		indicatorText = (TextView) findViewById(R.id.textIndicator);
		confirmButton.setOnClickListener(this);
		imagePager.setOnPageChangeListener(this);
		// For example, index 0 of 3 images reads "1/3"; imageUrls must be non-null here, and
		// readArguments leaves it null when there is no "images" extra.
		indicatorText.setText((currentIndex + 1) + "/" + imageUrls.length);
	}

	private void readArguments(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			imageUrls = bundle.getStringArray("images");
			initialIndex = bundle.getInt("image_index", 0);
		}
		if (savedInstanceState != null) {
			// After recreation the saved pager position wins over the launch index.
			initialIndex = savedInstanceState.getInt(STATE_POSITION);
		}
		currentIndex = initialIndex;
	}

	private static final String STATE_POSITION = "STATE_POSITION";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under STATE_POSITION and read back by readArguments in the next onCreate.
		outState.putInt(STATE_POSITION, imagePager.getCurrentItem());
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		isAppInForeground();

	}

	@Override
	public void onPermissionDenied(int requestCode) {

	}

	@Override
	public void onPermissionRationale(int requestCode) {
		// When a rationale is due, the permission settings screen is opened for the same
		// requestCode.
		PermissionManager.getInstance().showPermissionSettings(context, requestCode);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// currentIndex is what onClick returns, so it has to follow every page change.
		currentIndex = position;

		indicatorText.setText((currentIndex + 1) + "/" + imageUrls.length);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == confirmButton.getId()) {
			Intent data = new Intent();
			// Returns the path as given in the extras, without the WAP root prefix used for
			// display.
			data.putExtra("picUrl", imageUrls[currentIndex]);
			setResult(RESULT_OK, data);
			this.finish();
		}
	}

	private void isAppInForeground() {
		// 保存currentBitmap
		if (currentBitmap != null) {
			// The file is named from the current time in milliseconds plus .jpg, so each save
			// writes a new file.
			ImageSaver.saveBitmap(this, currentBitmap, FileUtils.getDirPath("Images"),
					System.currentTimeMillis() + ".jpg", true);
			showToastFor("图片已保存至\"[根目录]/BestFace/Images\"文件夹",
					Toast.LENGTH_LONG);
		}
	}

	class ImagePagerAdapter extends PagerAdapter {

		/**
		 * The same array as imageUrls; its length is the page count.
		 */
		private String[] urls;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] urls, Context context) {
			this.urls = urls;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_shop_sign,
					view, false);
			imageLayout.setId(position);
			final LPNetworkImageView imageView = (LPNetworkImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			String imageUrl = urls[position];
			// The spinner shows and the image stays hidden while Glide loads the bitmap scaled to
			// the screen size, with a placeholder colour; ImageLoadListener3 receives both views
			// for when the load ends.
			spinner.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			// 渲染图片
			Glide
					.with(context)
					.load(ServerConfig.getWapRoot() + imageUrl)
					.asBitmap()
					.placeholder(R.color.unit_color_loadimv_main)
					.override(DeviceInfo.getScreenWidth(context),
							DeviceInfo.getScreenHeight(context))
					.listener(new ImageLoadListener3(this, spinner, imageView))
					.into(imageView);

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, which is why an
			// equality check between view and object is enough.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
