/*
 * Shows an image from a URL in an ImageView through the shared Universal Image Loader. The loader
 * is set up with its default configuration on the first call, so callers need no setup step.
 */
package com.torrelia.tpvr.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片的加载，第一次使用时初始化ImageLoader
 */
public class ImageLoaderUtil {

	private static ImageLoaderUtil instance = new ImageLoaderUtil();

	public static ImageLoaderUtil getInstance() {
		return instance;
	}

	public void displayImg(ImageView imageView, String url, DisplayImageOptions options) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// The application context is used so the loader does not hold on to the first caller's
			// activity.
			imageLoader.init(ImageLoaderConfiguration.createDefault(imageView
					.getContext().getApplicationContext()));
		}
		// The load is asynchronous; the options passed in choose the placeholder, the failure
		// image and the caching.
		imageLoader.displayImage(url, imageView, options);
	}
}
