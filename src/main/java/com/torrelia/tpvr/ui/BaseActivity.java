/*
 * Shared base for the app's screens. On create it sets up an HTTP client, an inflater and the
 * stored user id, and its helpers look views up in the current layout, so subclasses call them
 * after setContentView. The right side menu slides a button frame and a menu frame together, while
 * the bottom menu fans five buttons out from the first one. A single onClick handles both menus
 * and navigation, and isOpen and flag record which way each menu moves next. It also holds small
 * utilities for view lookup, switching screens, hiding the keyboard, parsing errors and building
 * download file paths.
 */
package com.torrelia.tpvr.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.tpvr.Constants;
import com.torrelia.tpvr.R;
import com.torrelia.tpvr.adapter.RightMenuAdapter;
import com.torrelia.tpvr.been.CategoryAppInfo;
import com.torrelia.tpvr.configuration.AppmarketPreferences;
import com.torrelia.tpvr.util.DensityUtil;
import com.torrelia.tpvr.util.FormatTools;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础Activity类
 * 
 */
public class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	protected FrameLayout btnFL;
	protected FrameLayout menuFL;

	protected ImageView iv_avatar;
	protected ImageView iv_menu_btn;

	protected TextView tv_games;
	protected TextView tv_software;

	protected ListView lv_right_menu;

	/**
	 * A second category list, shown in its own ListView and fed by its own adapter and data list.
	 */
	protected ListView lv_right_menu_header;

	protected RightMenuAdapter mCategoryAdapter;

	protected RightMenuAdapter mHeaderCategoryAdapter;

	protected List<CategoryAppInfo> mCategoryAppInfoList;

	protected List<CategoryAppInfo> mHeaderCategoryAppInfoList;

	private Context context;

	protected LayoutInflater inflater;

	/**
	 * Read on create, and read again on each tap of the personal button, so a login made on
	 * another screen takes effect without recreating this one.
	 */
	private String userId;

	/**
	 * 异步申请类
	 */
	protected AsyncHttpClient ahc;

	/**
	 * Order matters: index 0 is the toggle button, and the bottom menu animations move indices 1
	 * to 5 by fixed offsets.
	 */
	protected int[] res = new int[] { R.id.imageView_a, R.id.imageView_b,
			R.id.imageView_c, R.id.imageView_d, R.id.imageView_e,
			R.id.imageView_f };

	protected List<ImageView> imageViewList = new ArrayList<ImageView>();

	/**
	 * true means the right menu is closed, so the next tap on f_btn opens it.
	 */
	protected boolean isOpen = true;

	/**
	 * true means the bottom menu is folded, so the next tap on imageView_a opens it.
	 */
	protected boolean flag = true;

	private ImageView imageView_a;

	protected int x, y;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ahc = newAsyncHttpClient();
		inflater = LayoutInflater.from(context);
		// An empty string means no user is logged in, because the preferences wrapper returns ""
		// for a missing key.
		userId = AppmarketPreferences.getInstance(context).getStringKey(
				"djh_userid");
	}

	/**
	 * 创建异步申请类，设置了http.proxyHost时经由该代理访问服务器
	 */
	public static AsyncHttpClient newAsyncHttpClient() {
		AsyncHttpClient client = new AsyncHttpClient();
		// For example, if http.proxyHost is set and http.proxyPort is not, the proxy is used on
		// port 80. A port that is not a number makes parseInt throw NumberFormatException.
		if (System.getProperty("http.proxyHost") != null) {
			client.setProxy(System.getProperty("http.proxyHost"),
					Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		return client;
	}

	/**
	 * 设置标题，显示返回按钮，点击返回关闭当前界面
	 */
	protected void initBackTitle(String title) {
		// Requires a layout containing t_title and back_left_liner, so call it after
		// setContentView.
		TextView t_title = findView(R.id.t_title);
		t_title.setText(title);
		View back_left_liner = findView(R.id.back_left_liner);
		back_left_liner.setVisibility(View.VISIBLE);
		back_left_liner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化侧边栏
	 */
	protected void initRightMenu() {
		menuFL = (FrameLayout) findViewById(R.id.f_menu);
		btnFL = (FrameLayout) findViewById(R.id.f_btn);
		iv_menu_btn = (ImageView) findViewById(R.id.iv_menu_btn);
		iv_avatar = findView(R.id.iv_avatar);
		lv_right_menu = findView(R.id.lv_right_menu);
		mCategoryAdapter = new RightMenuAdapter(this);
		lv_right_menu.setAdapter(mCategoryAdapter);
		lv_right_menu_header = findView(R.id.lv_right_menu_header);
		mHeaderCategoryAdapter = new RightMenuAdapter(this);
		lv_right_menu_header.setAdapter(mHeaderCategoryAdapter);
		imageView_a = (ImageView) findViewById(R.id.imageView_a);
		// Must come after both adapters are created, because it passes data into them.
		initRightMenuData();
		btnFL.setOnClickListener(this);
	}

	/**
	 * 初始化侧边栏数据
	 */
	protected void initRightMenuData() {
		mCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
		mHeaderCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
		// Fills twelve placeholder categories named 分类0 to 分类11 and two header ones named 类别0 and
		// 类别1. Subclasses can override this to supply other data.
		for (int i = 0; i < 12; i++) {
			CategoryAppInfo mCategoryAppInfo = new CategoryAppInfo();
			mCategoryAppInfo.setName("分类" + i);
			mCategoryAppInfoList.add(mCategoryAppInfo);
		}
		mCategoryAdapter.notifyDataSetChanged(mCategoryAppInfoList);

		for (int i = 0; i < 2; i++) {
			CategoryAppInfo mCategoryAppInfo = new CategoryAppInfo();
			mCategoryAppInfo.setName("类别" + i);
			mHeaderCategoryAppInfoList.add(mCategoryAppInfo);
		}

		mHeaderCategoryAdapter.notifyDataSetChanged(mHeaderCategoryAppInfoList);
	}

	/**
	 * 初始化底部菜单
	 */
	protected void initBottomMenu() {
		// Buttons are appended to imageViewList in res order, which the bottom menu animations
		// rely on. Call this once, after setContentView.
		for (int i = 0; i < res.length; i++) {
			ImageView imageView = (ImageView) findViewById(res[i]);
			imageView.setOnClickListener(this);
			imageViewList.add(imageView);
		}
	}

	// 获取当前activity的名字
	private String getRunningActivityName() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity
				.getClassName();
		return runningActivity;
	}

	/**
	 * The cast is unchecked, so a wrong view type fails with ClassCastException where the caller
	 * assigns the result, not inside this method.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(View view, int id) {
		return (T) view.findViewById(id);
	}

	/**
	 * 页面之间跳转方法
	 * 
	 * @param clazz
	 *            跳转的目标Activity
	 * @param bundle
	 *            跳转附带的bundle对象
	 */
	protected void switchActivity(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInputView() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips the call when the window is already set to keep the keyboard hidden, or when
		// nothing has focus, since the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		// imageView_a is normally set in initRightMenu. Screens that use only the bottom menu look
		// it up here on the first click.
		if (imageView_a == null) {
			imageView_a = (ImageView) findViewById(R.id.imageView_a);
		}
		switch (v.getId()) {
		case R.id.imageView_a:
			// The first tap shows the close icon and fans the menu out. The next tap folds it back
			// and restores the open icon.
			if (flag) {
				imageView_a.setImageResource(R.drawable.colse_icon);
				openBottomMenu();
				flag = false;
			} else {
				closeBottomMenu();
				imageView_a.setImageResource(R.drawable.open_icon);
				flag = true;
			}

			break;

		case R.id.imageView_b:
			switchActivity(RecommendAppActivity.class, null);
			break;
		case R.id.imageView_c:
			// Re-read on each tap, so a login or logout made since onCreate is honoured.
			userId = AppmarketPreferences.getInstance(context).getStringKey(
					"djh_userid");
			if (!userId.equals("")) {
				switchActivity(MyCustomActivity.class, null);
			} else {
				switchActivity(LoginActivity.class, null);
			}
			break;
		case R.id.imageView_d:
			switchActivity(AppCategoryActivity.class, null);
			break;
		case R.id.imageView_e:
			Bundle bundle = new Bundle();
			// DownloadManagerActivity, as shown, reads only the "app_info" extra, so this launch
			// starts no download and only lists records.
			bundle.putString("download_manager", "dm");
			switchActivity(DownloadManagerActivity.class, bundle);
			break;
		case R.id.imageView_f:
			switchActivity(SettingActivity.class, null);
			break;

		case R.id.f_btn:
			// The arrow drawable is converted to a bitmap before it is set. Opening shows
			// arrow_left and slides both frames out; closing shows arrow_right and slides them
			// back.
			if (isOpen) {
				Bitmap bm = FormatTools.getInstance().drawable2Bitmap(
						getResources().getDrawable(R.drawable.arrow_left));
				iv_menu_btn.setImageBitmap(bm);

				openRightMenu();

				isOpen = false;
			} else {
				Bitmap bm = FormatTools.getInstance().drawable2Bitmap(
						getResources().getDrawable(R.drawable.arrow_right));
				iv_menu_btn.setImageBitmap(bm);

				closeRightMenu();

				isOpen = true;
			}

			break;

		}
	}

	/**
	 * Reads flat {key:value,...} text without a JSON parser. For example, {error:3,msg:bad} loses
	 * its first and last characters, splits into error:3 and msg:bad, and returns 3. Keys are
	 * matched exactly as written, so a quoted key does not match "error". A pair without a colon
	 * throws ArrayIndexOutOfBoundsException.
	 */
	protected static String getError(String info) {
		Map<String, String> map = new HashMap<String, String>();
		String[] arr = info.substring(1, info.length() - 1).split(",");
		String[] arr1 = null;
		for (int i = 0; i < arr.length; i++) {
			arr1 = arr[i].split(":");
			map.put(arr1[0], arr1[1]);
		}

		return map.get("error");
	}

	/**
	 * 根据文件名获取到对应的文件
	 * 
	 * @param fileName
	 *            文件名
	 * @return 下载目录下的文件
	 */
	public File getAppDownloadPath(String fileName) {
		String EXTERN_PATH = null;
		// 判断SD卡是否已挂载
		String storageState = Environment.getExternalStorageState();
		// The directory is created only when external storage is mounted.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			EXTERN_PATH = Constants.BASE_APP_DOWNLOAD_PATH;
			// 创建文件
			File f = new File(EXTERN_PATH);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		// For example, app.apk gives BASE_APP_DOWNLOAD_PATH followed by app.apk, since the base
		// path already ends with a separator.
		return new File(EXTERN_PATH + fileName);
	}

	/**
	 * 开启右侧菜单的动画
	 */
	@SuppressLint("NewApi")
	protected void openRightMenu() {
		// Both frames move from 0 to 100 dp, converted to pixels for this screen, over 500 ms.
		// Closing runs the same path in reverse, so each animation assumes the position the other
		// one left.
		ObjectAnimator objectAnimator_btn = ObjectAnimator.ofFloat(btnFL,
				"translationX", 0, DensityUtil.dip2px(this, 100));
		ObjectAnimator objectAnimator_menu = ObjectAnimator.ofFloat(menuFL,
				"translationX", 0, DensityUtil.dip2px(this, 100));
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(objectAnimator_btn, objectAnimator_menu);
		animatorSet.setDuration(500);
		animatorSet.start();
	}

	/**
	 * 关闭右侧菜单动画
	 */
	@SuppressLint("NewApi")
	protected void closeRightMenu() {
		ObjectAnimator objectAnimator_btn = ObjectAnimator.ofFloat(btnFL,
				"translationX", DensityUtil.dip2px(this, 100), 0);
		ObjectAnimator objectAnimator_menu = ObjectAnimator.ofFloat(menuFL,
				"translationX", DensityUtil.dip2px(this, 100), 0);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(objectAnimator_btn, objectAnimator_menu);
		animatorSet.setDuration(500);
		animatorSet.start();
	}

	/**
	 * 打开底部菜单的动画
	 */
	@SuppressLint("NewApi")
	protected void openBottomMenu() {
		// Offsets are raw pixels, not dp. Button 1 moves 250 left, button 3 moves 250 up and
		// button 5 moves 250 right. Buttons 2 and 4 move 177.3 on both axes, up-left and up-right,
		// which places them about 250.7 from where they started.
		ObjectAnimator objectAnimator_h_m = ObjectAnimator.ofFloat(
				imageViewList.get(1), "translationX", 0, -250f);
		ObjectAnimator objectAnimator_hl_m = ObjectAnimator.ofFloat(
				imageViewList.get(2), "translationY", 0, -177.3f);

		ObjectAnimator objectAnimator_hl_rr = ObjectAnimator.ofFloat(
				imageViewList.get(2), "translationX", 0, -177.3f);
		ObjectAnimator objectAnimator_hl_r = ObjectAnimator.ofFloat(
				imageViewList.get(3), "translationY", 0, -250f);
		ObjectAnimator objectAnimator_hr_m = ObjectAnimator.ofFloat(
				imageViewList.get(4), "translationY", 0, -177.3f);
		ObjectAnimator objectAnimator_hr_ll = ObjectAnimator.ofFloat(
				imageViewList.get(4), "translationX", 0, 177.3f);
		ObjectAnimator objectAnimator_hr_l = ObjectAnimator.ofFloat(
				imageViewList.get(5), "translationX", 0, 250f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(objectAnimator_h_m, objectAnimator_hl_m,
				objectAnimator_hl_rr, objectAnimator_hl_r,
				objectAnimator_hr_m, objectAnimator_hr_ll, objectAnimator_hr_l);
		animatorSet.setDuration(500);
		animatorSet.start();
	}

	/**
	 * 关闭底部菜单的动画
	 */
	@SuppressLint("NewApi")
	protected void closeBottomMenu() {
		// Mirrors openBottomMenu value for value, animating each button from its open offset back
		// to 0.
		ObjectAnimator objectAnimator_h_m = ObjectAnimator.ofFloat(
				imageViewList.get(1), "translationX", -250f, 0);
		ObjectAnimator objectAnimator_hl_m = ObjectAnimator.ofFloat(
				imageViewList.get(2), "translationY", -177.3f, 0);

		ObjectAnimator objectAnimator_hl_rr = ObjectAnimator.ofFloat(
				imageViewList.get(2), "translationX", -177.3f, 0);
		ObjectAnimator objectAnimator_hl_r = ObjectAnimator.ofFloat(
				imageViewList.get(3), "translationY", -250f, 0);
		ObjectAnimator objectAnimator_hr_m = ObjectAnimator.ofFloat(
				imageViewList.get(4), "translationY", -177.3f, 0);
		ObjectAnimator objectAnimator_hr_ll = ObjectAnimator.ofFloat(
				imageViewList.get(4), "translationX", 177.3f, 0);
		ObjectAnimator objectAnimator_hr_l = ObjectAnimator.ofFloat(
				imageViewList.get(5), "translationX", 250f, 0);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(objectAnimator_h_m, objectAnimator_hl_m,
				objectAnimator_hl_rr, objectAnimator_hl_r,
				objectAnimator_hr_m, objectAnimator_hr_ll, objectAnimator_hr_l);
		animatorSet.setDuration(500);
		animatorSet.start();
	}

}
