/*
 * Shows one fixed page in the layout's WebView with JavaScript enabled, loaded once when the
 * activity is created.
 */
package com.torrelia.tpvr.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.torrelia.tpvr.R;

public class CubeActivity extends BaseActivity {

	private WebView wv_cube;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cube);
		initView();
	}

	private void initView() {
		wv_cube = findView(R.id.wv_cube);
		wv_cube.getSettings().setJavaScriptEnabled(true);
		// Focus lets the page take key input.
		wv_cube.requestFocus();
		wv_cube.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wv_cube.loadUrl("http://203.0.113.10:88/php/index.php?s=/Index/cube");
	}
}
