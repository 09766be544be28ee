package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.utils.file.FileUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;
import uk.co.senab.photoview.PhotoView;

/**
 * 发送前预览选中的图片。发送时以 "performAddPicUrls" 返回图片路径；可勾选"原图"
 * （AppState.sendImageMode）。点击图片显示/隐藏标题栏和底栏。
 */
public class PreviewSelectImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * @param images       the pictures (me.nereo.multi_image_selector.bean.Image)
	 * @param index        the picture shown first
	 * @param showOriginal offers the "原图" switch
	 */
	public static void start(Activity activity, ArrayList images, int index, boolean showOriginal,
			int requestCode) {
		Intent intent = new Intent(activity, PreviewSelectImageActivity.class);
		intent.putExtra("images", images);
		intent.putExtra("index", index);
		intent.putExtra("showOriginal", showOriginal);
		activity.startActivityForResult(intent, requestCode);
	}

	List<Image> images = new ArrayList<Image>();
	private ViewPager viewPager;
	private CheckBox originalCheck;
	private boolean showOriginal;
	private boolean barsVisible = true;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_view_send_picture);
		ArrayList<Image> list = (ArrayList<Image>) getIntent().getSerializableExtra("images");
		if (list != null) {
			images.addAll(list);
		}
		showOriginal = getIntent().getBooleanExtra("showOriginal", false);

		setRightTitleText("发送");
		setRightTitleListener(this);
		originalCheck = (CheckBox) findViewById(R.id.checkBox);
		originalCheck.setVisibility(showOriginal ? View.VISIBLE : View.GONE);
		originalCheck.setChecked(AppState.getInstance().sendImageMode);
		originalCheck.setOnCheckedChangeListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new PreviewPagerAdapter(this));
		viewPager.addOnPageChangeListener(this);
		int index = getIntent().getIntExtra("index", 0);
		viewPager.setCurrentItem(index);
		refreshTitle(index);
	}

	private void refreshTitle(int position) {
		setTitleText((position + 1) + "/" + images.size());
	}

	/**
	 * Shows or hides the title bar and the "原图" switch.
	 */
	final void toggleBars() {
		barsVisible = !barsVisible;
		setTitleBarVisible(barsVisible);
		if (showOriginal) {
			originalCheck.setVisibility(barsVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppState.getInstance().sendImageMode = isChecked;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == rightTitleText.getId()) {
			send();
		}
	}

	private void send() {
		ArrayList<String> paths = new ArrayList<String>();
		for (Image image : images) {
			if (FileUtils.exists(image.path)) {
				paths.add(image.path);
			}
		}
		if (paths.isEmpty()) {
			new DialogUtils.DialogBuilder(this).setContent("图片已不存在").setRightText("知道了")
					.setListener(new DialogDismissClickListener(this)).build().show();
			return;
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("performAddPicUrls", paths);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		refreshTitle(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	class PreviewPagerAdapter extends PagerAdapter {

		final PreviewSelectImageActivity activity;

		PreviewPagerAdapter(PreviewSelectImageActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = LayoutInflater.from(activity).inflate(R.layout.item_pager_image, container, false);
			PhotoView photoView = (PhotoView) itemView.findViewById(R.id.image);
			ProgressBar spinner = (ProgressBar) itemView.findViewById(R.id.loading);
			photoView.setOnPhotoTapListener(new PreviewImageTapListener(this));
			String path = images.get(position).path;
			Glide.with(activity).load(path).asBitmap()
					.listener(new ImageLoadListener2(this, spinner, photoView)).into(photoView);
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
