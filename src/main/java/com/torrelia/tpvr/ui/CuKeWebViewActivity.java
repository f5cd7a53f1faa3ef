/*
 * Shows the signed-in user's web page in an HTML5WebView and sends users with an empty stored user
 * id to the login screen. After each page finishes loading, it injects a script that hooks every
 * link's click. Each click reports the link's href, a name text and an image src through the
 * "imagelistner" bridge into this activity's fields. A URL containing "success.html" opens
 * MyCustomActivity instead of loading. Leaving through the back key or the on-screen back area
 * wipes cache, history, form data, WebView databases, cookies and cache files.
 */
package com.torrelia.tpvr.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.configuration.AppmarketPreferences;
import com.torrelia.tpvr.html5.HTML5WebView;

import java.io.File;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class CuKeWebViewActivity extends BaseActivity {

	private HTML5WebView mWebView;
	private Context context;
	private int position;
	// Set only when onPause actually paused a web view, so onResume resumes timers only after a
	// matching pause.
	private boolean pause = false;
	private LinearLayout back_left_liner;
	private String title;
	private String content;
	// Static, so the last reported image src outlives this activity instance.
	private static String imageUrl;
	private String gameName;
	private String conUrl;// 跳转URL

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		position = 0;
		mWebView = new HTML5WebView(this);
		String userId = AppmarketPreferences.getInstance(this).getStringKey("djh_userid");
		if (userId.equals("")) {
			switchActivity(LoginActivity.class, null);
			this.finish();
		}
		// On recreation the saved web state is restored instead of loading the start URL again.
		if (savedInstanceState != null) {
			mWebView.restoreState(savedInstanceState);
		} else {
			mWebView.loadUrl("http://www.app-vendor.example/mofang/?id=" + userId);
		}

		setContentView(mWebView.getLayout());

		back_left_liner = findView(R.id.back_left_liner);
		back_left_liner.setVisibility(View.VISIBLE);
		back_left_liner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the cleanup below still runs during this
				// click.
				finish();
				mWebView.clearCache(true);
				mWebView.clearHistory();
				mWebView.clearFormData();
				context.deleteDatabase("webview.db");
				context.deleteDatabase("webviewCache.db");
				mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
						null);
				removeCookie();
				clearCacheFolder(context.getCacheDir(),
						System.currentTimeMillis());
			}
		});

		// Pages are always fetched from the network and never served from the HTTP cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 4.2以下js可经由桥对象反射调用任意方法，只在4.2起(仅注解方法可调)注入
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new JavascriptInterface(context),
					"imagelistner");
		}
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("ddddddddddddddddd" + url);
				boolean ret;
				// The match is a substring anywhere in the URL; returning true stops the WebView
				// from loading it.
				if (url != null && url.contains("success.html")) {
					Intent intent = new Intent(CuKeWebViewActivity.this,
							MyCustomActivity.class);
					startActivity(intent);
					CuKeWebViewActivity.this.finish();
					ret = true;
				} else {
					ret = super.shouldOverrideUrlLoading(view, url);
				}
				return ret;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// JavaScript is switched on here so that the javascript: URL injected next can
				// run.
				view.getSettings().setJavaScriptEnabled(true);
				addImageClickListner();
			}

			@Override
			public void onReceivedError(final WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Handle the error
				Toast.makeText(getBaseContext(), "Oh no! " + description,
						Toast.LENGTH_LONG).show();
				// Each call has its own try so a failure in stopLoading does not skip clearView or
				// the goBack below.
				try {
					// When error happened, don't keep loading.
					mWebView.stopLoading();
				} catch (Exception e) {
				}
				try {
					// When error happened, don't show middle page.
					mWebView.clearView();
				} catch (Exception e) {
				}
				if (mWebView.canGoBack())
					mWebView.goBack();
			}
		});

		mWebView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
			}
		});

	}

	/**
	 * 向WebView中添加JS相应点击事件
	 */
	private void addImageClickListner() {
		// Runs again after every page load and reassigns onclick on each anchor, replacing earlier
		// handlers. It expects the image at child[0][0][0] and the name at child[0][1][1] of the
		// link. It reports the URL, then the name, then the image.
		mWebView.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"a\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "     {  "
				+ "var imgob = this.childNodes[0].childNodes[0].childNodes[0];"
				+ "var namegob = this.childNodes[0].childNodes[1].childNodes[1];"
				+ "window.imagelistner.gameUrl(this.href);"
				+ "window.imagelistner.gameName(namegob.innerText);"
				+ "        window.imagelistner.openImage(imgob.src);    "
				+ "   }  " + "}" + "})()");
	}

	// 注入js函数监听

	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Page script calls these methods on a WebView background thread, not the UI thread, and
		 * each one only stores its argument.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Log.i("img", ">>>>>>>>>>>>>>>>" + img);
			System.out.println(img);
			imageUrl = img;
		}

		@android.webkit.JavascriptInterface
		public void gameName(String name) {
			gameName = name;
		}

		@android.webkit.JavascriptInterface
		public void gameUrl(String gameUrl) {
			conUrl = gameUrl;
		}

	}

	/**
	 * Back closes a custom view if one is shown; otherwise the web data is
	 * cleared and the activity finishes. Other keys go on to the platform.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; every other key keeps its default behaviour.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (mWebView.inCustomView()) {
			mWebView.hideCustomView();
		} else {
			// Same cleanup as the on-screen back area, but here finish() comes last.
			mWebView.clearCache(true);
			mWebView.clearHistory();
			mWebView.clearFormData();
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			removeCookie();
			clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());
			finish();
		}
		// Consuming the event keeps the platform from also handling back.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.pauseTimers();
			mWebView.onPause();
			pause = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ((mWebView != null) && pause) {
			mWebView.resumeTimers();
			mWebView.onResume();
			pause = false;
		}
	}

	private void removeCookie() {
		// createInstance must come before CookieSyncManager.getInstance(), which otherwise throws
		// IllegalStateException.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().sync();
		CookieSyncManager.getInstance().startSync();
	}

	// Returns how many entries it removed. It empties subdirectories first so they can be deleted,
	// because delete() fails on a non-empty directory and such failures are not counted. Example:
	// an old file a plus a directory s holding an old file b gives b, then s, then a, for a total
	// of 3. If listFiles() returns null, the exception is caught and the count so far is returned.
	private int clearCacheFolder(File dir, long beforeTime) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, beforeTime);
					}
					if (child.lastModified() < beforeTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

}
