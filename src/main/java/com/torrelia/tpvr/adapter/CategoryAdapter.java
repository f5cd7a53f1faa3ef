/*
 * Binds a list of categories to rows, each row showing the category name followed by one item per
 * app in that category. Data arrives only through notifyDataSetChanged(List), which swaps the list
 * reference and redraws. Each app item loads its thumbnail through the shared image loader, using
 * the options built in the constructor. Tapping an item opens the details screen with the app
 * passed as the "app_info" extra.
 */
package com.torrelia.tpvr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.been.AppInfo;
import com.torrelia.tpvr.been.CategoryAppInfo;
import com.torrelia.tpvr.ui.AppDetailsActivity;
import com.torrelia.tpvr.util.ImageLoaderUtil;
import com.torrelia.tpvr.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表：每行一个分类的名称及其应用
 */
public class CategoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<CategoryAppInfo> mCategoryAppInfoList;
	private DisplayImageOptions options;

	public CategoryAdapter(Context context) {
		mContext = context;
		mCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
		// Shared by every thumbnail. The demo icon stands in while loading, for an empty URI and
		// on failure. Images are cached in memory and on disk, and their corners are rounded with
		// radius 20.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.demo_app_icon)
				.showImageForEmptyUri(R.drawable.demo_app_icon)
				.showImageOnFail(R.drawable.demo_app_icon).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))
				.build();
	}

	@Override
	public int getCount() {
		return mCategoryAppInfoList.size();
	}

	@Override
	public CategoryAppInfo getItem(int position) {
		return mCategoryAppInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category, null);
		}
		TextView categoryName = ViewHolder.get(convertView, R.id.tv_category_name);
		LinearLayout ll_category_apps = ViewHolder.get(convertView, R.id.ll_category_apps);
		CategoryAppInfo categoryAppInfo = getItem(position);
		categoryName.setText(categoryAppInfo.getName());
		// A recycled row still holds the previous category's app items, so they are cleared before
		// the current ones are added. A null app list leaves the row showing only the name.
		ll_category_apps.removeAllViews();
		if (categoryAppInfo.getAppInfoList() != null) {
			for (AppInfo appInfo : categoryAppInfo.getAppInfoList()) {
				ll_category_apps.addView(initAppItem(appInfo));
			}
		}
		return convertView;
	}

	private View initAppItem(final AppInfo appInfo) {
		View appItem = LayoutInflater.from(mContext).inflate(R.layout.item_category_app, null);
		ImageView iv_icon = (ImageView) appItem.findViewById(R.id.iv_icon);
		TextView tv_title = (TextView) appItem.findViewById(R.id.tv_title);
		// The thumbnail URL is a fixed server path with the app's bare thumbnail file name
		// appended.
		ImageLoaderUtil.getInstance().displayImg(iv_icon,
				"http://203.0.113.10:88/php/Public/djh/thumbnail/" + appInfo.getThumbnailName(), options);
		tv_title.setText(appInfo.getName());
		// 点击跳转到应用详情界面
		appItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AppDetailsActivity.class);
				// AppInfo is Serializable, so the whole object travels in the intent.
				intent.putExtra("app_info", appInfo);
				mContext.startActivity(intent);
			}
		});
		return appItem;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes the caller makes to it
	 * appear on the next redraw. Passing null makes getCount throw.
	 */
	public void notifyDataSetChanged(List<CategoryAppInfo> categoryAppInfos) {
		mCategoryAppInfoList = categoryAppInfos;
		notifyDataSetChanged();
	}
}
