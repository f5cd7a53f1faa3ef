/*
 * Landing screen whose four buttons each open another screen. onCreate reads the stored user id,
 * inflates the layout, touches the DBBuss singleton, then wires click handling and fonts; onResume
 * rereads the id so a return from another screen, such as login, sees the current value.
 */
package com.torrelia.tpvr.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.configuration.AppmarketPreferences;
import com.torrelia.tpvr.db.buss.DBBuss;

public class LeadActivity extends BaseActivity implements View.OnClickListener {
	private TextView t_title;
	private Button cloud_but;
	private Button find_me_but,search_app_but;
	private Button fast_search_but;
	private Context context;
	/**
	 * Static, so it is shared by every instance and refreshed on each create and resume.
	 */
	private static String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppmarketPreferences appPrefers = AppmarketPreferences.getInstance(context);
		userId = appPrefers.getStringKey("djh_userid");
		// Must come before initView, whose view lookups need this layout inflated.
		setContentView(R.layout.activity_lead);
		// Called only for its effect; the returned instance is not kept.
		DBBuss.getInstance(this);
		initView();
	}
	private void initView() {
		t_title = findView(R.id.t_title);
		t_title.setText("V乐园");
		cloud_but = findView(R.id.cloud_but);
		find_me_but = findView(R.id.find_me_but);
		search_app_but = findView(R.id.search_app_but);
		fast_search_but = findView(R.id.fast_search_but);
		cloud_but.setOnClickListener(this);
		find_me_but.setOnClickListener(this);
		search_app_but.setOnClickListener(this);
		fast_search_but.setOnClickListener(this);
		//文鼎习字体
    	Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/wendingxi.ttf");
    	find_me_but.setTypeface(tf1);
    	search_app_but.setTypeface(tf1);
    	//韩一习字体
    	Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/hanyixi.ttf");
    	cloud_but.setTypeface(tf2);
    	fast_search_but.setTypeface(tf2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cloud_but:
			switchActivity(CuKeWebViewActivity.class, null);
			break;
		case R.id.find_me_but:	//未登录时先跳转登录界面
			// An empty id sends the user to LoginActivity; any other id, e.g. "42", opens
			// CuKeWebViewActivity.
			if (userId.equals("")) {
				switchActivity(LoginActivity.class, null);
				break;
			}
			switchActivity(CuKeWebViewActivity.class, null);
			break;
		case R.id.search_app_but:	//推荐应用界面跳转
			switchActivity(RecommendAppActivity.class, null);
			break;
		case R.id.fast_search_but:
			switchActivity(AppCategoryActivity.class, null);
			break;
		// Leads to the same screens as cloud_but and fast_search_but respectively.
		case R.id.relation_app_relate:
			switchActivity(CuKeWebViewActivity.class, null);
			break;
		case R.id.seach_app_relate:
			switchActivity(AppCategoryActivity.class, null);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppmarketPreferences appPrefers = AppmarketPreferences.getInstance(context);
		// Rereads the id so a login completed elsewhere changes where find_me_but leads.
		userId = appPrefers.getStringKey("djh_userid");
	}
}
