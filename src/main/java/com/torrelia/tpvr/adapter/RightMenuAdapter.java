/*
 * Lists category names for the side menu, one text row per CategoryAppInfo, reusing the recycled
 * row view when one is given. The list starts empty and is replaced as a whole through
 * notifyDataSetChanged(List), which stores the caller's list as it is and triggers a redraw.
 */
package com.torrelia.tpvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.been.CategoryAppInfo;
import com.torrelia.tpvr.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏菜单，列出分类名称
 */
public class RightMenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<CategoryAppInfo> mCategoryAppInfoList;

	public RightMenuAdapter(Context context) {
		mContext = context;
		mCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_right_menu, null);
		}
		TextView categoryName = ViewHolder.get(convertView, R.id.tv_category_name);
		categoryName.setText(getItem(position).getName());
		return convertView;
	}

	/**
	 * Keeps the caller's list instance, so the adapter and the caller share it. Only the name of
	 * each entry is ever read.
	 */
	public void notifyDataSetChanged(List<CategoryAppInfo> categoryAppInfos) {
		mCategoryAppInfoList = categoryAppInfos;
		notifyDataSetChanged();
	}
}
