/*
 * A WebView that builds its own host layout: it inflates a frame, adds itself to the content area
 * and keeps a separate container for full-screen page content. When the page asks for a custom
 * view, the chrome client hides the WebView and shows the page's view in that container. Hiding
 * reverses these steps and tells the page through the stored callback. Activities add getLayout()
 * to their screen instead of the WebView itself, and they can use inCustomView() with
 * hideCustomView() to leave full screen.
 */
package com.torrelia.tpvr.html5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.torrelia.tpvr.R;

/**
 * 支持HTML5全屏视频的WebView，getLayout()返回带标题栏的整个布局
 */
@SuppressLint("SetJavaScriptEnabled")
public class HTML5WebView extends WebView {

	private FrameLayout mLayout;
	private FrameLayout mContentView;
	private FrameLayout mCustomViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private MyWebChromeClient mWebChromeClient;

	public HTML5WebView(Context context) {
		super(context);
		mLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.custom_screen, null);
		mContentView = (FrameLayout) mLayout.findViewById(R.id.main_content);
		mCustomViewContainer = (FrameLayout) mLayout.findViewById(R.id.fullscreen_custom_content);
		mContentView.addView(this);
		getSettings().setJavaScriptEnabled(true);
		mWebChromeClient = new MyWebChromeClient();
		setWebChromeClient(mWebChromeClient);
	}

	public FrameLayout getLayout() {
		return mLayout;
	}

	public boolean inCustomView() {
		return mCustomView != null;
	}

	public void hideCustomView() {
		mWebChromeClient.onHideCustomView();
	}

	private class MyWebChromeClient extends WebChromeClient {

		// 页面的全屏内容代替页面显示
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view is kept at a time. A second request is refused at once by
			// reporting it as already hidden.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			HTML5WebView.this.setVisibility(View.GONE);
			mCustomViewContainer.addView(view);
			mCustomView = view;
			mCustomViewCallback = callback;
			mCustomViewContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (mCustomView == null) {
				return;
			}
			mCustomView.setVisibility(View.GONE);
			mCustomViewContainer.removeView(mCustomView);
			mCustomView = null;
			mCustomViewContainer.setVisibility(View.GONE);
			mCustomViewCallback.onCustomViewHidden();
			HTML5WebView.this.setVisibility(View.VISIBLE);
		}
	}
}
