/*
 * Shows the detail page for one app, taken from the AppInfo passed in the intent under "app_info".
 * onCreate reads the stored user id and token, builds the image options, then runs the init
 * methods in a fixed order. initView inflates three panels (details, assessment, introduction) and
 * fills them from appInfo, and addImageView adds one view per screenshot. addView then deals all
 * these views alternately into two columns. Praise, trample and collect actions, and the checks of
 * their current state, are asynchronous POSTs through ahc whose callbacks switch counts and
 * check/checked icons. A six-button floating menu opens and closes on its first button, and a
 * draggable image follows the finger by changing its margins.
 */
package com.torrelia.tpvr.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.been.AppInfo;
import com.torrelia.tpvr.configuration.AppmarketPreferences;
import com.torrelia.tpvr.myview.LazyScrollView;
import com.torrelia.tpvr.myview.dialogview.DialogTips;
import com.torrelia.tpvr.util.DateUtil;
import com.torrelia.tpvr.util.DensityUtil;
import com.torrelia.tpvr.util.ImageLoaderUtil;
import com.torrelia.tpvr.util.NetworkUtil;
import com.torrelia.tpvr.util.ToastUtil;
import com.torrelia.tpvr.view.roundimage.RoundedImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailsActivity extends BaseActivity implements
		LazyScrollView.OnScrollListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * Set in initData from the "app_info" extra. initView and every request method call its
	 * getters directly, so it must be set before they run.
	 */
	private AppInfo appInfo;
	private ImageView app_assess_img;
	private TextView a_text;
	private TextView b_text;
	private TextView c_text;
	private TextView d_text;
	private TextView e_text;
	private TextView f_text;
	private TextView g_text;
	private TextView app_fenshu;
	private TextView app_type;

	private TextView t_title;
	/**
	 * Screen width in pixels, read once in onCreate. initView uses it to place the draggable image
	 * near the right edge.
	 */
	private int width;
	private int height;
	/**
	 * Screenshot file names, split from a comma-separated string in initView. The same array is
	 * handed to ShowImagesActivity, so page indexes there match positions here.
	 */
	private String[] imageNames;
	// menu
	private RelativeLayout water_menu;
	/**
	 * The six menu buttons in the order of res. Index 0 is the toggle and stays visible;
	 * openWaterMenu and closeWaterMenu animate indexes 1 to 5.
	 */
	private List<ImageView> imageViewList;

	/**
	 * The order here fixes each button's index in imageViewList, and with it the direction it
	 * flies out in openWaterMenu. The menu code reads indexes up to 5, so this array needs at
	 * least six ids.
	 */
	private int[] res = { R.id.imageView_1, R.id.imageView_2,
			R.id.imageView_3, R.id.imageView_4, R.id.imageView_5,
			R.id.imageView_6 };
	/**
	 * The two columns that addView fills in turn: even positions go into layout01 and odd
	 * positions into layout02.
	 */
	private LinearLayout layout01;
	private LinearLayout layout02;
	private LazyScrollView sv_details_app;
	private LinearLayout back_left_liner;
	/**
	 * True while the menu is closed. Each tap on imageView_1 flips it, which picks the open or the
	 * close animation.
	 */
	private boolean flag = true;

	private View viewAppDetail;
	private View viewAppIntruduce;
	private View viewAppAssess;
	private LayoutInflater mInflater;
	private RoundedImageView app_img;

	/**
	 * Both options are static and are rebuilt on every onCreate. They give a 20-pixel corner
	 * radius and use one drawable for the stub, empty-URI and failure cases. options is used for
	 * the app icon and options2 for the score image.
	 */
	private static DisplayImageOptions options;
	private static DisplayImageOptions options2;
	// 收藏,点赞
	private TextView tv_collect;
	private TextView tv_collected;
	private LinearLayout ll_praise;
	private LinearLayout ll_trample;
	private Context context;
	private String userId;
	private String token;
	// 下载
	private TextView tv_details_download;
	private ImageView praise_check;
	private ImageView praise_checked;
	private ImageView trample_check;
	private ImageView trample_checked;
	private TextView tv_date;

	private TextView introduction;
	private TextView app_name_text;
	private TextView version_text;
	// 点赞数量
	private int praiseCount;
	// 踩数量
	private int trampleCount;
	private TextView tv_praise_count;
	private TextView tv_trample_count;
	private TextView tv_size;
	private TextView share_text;

	/**
	 * The three panels followed by one view per screenshot. Its order decides which column each
	 * view goes into.
	 */
	List<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The inflater is fetched only once. initView needs it to inflate the three panels.
		if (mInflater == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		setContentView(R.layout.activity_app_details);

		// 获取保存的用户信息
		userId = AppmarketPreferences.getInstance(this).getStringKey(
				"djh_userid");
		token = AppmarketPreferences.getInstance(this).getStringKey("djh_token");

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Both values come from the deprecated Display getters and are in raw pixels.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		// Rounded corners come from RoundedBitmapDisplayer(20), and results are cached in memory
		// and on disc. options2 differs only in its placeholder drawable.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.app_score)
				.showImageForEmptyUri(R.drawable.app_score)
				.showImageOnFail(R.drawable.app_score).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20))// 圆角
				.build();
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.demo_app_icon)
				.showImageForEmptyUri(R.drawable.demo_app_icon)
				.showImageOnFail(R.drawable.demo_app_icon).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))// 圆角
				.build();

		// The order matters. initData must run before initView, because initView reads appInfo.
		// initScrollView must also run before initView, because addImageView calls addView, which
		// adds views to layout01 and layout02. initEvent needs sv_details_app, which
		// initScrollView sets.
		initWaterMenu();
		initData();
		initScrollView();
		initView();
		initEvent();
		initBottomMenu();

	}

	private void initScrollView() {
		layout01 = (LinearLayout) findViewById(R.id.layout01);
		layout02 = (LinearLayout) findViewById(R.id.layout02);// 瀑布流布局
		sv_details_app = (LazyScrollView) findViewById(R.id.sv_details_app);

	}

	private void initEvent() {
		sv_details_app.getView();
		sv_details_app.setOnScrollListener(this);

	}

	/**
	 * Deals views in turn over the two columns. For example, with three panels and two
	 * screenshots: details goes to layout01, assessment to layout02, introduction to layout01, the
	 * first screenshot to layout02 and the second to layout01.
	 */
	public void addView(List<View> views) {

		int y = 0;
		for (View view : views) {

			addViewToLayout(y, view);
			y++;
			// Keeps y at 0 or 1, the only values that addViewToLayout acts on.
			if (y >= 2) {
				y = 0;
			}
		}

	}

	/**
	 * Any j other than 0 or 1 adds nothing.
	 */
	public void addViewToLayout(int j, View view) {
		if (j == 0) {
			layout01.addView(view);

		} else if (j == 1) {
			layout02.addView(view);

		}
	}

	/**
	 * Registers this activity as the click listener for all six buttons, so onClick handles them
	 * by id. Only the first button is left visible.
	 */
	protected void initWaterMenu() {
		imageViewList = new ArrayList<ImageView>();
		water_menu = findView(R.id.water_menu);
		for (int i = 0; i < res.length; i++) {
			ImageView imageView = (ImageView) findViewById(res[i]);
			imageView.setOnClickListener(this);
			imageViewList.add(imageView);
		}
		// Starts at 1 so the toggle button stays visible while the five others are hidden until
		// openWaterMenu.
		for (int i = 1; i < imageViewList.size(); i++) {
			imageViewList.get(i).setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Bundle keys read by ShowImagesActivity: the page to open first and the full list of
	 * screenshot names.
	 */
	public static final String BUNDLE_PAGERNO = "bundle_pagerno";
	public static final String BUNDLE_IMAGENAMES = "bundle_imageNames";

	/**
	 * For each name, inflates a screenshot view, makes a click open the image viewer at that
	 * index, and starts a background download. The view is added to views at once, so layout order
	 * follows name order whether or not an image ever arrives. The caption is set only when a
	 * bitmap arrives.
	 */
	private void addImageView(final String[] imageNames) {
		views = new ArrayList<View>();
		views.add(viewAppDetail);
		views.add(viewAppAssess);
		views.add(viewAppIntruduce);

		for (int i = 0; i < imageNames.length; i++) {
			// A final copy of i, so that the click listener and the download thread each keep
			// their own index.
			final int index = i;
			View image_view = LayoutInflater.from(this).inflate(
					R.layout.view_app_image, null);
			// 获取显示图片的视图
			final ImageView screenshotsName_img = (ImageView) image_view
					.findViewById(R.id.screenshotsName_img);
			final TextView screenshots_text = (TextView) image_view
					.findViewById(R.id.screenshots_text);
			screenshotsName_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundleImg = new Bundle();
					bundleImg.putInt(BUNDLE_PAGERNO, index);
					bundleImg.putStringArray(BUNDLE_IMAGENAMES, imageNames);
					switchActivity(ShowImagesActivity.class, bundleImg);
				}
			});

			// Created on the thread running onCreate, the main thread, so handleMessage runs there
			// and may touch this row's views. Each screenshot has its own Handler, which is how a
			// bitmap finds its own ImageView.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.arg1) {
					// arg1 == 1 is the marker that returnBitMap sets when msg.obj holds a decoded
					// bitmap.
					case 1:// 表示obj是Bitmap类型的
						Bitmap bitmap = (Bitmap) msg.obj;

						if (bitmap != null) {
							
							// getBGAutoadapt scales the image to half the screen size and recycles
							// the downloaded bitmap, so only the scaled copy is shown.
							screenshotsName_img.setImageDrawable(getBGAutoadapt(bitmap));
							screenshots_text.setText("应用截图");

						}
						break;
					default:
						break;
					}
				}
			};

			// One thread per screenshot; they can finish in any order. The bitmap returned by
			// returnBitMap is ignored here; the result reaches the UI only through the handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The URL is the screenshot folder plus the raw name. When the name string is
					// empty, split returns a single empty name, so one request and one screenshot
					// view are still made.
					returnBitMap(
							handler,
							"http://203.0.113.10:88/php/Public/djh/screenshot/"
									+ imageNames[index]);
				}
			}).start();

			views.add(image_view);

		}

		addView(views);

	}

	/**
	 * Blocking download and decode, so it must run off the main thread. It sends a message only
	 * when decoding gave a bitmap. A bad URL, an I/O error or undecodable data is printed and ends
	 * as a null return with no message, so that screenshot view keeps its layout default.
	 */
	public static final Bitmap returnBitMap(Handler handler, String url) {
		Bitmap bitmap = null;

		try {

			URL myFileUrl = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();

			conn.setDoInput(true);

			conn.connect();

			InputStream is = conn.getInputStream();

			// decodeStream returns null rather than throwing when the bytes are not an image, so
			// the null check below covers that case too.
			bitmap = BitmapFactory.decodeStream(is);

			is.close();

			conn.disconnect();

		}

		catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}
		// arg1 = 1 is the tag that the handler's switch looks for before casting obj to Bitmap.
		if (bitmap != null) {
			Message message = new Message();
			message.arg1 = 1;
			message.obj = bitmap;
			handler.sendMessage(message);
		}

		return bitmap;

	}

	private void initData() {
		Intent intent = getIntent();
		// getExtras is null when the intent has no extras; appInfo then stays null.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			appInfo = (AppInfo) bundle.get("app_info");
		}
		// Both count requests read appInfo.getId(). They are only sent when a network is up;
		// otherwise a short toast is shown and the counts keep the values from appInfo.
		if (NetworkUtil.isNetworkConnected(this)) {
			getAppPraiseCountById();
			getAppTrampleCountById();
		} else {
			ToastUtil.toastshort(this, "当前无网络");

		}
	}

	/**
	 * root is invalidated after every touch on iv_drag so the moved image is redrawn.
	 */
	ViewGroup root;
	ImageView iv_drag;

	private void initView() {
		root = (ViewGroup) findViewById(R.id.root);
		iv_drag = (ImageView) findViewById(R.id.id_text);
		// The params are replaced here, so the layout file's params for iv_drag are not kept.
		@SuppressWarnings("deprecation")
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The left margin of width minus 150 puts the image 150 px from the right edge; for
		// example 930 on a 1080-px-wide screen. onTouch later moves it by changing these margins.
		layoutParams.topMargin = 50;
		layoutParams.bottomMargin = -250;
		layoutParams.leftMargin = width - 150;
		iv_drag.setLayoutParams(layoutParams);
		iv_drag.setOnTouchListener(this);
		back_left_liner = findView(R.id.back_left_liner);
		back_left_liner.setOnClickListener(this);
		back_left_liner.setVisibility(View.VISIBLE);
		t_title = findView(R.id.t_title);

		// The three panels are inflated without a parent and only reach the screen when addView
		// places them in the columns.
		viewAppDetail = mInflater.inflate(R.layout.view_app_detail, null);
		viewAppIntruduce = mInflater.inflate(R.layout.view_app_intruduce, null);
		viewAppAssess = mInflater.inflate(R.layout.view_app_assess, null);

		praise_check = (ImageView) viewAppDetail
				.findViewById(R.id.praise_check);
		praise_checked = (ImageView) viewAppDetail
				.findViewById(R.id.praise_checked);
		trample_check = (ImageView) viewAppDetail
				.findViewById(R.id.trample_check);
		trample_checked = (ImageView) viewAppDetail
				.findViewById(R.id.trample_checked);

		tv_praise_count = (TextView) viewAppDetail
				.findViewById(R.id.tv_praise_count);
		tv_trample_count = (TextView) viewAppDetail
				.findViewById(R.id.tv_trample_count);
		// These first values come from appInfo. The count replies started in initData overwrite
		// them when they arrive.
		tv_praise_count.setText("" + appInfo.getPraiseCount());
		tv_trample_count.setText("" + appInfo.getTrampleCount());

		app_img = (RoundedImageView) viewAppDetail.findViewById(R.id.app_img);
		app_name_text = (TextView) viewAppDetail
				.findViewById(R.id.app_name_text);
		version_text = (TextView) viewAppDetail.findViewById(R.id.version_text);
		tv_size = (TextView) viewAppDetail.findViewById(R.id.tv_size);
		TextView tv_name2 = (TextView) viewAppDetail
				.findViewById(R.id.tv_name2);
		TextView tv_name3 = (TextView) viewAppDetail
				.findViewById(R.id.tv_name3);

		app_assess_img = (ImageView) viewAppAssess
				.findViewById(R.id.app_assess_img);
		a_text = (TextView) viewAppAssess.findViewById(R.id.a_text);
		b_text = (TextView) viewAppAssess.findViewById(R.id.b_text);
		c_text = (TextView) viewAppAssess.findViewById(R.id.c_text);
		d_text = (TextView) viewAppAssess.findViewById(R.id.d_text);
		e_text = (TextView) viewAppAssess.findViewById(R.id.e_text);
		f_text = (TextView) viewAppAssess.findViewById(R.id.f_text);
		g_text = (TextView) viewAppAssess.findViewById(R.id.g_text);
		app_fenshu = (TextView) viewAppAssess.findViewById(R.id.app_fenshu);
		app_type = (TextView) viewAppAssess.findViewById(R.id.app_type);

		// "#.0" always prints one decimal but no required leading digit. For example, 5,347,738
		// bytes / 1024 / 1024 = 5.1, shown as "5.1M", while 0.5 MB prints as ".5M".
		DecimalFormat df = new DecimalFormat("#.0");
		double x = appInfo.getSize() / 1024.0 / 1024;
		String size = df.format(x);
		tv_size.setText(size + "M");

		tv_date = (TextView) viewAppDetail.findViewById(R.id.tv_date);
		tv_collect = (TextView) viewAppIntruduce.findViewById(R.id.tv_collect);
		tv_collect.setOnClickListener(this);
		tv_collected = (TextView) viewAppIntruduce
				.findViewById(R.id.tv_collected);
		ll_praise = (LinearLayout) viewAppDetail.findViewById(R.id.ll_praise);
		ll_praise.setOnClickListener(this);
		ll_trample = (LinearLayout) viewAppDetail
				.findViewById(R.id.ll_trample);
		ll_trample.setOnClickListener(this);

		// Logged-in users get the collect button hidden at once. isCollected then shows either the
		// collect button or the collected label. The three state checks are only sent when a
		// network is up.
		if (!userId.equals("")) {
			// 已登录则隐藏收藏按钮
			tv_collect.setVisibility(View.GONE);
			// 判断是否收藏过
			if (NetworkUtil.isNetworkConnected(this)) {

				isCollected();
				isPraised();
				isTrample();
			}
		}
		tv_details_download = (TextView) viewAppDetail
				.findViewById(R.id.tv_details_download);
		tv_details_download.setOnClickListener(this);
		introduction = (TextView) viewAppIntruduce
				.findViewById(R.id.introduction);
		share_text = (TextView) viewAppIntruduce.findViewById(R.id.share_text);
		share_text.setOnClickListener(this);

		// Only this block checks appInfo for null; the lines above already read it.
		if (appInfo != null) {
			// Splits on commas with no trimming, so spaces around a name stay part of the file
			// name in the URL.
			imageNames = appInfo.getScreenshotsName().split(",");
			addImageView(imageNames);
			ImageLoaderUtil.getInstance().displayImg(
					app_img,
					"http://203.0.113.10:88/php/Public/djh/thumbnail/"
							+ appInfo.getThumbnailName(),
					options);
			t_title.setText(appInfo.getName());
			app_name_text.setText(appInfo.getName());// 标题
			version_text.setText("" + appInfo.getVersion());
			introduction.setText(appInfo.getIntroduction());
			tv_name2.setText(appInfo.getName2());
			tv_name3.setText(appInfo.getName3());
			// Turns the last-modified time into a display date through three DateUtil steps
			// applied from the inside out.
			tv_date.setText(DateUtil.parseDateToChinese(DateUtil
					.parseStringToDate(DateUtil.TimeToDate(appInfo
							.getLastModifiedTime()))));
			a_text.setText(appInfo.getAttr1());
			b_text.setText(appInfo.getAttr2());
			c_text.setText(appInfo.getAttr3());
			d_text.setText(appInfo.getAttr4());
			e_text.setText(appInfo.getAttr5());
			f_text.setText(appInfo.getAttr6());
			g_text.setText(appInfo.getAttr7());
			// Each of the seven attributes must be a decimal integer string, or parseInt throws
			// NumberFormatException. The sum is the score; for example 10, 15, 12, 8, 20, 10 and 5
			// add up to 80 and display as "80分".
			int a = Integer.parseInt(appInfo.getAttr1());
			int b = Integer.parseInt(appInfo.getAttr2());
			int c = Integer.parseInt(appInfo.getAttr3());
			int d = Integer.parseInt(appInfo.getAttr4());
			int e = Integer.parseInt(appInfo.getAttr5());
			int f = Integer.parseInt(appInfo.getAttr6());
			int g = Integer.parseInt(appInfo.getAttr7());

			int all = a + b + c + d + e + f + g;
			app_fenshu.setText(all + "分");
			app_type.setText(appInfo.getLevel());
			ImageLoaderUtil.getInstance().displayImg(
					app_assess_img,
					"http://203.0.113.10:88/php/Public/djh/thumbnail/"
							+ appInfo.getScore_img(), options2);
		}

	}

	/**
	 * Offset between the finger and the image's margins, taken at touch-down, so the grabbed point
	 * stays under the finger while dragging.
	 */
	private int xDelta;
	private int yDelta;
	/**
	 * Raw coordinates of the touch-down, compared at touch-up to tell a tap from a drag.
	 */
	private int movex;
	private int movey;

	/**
	 * Uses raw screen coordinates so the reference frame does not move with the view. For example,
	 * a down at (950, 120) with margins left 930 and top 50 gives deltas (20, 70); a move to (700,
	 * 400) then sets the margins to (680, 330). Returning true consumes every event, so the view
	 * keeps receiving MOVE and UP.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		// Masking with ACTION_MASK removes the pointer index bits, so multi-touch down and up
		// actions still match the plain cases or fall to default.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			xDelta = X - lParams.leftMargin;
			yDelta = Y - lParams.topMargin;
			movex = X;
			movey = Y;
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("x=" + X + ";y=" + Y);
			System.out.println("xDelta=" + xDelta + ";yDelta=" + yDelta);
			// The toast shows when movex - X and movey - Y are each at most 5. For example, a down
			// at (100, 200) and an up at (103, 198) give -3 and 2, so it shows.
			if (movex - X <= 5 && movey - Y <= 5) {
				Toast.makeText(context, "点我", Toast.LENGTH_LONG).show();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			layoutParams.leftMargin = X - xDelta;
			layoutParams.topMargin = Y - yDelta;
			// Negative right and bottom margins are set on every move, in the same way initView
			// set a -250 bottom margin.
			layoutParams.rightMargin = -250;
			layoutParams.bottomMargin = -250;
			view.setLayoutParams(layoutParams);
			break;
		default:
			break;
		}
		root.invalidate();
		return true;
	}

	/** 添加收藏 */
	public void addMCollectedApp() {
		// onClick disables tv_collect before calling this, and both callbacks enable it again. A
		// reply whose responseMsg.success is "S" swaps the collect button for the collected label;
		// any other value shows responseMsg.error in a toast.
		RequestParams rp = new RequestParams();
		rp.put("userId", userId);
		rp.put("token", token);
		rp.put("appId", appInfo.getId());
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/App/addMCollectedApp", rp,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						tv_collect.setEnabled(true);
						// The JSON handler calls this success callback for 2xx replies, so this
						// check limits handling to exactly 200. A missing key throws
						// JSONException, which is only printed.
						if (statusCode == 200) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								String success = responseMsg.getString("success");
								if (success.equals("S")) {
									tv_collect.setVisibility(View.GONE);
									tv_collected.setVisibility(View.VISIBLE);
									ToastUtil.toastshort(
											AppDetailsActivity.this, "已收藏");
								} else {
									String error = responseMsg
											.getString("error");
									ToastUtil.toastshort(
											AppDetailsActivity.this, error);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						tv_collect.setEnabled(true);
						Toast.makeText(AppDetailsActivity.this, "请检查网络!", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	/** 点赞 */
	public void addMPraiseApp() {
		// onClick disables ll_praise before calling this. On "S" the count becomes praiseCount + 1
		// (for example a loaded 12 shows 13), the icon switches to checked and ll_praise stays
		// disabled. An error reply or a failure enables it again.
		RequestParams rp = new RequestParams();
		rp.put("userId", userId);
		rp.put("token", token);
		rp.put("appId", appInfo.getId());
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/App/addMPraiseApp", rp,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								String success = responseMsg.getString("success");
								if (success.equals("S")) {

									// Adds to the last loaded total. If the count request never
									// succeeded, praiseCount is still 0 and this shows 1.
									tv_praise_count.setText(""
											+ (praiseCount + 1));
									praise_check.setVisibility(View.GONE);
									praise_checked.setVisibility(View.VISIBLE);

								} else {
									String error = responseMsg
											.getString("error");
									ToastUtil.toastshort(
											AppDetailsActivity.this, error);
									ll_praise.setEnabled(true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ll_praise.setEnabled(true);
						Toast.makeText(AppDetailsActivity.this, "请检查网络!", Toast.LENGTH_LONG)
								.show();

					}

				});

	}

	/** 踩 */
	public void addMTrampleApp() {
		// Same flow as addMPraiseApp, applied to ll_trample, trampleCount and the trample icons.
		RequestParams rp = new RequestParams();
		rp.put("userId", userId);
		rp.put("token", token);
		rp.put("appId", appInfo.getId());
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/App/addMTrampleApp", rp,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								String success = responseMsg.getString("success");
								if (success.equals("S")) {
									// Shows trampleCount + 1 from the last loaded total without
									// updating the field.
									tv_trample_count.setText(""
											+ (trampleCount + 1));
									trample_check.setVisibility(View.GONE);
									trample_checked.setVisibility(View.VISIBLE);

								} else {
									String error = responseMsg
											.getString("error");
									ToastUtil.toastshort(
											AppDetailsActivity.this, error);
									ll_trample.setEnabled(true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ll_trample.setEnabled(true);
						Toast.makeText(AppDetailsActivity.this, "请检查网络!", Toast.LENGTH_LONG)
								.show();

					}

				});

	}

	/** 判断app是否收藏 */
	public void isCollected() {
		// Asks whether this user has collected the app. A non-empty responseMsg.error leaves the
		// views as they are. Otherwise result "Y" shows the collected label and any other value
		// shows the collect button, which initView had hidden for logged-in users.
		RequestParams rp = new RequestParams();
		rp.put("appId", appInfo.getId());
		rp.put("userId", userId);
		rp.put("token", token);
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/App/isCollected", rp,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								String error = responseMsg.getString("error");

								// The empty branch means a server error string causes no change to
								// the UI.
								if (!error.equals("")) {

								} else {
									String result = responseMsg
											.getString("result");
									if (result.equals("Y")) {
										tv_collect.setVisibility(View.GONE);
										tv_collected
												.setVisibility(View.VISIBLE);

									} else {
										tv_collect
												.setVisibility(View.VISIBLE);
										tv_collected.setVisibility(View.GONE);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						tv_collect.setEnabled(true);
						Toast.makeText(AppDetailsActivity.this, "请检查网络!", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	/** 判断app是否点赞 */
	public void isPraised() {
		// Result "Y" disables ll_praise and shows the checked icon, so a user cannot praise twice
		// from this screen. Any other result enables it and shows the unchecked icon.
		RequestParams rp = new RequestParams();
		rp.put("appId", appInfo.getId());
		rp.put("userId", userId);
		rp.put("token", token);
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/App/isPraised", rp,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								String error = responseMsg.getString("error");
								if (!error.equals("")) {

								} else {
									String result = responseMsg
											.getString("result");
									if (result.equals("Y")) {
										ll_praise.setEnabled(false);
										praise_check.setVisibility(View.GONE);
										praise_checked
												.setVisibility(View.VISIBLE);

									} else {
										ll_praise.setEnabled(true);
										praise_check.setVisibility(View.VISIBLE);
										praise_checked.setVisibility(View.GONE);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						tv_collect.setEnabled(true);
						Toast.makeText(AppDetailsActivity.this, "请检查网络!", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	/** 判断app是否踩过 */
	public void isTrample() {
		// Same check as isPraised for the trample button and icons.
		RequestParams rp = new RequestParams();
		rp.put("appId", appInfo.getId());
		rp.put("userId", userId);
		rp.put("token", token);
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/App/isTrample", rp,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								String error = responseMsg.getString("error");
								if (!error.equals("")) {

								} else {
									String result = responseMsg
											.getString("result");
									if (result.equals("Y")) {
										ll_trample.setEnabled(false);
										trample_check.setVisibility(View.GONE);
										trample_checked
												.setVisibility(View.VISIBLE);

									} else {
										ll_trample.setEnabled(true);
										trample_check
												.setVisibility(View.VISIBLE);
										trample_checked.setVisibility(View.GONE);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						tv_collect.setEnabled(true);
						Toast.makeText(AppDetailsActivity.this, "请检查网络!", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	/** 获取app点赞的总数 */
	public void getAppPraiseCountById() {
		// Sends only appId, without user credentials. initData starts it before initView has found
		// tv_praise_count; the reply is handled later on the main thread, once onCreate has
		// finished and that view exists.
		RequestParams rp = new RequestParams();
		rp.put("appId", appInfo.getId());
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/App/getAppPraiseCountById", rp,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						tv_collect.setEnabled(true);
						if (statusCode == 200) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								String success = responseMsg.getString("success");
								if (success.equals("S")) {

									// The count arrives as a string. Integer.parseInt throws
									// NumberFormatException on a non-numeric value, and that
									// exception is not covered by the JSONException catch.
									praiseCount = Integer
											.parseInt(responseMsg
													.getString("count"));
									tv_praise_count.setText("" + praiseCount);
								} else {
									String error = responseMsg
											.getString("error");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						tv_collect.setEnabled(true);
						Toast.makeText(AppDetailsActivity.this, "请检查网络!", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	/** 获取app踩的总数 */
	public void getAppTrampleCountById() {
		// Same flow as getAppPraiseCountById; it stores trampleCount and shows it in
		// tv_trample_count.
		RequestParams rp = new RequestParams();
		rp.put("appId", appInfo.getId());
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/App/getAppTrampleCountById", rp,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						tv_collect.setEnabled(true);
						if (statusCode == 200) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								String success = responseMsg.getString("success");
								if (success.equals("S")) {

									trampleCount = Integer
											.parseInt(responseMsg
													.getString("count"));
									tv_trample_count.setText("" + trampleCount);
								} else {
									String error = responseMsg
											.getString("error");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						tv_collect.setEnabled(true);
						Toast.makeText(AppDetailsActivity.this, "请检查网络!", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	/**
	 * Shows buttons 1 to 5, then fades each in while sliding it out from the toggle. Button 1
	 * moves 80 dp up, 2 moves 57 dp up and left, 3 moves 80 dp left, 4 moves 57 dp down and left,
	 * and 5 moves 80 dp down. Because 57 × √2 ≈ 80, the five end about the same distance away, on
	 * a half ring. All twelve animators run together for 500 ms.
	 */
	@SuppressLint("NewApi")
	protected void openWaterMenu() {
		for (int i = 1; i < imageViewList.size(); i++) {
			imageViewList.get(i).setVisibility(View.VISIBLE);
		}
		ObjectAnimator animator11 = ObjectAnimator.ofFloat(imageViewList.get(1),
				"alpha", 0, 1);
		ObjectAnimator animator12 = ObjectAnimator.ofFloat(imageViewList.get(2),
				"alpha", 0, 1);
		ObjectAnimator animator13 = ObjectAnimator.ofFloat(imageViewList.get(3),
				"alpha", 0, 1);
		ObjectAnimator animator14 = ObjectAnimator.ofFloat(imageViewList.get(4),
				"alpha", 0, 1);
		ObjectAnimator animator15 = ObjectAnimator.ofFloat(imageViewList.get(5),
				"alpha", 0, 1);
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageViewList.get(1),
				"translationY", 0, -DensityUtil.dip2px(getApplicationContext(), 80));
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageViewList.get(2),
				"translationY", 0, -DensityUtil.dip2px(getApplicationContext(), 57));
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(imageViewList.get(2),
				"translationX", 0, -DensityUtil.dip2px(getApplicationContext(), 57));

		ObjectAnimator animator4 = ObjectAnimator.ofFloat(imageViewList.get(3),
				"translationX", 0, -DensityUtil.dip2px(getApplicationContext(), 80));

		ObjectAnimator animator5 = ObjectAnimator.ofFloat(imageViewList.get(4),
				"translationY", 0, DensityUtil.dip2px(getApplicationContext(), 57));
		ObjectAnimator animator6 = ObjectAnimator.ofFloat(imageViewList.get(4),
				"translationX", 0, -DensityUtil.dip2px(getApplicationContext(), 57));
		ObjectAnimator animator7 = ObjectAnimator.ofFloat(imageViewList.get(5),
				"translationY", 0, DensityUtil.dip2px(getApplicationContext(), 80));

		AnimatorSet set = new AnimatorSet();
		set.playTogether(animator1, animator2, animator3, animator4, animator5,
				animator6, animator7, animator11, animator12, animator13,
				animator14, animator15);
		set.setDuration(500);
		set.start();
	}

	/**
	 * Runs the same twelve animations in reverse: each button slides from its open offset back to
	 * 0 and fades from alpha 1 to 0 over 500 ms. The start values must match openWaterMenu's end
	 * values, or the buttons jump when closing starts.
	 */
	@SuppressLint("NewApi")
	protected void closeWaterMenu() {
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageViewList.get(1),
				"translationY", -DensityUtil.dip2px(getApplicationContext(), 80), 0);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageViewList.get(2),
				"translationY", -DensityUtil.dip2px(getApplicationContext(), 57), 0);
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(imageViewList.get(2),
				"translationX", -DensityUtil.dip2px(getApplicationContext(), 57), 0);

		ObjectAnimator animator4 = ObjectAnimator.ofFloat(imageViewList.get(3),
				"translationX", -DensityUtil.dip2px(getApplicationContext(), 80), 0);

		ObjectAnimator animator5 = ObjectAnimator.ofFloat(imageViewList.get(4),
				"translationY", DensityUtil.dip2px(getApplicationContext(), 57), 0);
		ObjectAnimator animator6 = ObjectAnimator.ofFloat(imageViewList.get(4),
				"translationX", -DensityUtil.dip2px(getApplicationContext(), 57), 0);
		ObjectAnimator animator7 = ObjectAnimator.ofFloat(imageViewList.get(5),
				"translationY", DensityUtil.dip2px(getApplicationContext(), 80), 0);
		ObjectAnimator animator11 = ObjectAnimator.ofFloat(imageViewList.get(1),
				"alpha", 1, 0);
		ObjectAnimator animator12 = ObjectAnimator.ofFloat(imageViewList.get(2),
				"alpha", 1, 0);
		ObjectAnimator animator13 = ObjectAnimator.ofFloat(imageViewList.get(3),
				"alpha", 1, 0);
		ObjectAnimator animator14 = ObjectAnimator.ofFloat(imageViewList.get(4),
				"alpha", 1, 0);
		ObjectAnimator animator15 = ObjectAnimator.ofFloat(imageViewList.get(5),
				"alpha", 1, 0);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animator1, animator2, animator3, animator4, animator5,
				animator6, animator7, animator11, animator12, animator13,
				animator14, animator15);
		set.setDuration(500);
		set.start();
	}

	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle the click first, before the id switch below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_left_liner:
			finish();

			break;
		// Praising needs a non-empty userId and a network. The button is disabled right after the
		// request is sent and stays disabled unless the reply reports an error or fails.
		case R.id.ll_praise:
			if (!"".equals(userId)) {
				if (NetworkUtil.isNetworkConnected(this)) {
					addMPraiseApp();
					ll_praise.setEnabled(false);
				} else {
					ToastUtil.toastshort(this, "当前无网络");
				}

			} else {
				switchActivity(LoginActivity.class, null);
			}
			break;
		case R.id.ll_trample:
			if (!"".equals(userId)) {
				if (NetworkUtil.isNetworkConnected(this)) {
					addMTrampleApp();
					ll_trample.setEnabled(false);
				}else{
					ToastUtil.toastshort(this, "当前无网络");
				}
			} else {
				switchActivity(LoginActivity.class, null);
			}
			break;
		// On Wi-Fi this goes straight to DownloadManagerActivity with appInfo; otherwise it first
		// asks for confirmation in a DialogTips dialog. Both paths pass the same "app_info" extra.
		case R.id.tv_details_download:
			if (NetworkUtil.isWifi(context)) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("app_info", appInfo);
				switchActivity(DownloadManagerActivity.class, bundle);
			} else {
				DialogTips dialog = new DialogTips(AppDetailsActivity.this,
						"温馨提示", "非wifi环境下您确定下载吗？", "确定", true, true);
				dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,
							int i) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("app_info", appInfo);
						switchActivity(DownloadManagerActivity.class, bundle);
					}
				});

				dialog.show();
			}

			break;
		// Opens the image viewer at page 0. The screenshot views made in addImageView have their
		// own listeners, which pass their own index instead.
		case R.id.screenshotsName_img:
			Bundle bundleImg = new Bundle();
			bundleImg.putInt(BUNDLE_PAGERNO, 0);
			bundleImg.putStringArray(BUNDLE_IMAGENAMES, imageNames);
			switchActivity(ShowImagesActivity.class, bundleImg);
			break;
		case R.id.tv_collect:
			if (!"".equals(userId)) {
				if (NetworkUtil.isNetworkConnected(this)) {
					addMCollectedApp();
					tv_collect.setEnabled(false);
				} else {
					ToastUtil.toastshort(this, "当前无网络");
				}
			} else {
				switchActivity(LoginActivity.class, null);
			}
			break;
		case R.id.imageView_2:
			switchActivity(AppCategoryActivity.class, null);
			break;

		// Reads the user id from preferences again, so a login done after this screen opened is
		// seen. This also updates the field used by the praise, trample and collect handlers.
		case R.id.imageView_3:
			userId = AppmarketPreferences.getInstance(context)
					.getStringKey("djh_userid");
			if (!userId.equals("")) {
				switchActivity(MyCustomActivity.class, null);
			} else {
				switchActivity(LoginActivity.class, null);
			}
			break;
		case R.id.imageView_4:
			Bundle bundle = new Bundle();
			// The "download_manager" extra is set to "dm" here. The download button passes
			// "app_info" instead.
			bundle.putString("download_manager", "dm");
			switchActivity(DownloadManagerActivity.class, bundle);
			break;
		case R.id.imageView_5:
			switchActivity(RecommendAppActivity.class, null);
			break;
		case R.id.imageView_6:
			switchActivity(SettingActivity.class, null);
			break;
		// Toggles the menu and records the new state in flag, so the next tap runs the opposite
		// animation.
		case R.id.imageView_1:
			if (flag) {
				openWaterMenu();
				flag = false;
			} else {
				closeWaterMenu();
				flag = true;
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Required by LazyScrollView.OnScrollListener; scroll, top and bottom events have no effect on
	 * this screen.
	 */
	@Override
	public void onScroll() {

	}

	@Override
	public void onTop() {

	}

	@Override
	public void onBottom() {

	}

	/**
	 * Measures the screen minus the status bar and logs the picture's extra height for that aspect
	 * ratio. It then scales to exactly half the usable width and height, whatever the image's own
	 * shape; for example a 1080×1920 screen with a 72-px status bar gives 540×924. The source
	 * bitmap is recycled before returning, so callers must use only the returned drawable.
	 */
	private Drawable getBGAutoadapt(Bitmap bm) {
		int statusBarHeight = getStatusBarHeight(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels - statusBarHeight; // 屏幕高度（像素）
		System.out.println(height);

		Log.i("图片处理", "屏幕宽高-->" + width + "," + height + "   图片资源宽高-->"
				+ bm.getWidth() + "," + bm.getHeight());

		// 按屏幕宽高比例计算超出的图片高度，仅用于日志
		float caijianHeigth = bm.getHeight()
				- ((float) height * bm.getWidth() / width);
		Log.i("caijianHeigth", "caijianHeigth-->" + caijianHeigth);
		// 缩放为屏幕宽高的一半
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, width/2,
				height/2,true);
		Drawable bd = new BitmapDrawable(this.getResources(), scaledBitmap);
		bitmapRec(bm);
		return bd;

	}
	/**
	 * Reads the status bar dimension id through reflection on the internal R$dimen class, then
	 * turns it into pixels with getDimensionPixelSize. Any exception on the way is printed and the
	 * method returns 0, so callers then get the full display height.
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
}
	
	/**
	 * Recycles the given bitmap when it is not null, then asks the VM to collect garbage. After
	 * this call the bitmap must not be drawn or read.
	 */
	private void bitmapRec(final Bitmap bitmap) {
		if (bitmap != null) {
			Log.i("", "回收无用的bitmap");
			bitmap.recycle();
		}
		System.gc();
	}
	
}
