package com.torrelia.tpvr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
		TextView t_title = findView(R.id.t_title);
		t_title.setText("设置");
		LinearLayout back_left_liner = findView(R.id.back_left_liner);
		back_left_liner.setVisibility(View.VISIBLE);
		back_left_liner.setOnClickListener(this);
		findView(R.id.btn_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_left_liner:
			finish();
			break;
		case R.id.btn_logout:
			AppmarketPreferences preferences = AppmarketPreferences.getInstance(this);
			preferences.setStringKey("djh_userid", "");
			preferences.setStringKey("djh_token", "");
			ToastUtil.toastshort(this, "已退出登录");
			finish();
			break;
		}
	}
}
