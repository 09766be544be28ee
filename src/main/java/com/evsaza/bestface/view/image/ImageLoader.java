package com.evsaza.bestface.view.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.config.ServerConfig;

/**
 * Loads a message image (also an animated GIF) from the resource server into an image view.
 */
public class ImageLoader {

	public static void loadImage(String url, ImageView view) {
		Glide.with(view.getContext()).load(ServerConfig.toResourceUrl(url)).into(view);
	}
}
