/*
 * Pages through screenshots whose file names arrive in the intent extras, building one ImageView
 * per page and loading it from the screenshot folder. The pager opens at the page number passed
 * alongside the names. The adapter reads the imageNames array filled in onCreate, so that array
 * must be set before the adapter is attached.
 */
package com.torrelia.tpvr.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 应用截图浏览，从点击的那一张开始
 */
public class ShowImagesActivity extends BaseActivity {

	private String[] imageNames;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_images);
		initBackTitle("应用截图");
		// Both the placeholder and the failure image are the app icon, and images are cached in
		// memory and on disc, so a page the pager rebuilds does not fetch again.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.demo_app_icon)
				.showImageOnFail(R.drawable.demo_app_icon).cacheInMemory(true)
				.cacheOnDisc(true).build();

		Bundle bundle = getIntent().getExtras();
		// The names and the start page are read under AppDetailsActivity's keys; the array's
		// length is the page count.
		imageNames = bundle.getStringArray(AppDetailsActivity.BUNDLE_IMAGENAMES);
		ViewPager vp_images = findView(R.id.vp_images);
		// The adapter is attached before setCurrentItem so the requested page exists; with three
		// names and page 2, the pager opens on the third screenshot.
		vp_images.setAdapter(new ImagesPagerAdapter());
		vp_images.setCurrentItem(bundle.getInt(AppDetailsActivity.BUNDLE_PAGERNO));
	}

	class ImagesPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageNames.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ShowImagesActivity.this);
			ImageLoaderUtil.getInstance().displayImg(imageView,
					"http://203.0.113.10:88/php/Public/djh/screenshot/" + imageNames[position],
					options);
			// The page must be added to the container here; the pager only receives the key object
			// back.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page the pager drops, so only pages near the current one stay in the
			// container.
			container.removeView((View) object);
		}
	}
}
