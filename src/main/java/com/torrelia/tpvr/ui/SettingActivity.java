/*
 * Logs the user out by writing empty strings to djh_userid and djh_token, then confirms with a
 * toast and closes the screen.
 */
package com.torrelia.tpvr.ui;

import android.os.Bundle;
import android.view.View;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.configuration.AppmarketPreferences;
import com.torrelia.tpvr.util.ToastUtil;

/**
 * 设置界面：退出登录
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initBackTitle("设置");
		findView(R.id.btn_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_logout) {
			AppmarketPreferences preferences = AppmarketPreferences.getInstance(this);
			// The keys are overwritten with "" rather than removed; the logout test reads exactly
			// "" back for both.
			preferences.setStringKey("djh_userid", "");
			preferences.setStringKey("djh_token", "");
			ToastUtil.toastshort(this, "已退出登录");
			finish();
		}
	}
}
