/*
 * Shows one image full screen in a zoomable PhotoView, taking its location from the "imagePath"
 * extra parsed as a URI. The view is created in code and set as the whole content view; onDestroy
 * drops its drawable and requests a garbage collection.
 */
package com.evsaza.bestface;

import android.net.Uri;
import android.os.Bundle;

import uk.co.senab.photoview.PhotoView;

public class ShowBigImageActivity extends BaseActivity {

	private String imagePath;
	private PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTextById(R.string.title_view_big_image);
		isAppInForeground();
		initViews();

	}

	private void isAppInForeground() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			imagePath = bundle.getString("imagePath");
		}
	}

	private void initViews() {

		photoView = new PhotoView(this);
		// Needs an "imagePath" extra: isAppInForeground leaves the field null when the launch
		// carries no extras.
		photoView.setImageURI(Uri.parse(imagePath));

		setContentView(photoView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (photoView != null) {
			// Clearing the drawable removes the view's reference to the decoded image when the
			// activity is destroyed.
			photoView.setImageDrawable(null);
		}
		System.gc();
	}
}
