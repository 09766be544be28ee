/*
 * Receives the Glide callbacks for one pager page's image load. Both outcomes hide the progress
 * bar and show the PhotoView. Only a successful load enables the save button and, unless the
 * activity was opened with withDelete, attaches ImageLongClickListener2 with the loaded bitmap and
 * its URL.
 */
package com.evsaza.bestface;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import uk.co.senab.photoview.PhotoView;

class ViewImageRequestListener implements RequestListener<String, Bitmap>{

	final ViewImageActivity.ImagePagerAdapter host;
	final ProgressBar progressBar;
	final PhotoView photoView;
	final TextView saveView;
	
	ViewImageRequestListener(ViewImageActivity.ImagePagerAdapter host2,final ProgressBar progressBar,final PhotoView photoView,final TextView saveView) {
		this.host=host2;
		this.progressBar=progressBar;
		this.photoView=photoView;
		this.saveView=saveView;
	}

	@Override
	public boolean onException(Exception e, String model, Target<Bitmap> target,
			boolean isFirstResource) {
		// Returning false below leaves failure handling to Glide, such as setting any error
		// drawable on the target.
		progressBar.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
		return false;
	}

	@Override
	public boolean onResourceReady(Bitmap resource, String model,
			Target<Bitmap> target, boolean isFromMemoryCache,
			boolean isFirstResource) {
		progressBar.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
		saveView.setEnabled(true);
		// In delete mode, no long-press menu is attached, so the save/share menu is only offered
		// when deletion is off.
		if(!host.activity.withDelete) {
			photoView.setOnLongClickListener(new ImageLongClickListener2(this, resource,model));
		}
		// Returning false lets Glide put the bitmap into the target itself; this listener only
		// adjusts the surrounding views.
		return false;
	}

}
