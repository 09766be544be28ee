/*
 * Handles the retry tap on a picture page whose full-size image failed to load. It puts the page's
 * views back into their loading state and starts the load again for the same pager position. The
 * views are all given to the constructor, so the new load updates the same widgets.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

class ImageReloadClickListener implements View.OnClickListener {

	final ViewImageActivity.ImagePagerAdapter host;
	final View loadingView;
	final TextView errorView;
	final TextView percentView;
	final View cancelView;
	final View bottomView;
	final int position;
	final PhotoView photoView;
	
	ImageReloadClickListener(ViewImageActivity.ImagePagerAdapter host, View loadingView,
			TextView errorView, TextView percentView, View cancelView,
			View bottomView, int position, PhotoView photoView) {
		super();
		this.host = host;
		this.loadingView = loadingView;
		this.errorView = errorView;
		this.percentView = percentView;
		this.cancelView = cancelView;
		this.bottomView = bottomView;
		this.position = position;
		this.photoView = photoView;
	}
	
	@Override
	public void onClick(View v) {
		//重新加载
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		percentView.setVisibility(View.VISIBLE);
		percentView.setText("0%");
		cancelView.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);
		// The same view set and position are passed back, so a further failure can show the error
		// view again and repeat this cycle.
		host.loadOriginalImage(position, loadingView, errorView, bottomView, percentView, cancelView, photoView); 
	}

}
