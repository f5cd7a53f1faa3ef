/*
 * Gives fragments a shorthand for starting an activity of a given class, with or without extras,
 * using the hosting activity as the intent's context.
 */
package com.torrelia.tpvr.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 基础Fragment类
 */
public class BaseFragment extends Fragment {

	/**
	 * 页面之间跳转方法
	 * 
	 * @param clazz
	 *            跳转的目标Activity
	 * @param bundle
	 *            跳转附带的bundle对象
	 */
	protected void switchActivity(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(getActivity(), clazz);
		// A null bundle just means no extras; loadNext relies on this.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 不带参数跳转到下一个界面
	 */
	protected void loadNext(Class<?> clazz) {
		switchActivity(clazz, null);
	}
}
