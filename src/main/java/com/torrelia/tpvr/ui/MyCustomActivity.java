/*
 * Shows the signed-in user's customized apps as cards in two alternating columns, with a side menu
 * of list categories and profile tags. Each resume reads the stored user id and token, sends the
 * user to login when the id is empty, and otherwise builds the views, sets the scroll listener and
 * fetches the app lists. getMAppInfoByUserId stores one app list per category in
 * mTCategoryAppInfoList and shows the first one. getUserInfoById loads the avatar and fills the
 * side menu, and tapping a menu entry redraws the columns from that stored data without a new
 * request. The refresh button steps a counter and sends both requests again.
 */
package com.torrelia.tpvr.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frank.actionbar.dialogview.DialogUtil;
import com.torrelia.tpvr.R;
import com.torrelia.tpvr.been.AppInfo;
import com.torrelia.tpvr.been.CategoryAppInfo;
import com.torrelia.tpvr.configuration.AppmarketPreferences;
import com.torrelia.tpvr.myview.LazyScrollView;
import com.torrelia.tpvr.myview.dialogview.DialogTips;
import com.torrelia.tpvr.util.DateUtil;
import com.torrelia.tpvr.util.ImageLoaderUtil;
import com.torrelia.tpvr.util.NetworkUtil;
import com.torrelia.tpvr.util.ToastUtil;
import com.torrelia.tpvr.util.ViewHolder;
import com.torrelia.tpvr.view.roundimage.RoundedImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the user's customized apps; it listens to the lazy scroll view for its top, bottom
 * and scroll events.
 */
public class MyCustomActivity extends BaseActivity implements LazyScrollView.OnScrollListener {

	/**
	 * Both credentials are static, so they are shared by every instance; onResume and onRestart
	 * reload them from preferences, and every request sends them.
	 */
	private static String userId;
	private static String token;
	/**
	 * One entry per category from the app-list response, in server order; the menu handlers read
	 * it by index 0 to 3.
	 */
	private List<CategoryAppInfo> mTCategoryAppInfoList;
	/**
	 * Scratch list, replaced for each category with a non-empty app array and then handed to that
	 * category.
	 */
	private List<AppInfo> mAppInfoList;
	private RightMainMenuAdapter mRightMainMenuAdapter;
	/**
	 * Static options built in onCreate and used for both the app icons and the avatar: a
	 * placeholder icon while loading, for an empty URI and on failure, memory and disk caching,
	 * and rounded corners of radius 20.
	 */
	private static DisplayImageOptions options;
	private Context context;
	/**
	 * Holds the most recently inflated card; initItem sets it and addViewToLayout adds it right
	 * after, so these two calls must stay paired.
	 */
	private LinearLayout ll_recomment_app;
	private TextView tv_title_en;
	private LinearLayout mycustomer_layout01, mycustomer_layout02;
	private LazyScrollView sv_mycustomer_app;
	private Dialog dialog;
	private TextView t_title;
	private LinearLayout refresh_right_liner;
	/**
	 * Counter sent as refCount; each refresh tap moves it through 2, 3, …, 10 and then back to 1.
	 */
	private int refCount = 1;
	private TextView no_data_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = MyCustomActivity.this;
		// The image options are built once here, before onResume can trigger any image loading.
		setContentView(R.layout.activity_lazyscrollview_category);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.demo_app_icon)
				.showImageForEmptyUri(R.drawable.demo_app_icon)
				.showImageOnFail(R.drawable.demo_app_icon).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The credentials are read on every resume, so a login finished in another screen takes
		// effect when the user comes back.
		this.userId = AppmarketPreferences.getInstance(this.context)
				.getStringKey("djh_userid");
		this.token = AppmarketPreferences.getInstance(this.context)
				.getStringKey("djh_token");

		// The loading dialog is created before the id check so that it exists when initData calls
		// getMAppInfoByUserId, which shows it.
		dialog = DialogUtil.getLoadDialog(this,"正在加载...");
		// An empty stored id means there is no session: this opens the login screen and finishes,
		// so no view setup or request runs.
		if(userId.equals("")){
			switchActivity(LoginActivity.class, null);
			finish();
		}else{
		// Runs on every resume, so the views are bound again and a new menu adapter replaces the
		// old one each time.
		initView();
		initEvent();
		initData();
		}
	}

	/**
	 * Binds the title, the refresh button and the no-data label, sets up the inherited side and
	 * bottom menus, shows the avatar, hides the menu header and attaches a fresh adapter to the
	 * side menu.
	 */
	private void initView() {
		
		t_title = findView(R.id.t_title);
		t_title.setText("我的定制");
		
		refresh_right_liner = findView(R.id.refresh_right_liner);
		refresh_right_liner.setVisibility(View.VISIBLE);
		// Clicks on the refresh area reach this activity's onClick, which re-sends both requests.
		refresh_right_liner.setOnClickListener(this);
		
		no_data_text = findView(R.id.no_date);

		// The inherited menus are set up before iv_avatar and the side-menu list are used below.
		initRightMenu();
		initBottomMenu();
		iv_avatar.setVisibility(View.VISIBLE);
		
		lv_right_menu_header.setVisibility(View.GONE);

		initScrollView();

		mRightMainMenuAdapter = new RightMainMenuAdapter(this);
		lv_right_menu.setAdapter(mRightMainMenuAdapter);
		
		// 头像
		iv_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到酷课界面
				switchActivity(CuKeWebViewActivity.class, null);

			}
		});

	}

	/**
	 * Looks up the two column layouts that receive the cards and the scroll view that wraps them.
	 */
	private void initScrollView() {
		mycustomer_layout01 = (LinearLayout) findViewById(R.id.mycustomer_layout01);

		mycustomer_layout02 = (LinearLayout) findViewById(R.id.mycustomer_layout02);

		sv_mycustomer_app = (LazyScrollView) findViewById(R.id.sv_mycustomer_app);

	}

	private void initEvent() {
		sv_mycustomer_app.getView();
		// Registers this activity for the scroll view's callbacks; all three are empty here.
		sv_mycustomer_app.setOnScrollListener(this);
	}

	@Override
	protected void initRightMenuData() {
		super.initRightMenuData();
		//更新右侧菜单
		if (NetworkUtil.isNetworkConnected(this)) {
			getUserInfoById();
		} else {
			ToastUtil.toastshort(this, "当前无网络");
		}
	}

	/**
	 * First fetch of the app lists, always with refCount 1; the refresh button sends the later
	 * values.
	 */
	private void initData() {
		//更新定制列表
		if (NetworkUtil.isNetworkConnected(this)) {
			getMAppInfoByUserId(1);
		} else {
			ToastUtil.toastshort(this, "当前无网络");
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (NetworkUtil.isNetworkConnected(this)) {
			this.userId = AppmarketPreferences.getInstance(this.context)
					.getStringKey("djh_userid");
			this.token = AppmarketPreferences.getInstance(this.context)
					.getStringKey("djh_token");
		} else {
			ToastUtil.toastshort(this, "当前无网络");
		}
	}

	/**
	 * Posts the user id, token and refCount, then parses the categoryList reply into
	 * mTCategoryAppInfoList, clears both columns and shows the first category's apps. The dialog
	 * is created in onResume, so this must not be called before it.
	 */
	public void getMAppInfoByUserId(int refCount) {
		dialog.show();
		RequestParams rp = new RequestParams();
		rp.put("userId", userId);
		rp.put("token", token);
		rp.put("refCount", refCount);
		ahc.post(this,
				"http://203.0.113.10:88/php/index.php?s=/App/getMAppInfoByUserId",
				rp, new JsonHttpResponseHandler("UTF-8") {

					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Only a 200 status is handled; the dialog is dismissed before parsing so
						// that a bad payload does not leave it on screen.
						if (statusCode == 200) {
							dialog.dismiss();
							try {
								JSONObject responseMsg = response.getJSONObject("responseMsg");
								// 判断是否成功获取数据
								if (!responseMsg.getString("success").equals("S")) {
									// error
									String error = responseMsg.getString("error");
									ToastUtil.toastshort(MyCustomActivity.this,error);

								} else {
									// 正常接收数据

									JSONArray jsonArray = responseMsg.getJSONArray("categoryList");

									// A new list replaces the old data and both columns are
									// emptied before the loop, so the new reply never adds to
									// stale cards.
									mTCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
									mycustomer_layout01.removeAllViews();
									mycustomer_layout02.removeAllViews();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject categoryObject = jsonArray.getJSONObject(i);
										CategoryAppInfo categoryAppInfo = new CategoryAppInfo();
										categoryAppInfo.setId(Integer.parseInt(categoryObject.getString("id")));
										categoryAppInfo.setName(categoryObject.getString("name"));
										// AppInfo词条数据
										JSONArray appInfoListJSONArray = categoryObject.getJSONArray("appInfoList");
										// An empty app array is detected by its text form; that
										// category then gets no list, and every later display
										// check treats a null list the same as an empty one.
										if (!appInfoListJSONArray.toString().equals("[]")) {
											mAppInfoList = new ArrayList<AppInfo>();
											for (int j = 0; j < appInfoListJSONArray.length(); j++) {
												JSONObject appInfoJSONObject = appInfoListJSONArray.getJSONObject(j);
												AppInfo mAppInfo = new AppInfo();

												mAppInfo.setId(appInfoJSONObject.getString("id"));
												mAppInfo.setName(appInfoJSONObject.getString("name"));
												mAppInfo.setVersion(appInfoJSONObject.getString("version"));
												// Size and modification time arrive as strings and
												// are parsed to int; initItem later turns the size
												// into megabytes.
												mAppInfo.setSize(Integer.parseInt(appInfoJSONObject.getString("size")));
												mAppInfo.setDownloadUrl(appInfoJSONObject.getString("download_url"));
												mAppInfo.setUpdateDescription(appInfoJSONObject.getString("update_description"));
												mAppInfo.setIntroduction(appInfoJSONObject.getString("introduction"));
												mAppInfo.setScreenshotsName(appInfoJSONObject.getString("screenshots_name"));
												mAppInfo.setThumbnailName(appInfoJSONObject.getString("thumbnail_name"));
												mAppInfo.setLastModifiedBy(appInfoJSONObject.getString("last_modified_by"));
												mAppInfo.setLastModifiedTime(Integer.parseInt(appInfoJSONObject.getString("last_modified_time")));

												mAppInfo.setName1(appInfoJSONObject.getString("name1"));
												mAppInfo.setName2(appInfoJSONObject.getString("name2"));
												mAppInfo.setName3(appInfoJSONObject.getString("name3"));
												mAppInfo.setScore_img(appInfoJSONObject.getString("score_img"));
												mAppInfo.setAttr1(appInfoJSONObject.getString("attr1"));
												mAppInfo.setAttr2(appInfoJSONObject.getString("attr2"));
												mAppInfo.setAttr3(appInfoJSONObject.getString("attr3"));
												mAppInfo.setAttr4(appInfoJSONObject.getString("attr4"));
												mAppInfo.setAttr5(appInfoJSONObject.getString("attr5"));
												mAppInfo.setAttr6(appInfoJSONObject.getString("attr6"));
												mAppInfo.setAttr7(appInfoJSONObject.getString("attr7"));
												mAppInfo.setLevel(appInfoJSONObject.getString("level"));

												mAppInfoList.add(mAppInfo);
											}
											categoryAppInfo.setAppInfoList(mAppInfoList);
										}
										mTCategoryAppInfoList.add(categoryAppInfo);
									}
										// Only the first category is drawn here, which is the
										// first menu entry "定制"; other categories are drawn when
										// their menu entry is tapped. With no categories, or an
										// empty first list, the no-data label is shown.
										if (mTCategoryAppInfoList.size() > 0 && mTCategoryAppInfoList.get(0).getAppInfoList() != null&& mTCategoryAppInfoList.get(0).getAppInfoList().size() > 0) {
											addView(mTCategoryAppInfoList.get(0).getAppInfoList());
											no_data_text.setVisibility(View.GONE);
										}else {
											no_data_text.setVisibility(View.VISIBLE);
										}
									}
							} catch (JSONException e) {
								e.printStackTrace();
								dialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						dialog.dismiss();
						Toast.makeText(MyCustomActivity.this, "请检查网络!",
								Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * Spreads the apps over the two columns in turn: with y at 0, five apps go to columns 0, 1, 0,
	 * 1, 0 and leave y at 1. y is not reset here, so the next batch can start in the second
	 * column.
	 */
	public void addView(List<AppInfo> appInfoList) {

		for (AppInfo mAppInfo : appInfoList) {

			addViewToLayout(y, mAppInfo);
			y++;
			if (y >= 2) {
				y = 0;
			}
		}
	}

	/**
	 * Only column indexes 0 and 1 do anything; any other value adds no card.
	 */
	public void addViewToLayout(int j, AppInfo mAppInfo) {

		if (j == 0) {
			initItem(mAppInfo);
			mycustomer_layout01.addView(ll_recomment_app);
		} else if (j == 1) {
			initItem(mAppInfo);
			mycustomer_layout02.addView(ll_recomment_app);
		}
	}

	/**
	 * Inflates a card for one app, fills in its text, icon and size, and wires up its download and
	 * details clicks.
	 */
	private void initItem(final AppInfo mAppInfo) {

		// Math.random()*2 lies in [0,2), so the cast gives 0 or 1 and c is 1 or 2. Both branches
		// inflate the same layout, but when c is 2 the English title is hidden, so about half the
		// cards show it.
		int c = (int) (Math.random() * 2) + 1;
		if (c == 1) {
			ll_recomment_app = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_recomment_app, null);
		} else {
			ll_recomment_app = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_recomment_app, null);
			tv_title_en = (TextView) ll_recomment_app
					.findViewById(R.id.tv_title_en);
			tv_title_en.setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Sets a vertical margin of 10 between stacked cards inside a column.
		lp.setMargins(0, 10, 0, 10);
		ll_recomment_app.setLayoutParams(lp);
		
		RoundedImageView iv_icon = (RoundedImageView) ll_recomment_app.findViewById(R.id.iv_icon);
		TextView tv_title = (TextView) ll_recomment_app
				.findViewById(R.id.tv_title);
		TextView tv_version = (TextView) ll_recomment_app
				.findViewById(R.id.tv_version);

		TextView tv_praise_count = (TextView) ll_recomment_app
				.findViewById(R.id.tv_praise_count);
		TextView tv_trample_count = (TextView) ll_recomment_app
				.findViewById(R.id.tv_trample_count);
		TextView tv_size = (TextView) ll_recomment_app
				.findViewById(R.id.tv_size);
		
		DecimalFormat df = new DecimalFormat("#.0");
		// Converts bytes to megabytes with one decimal. For example, 5242880 gives 5.0, shown as
		// "5.0M", while 524288 gives 0.5, which the "#.0" pattern prints as ".5M" with no leading
		// zero.
		double x = mAppInfo.getSize()/1024.0/1024;
		String size = df.format(x);
		tv_size.setText(size + "M");

		TextView tv_date = (TextView) ll_recomment_app
				.findViewById(R.id.tv_date);
		// The stored int modification time goes through DateUtil three times: to a date string, to
		// a date, then to the displayed Chinese form.
		tv_date.setText(DateUtil.parseDateToChinese(DateUtil
				.parseStringToDate(DateUtil.TimeToDate(mAppInfo
						.getLastModifiedTime()))));
		TextView tv_name2 = (TextView) ll_recomment_app
				.findViewById(R.id.tv_name2);
		TextView tv_name3 = (TextView) ll_recomment_app
				.findViewById(R.id.tv_name3);

		tv_name2.setText(mAppInfo.getName2());
		tv_name3.setText(mAppInfo.getName3());
		
		// The icon URL is a fixed thumbnail path plus the app's thumbnail name, loaded with the
		// shared rounded, cached options.
		ImageLoaderUtil.getInstance().displayImg(
				iv_icon, "http://203.0.113.10:88/php/Public/djh/thumbnail/" + mAppInfo.getThumbnailName(),
				options);
		
		tv_title.setText(mAppInfo.getName());
		tv_version.setText("版本" + mAppInfo.getVersion());
		tv_praise_count.setText(mAppInfo.getPraiseCount() + "");
		tv_trample_count.setText(mAppInfo.getTrampleCount() + "");

		TextView tv_download = (TextView) ll_recomment_app
				.findViewById(R.id.tv_download);

		tv_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On Wi-Fi the download screen opens at once; on any other connection the user
				// must confirm in a dialog first. Both paths pass the app under the key
				// "app_info".
				if (NetworkUtil.isWifi(context)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("app_info", mAppInfo);
					switchActivity(DownloadManagerActivity.class, bundle);
				}else{
						DialogTips dialog = new DialogTips(context,"温馨提示","非wifi环境下您确定下载吗？","确定", true, true);
						// The confirmation dialog acts only on its success button; if the user
						// dismisses it, nothing opens.
						dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("app_info", mAppInfo);
								switchActivity(DownloadManagerActivity.class, bundle);
									
							}
						});
						dialog.show();
				}
			}
		});

		LinearLayout details_line_id = (LinearLayout) ll_recomment_app
				.findViewById(R.id.details_line_id);

		// Tapping the card body opens the details screen with the same serialized app.
		details_line_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("app_info", mAppInfo);
				switchActivity(AppDetailsActivity.class, bundle);
			}
		});
	}

	/**
	 * Fetches the user's profile, shows the avatar and rebuilds the side menu. Four fixed entries
	 * come first, "定制", "收藏", "赞过" and "踩过", followed by up to six profile values. The adapter's
	 * position < 4 test depends on this order.
	 */
	public void getUserInfoById() {
		RequestParams rp = new RequestParams();
		rp.put("userId", userId);
		rp.put("token", token);
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/User/getUserInfoById", rp,
				new JsonHttpResponseHandler("UTF-8") {

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								// 判断是否成功获取数据
								if (!responseMsg.getString("success").equals(
										"S")) {
									// error
									String error = responseMsg
											.getString("error");
										ToastUtil.toastshort(MyCustomActivity.this,error);

								} else {
									// 正常接收数据
									JSONObject userInfoObject = responseMsg
											.getJSONObject("userInfo");
									ImageLoaderUtil.getInstance().displayImg(
											iv_avatar, "http://cdn.example/" + userInfoObject.getString("avatar"),
											options);

									// Assigns the inherited menu list; the adapter's own field of
									// the same name is set only through notifyDataSetChanged
									// below.
									mCategoryAppInfoList = new ArrayList<CategoryAppInfo>();

									CategoryAppInfo categoryAppInfo = new CategoryAppInfo();
									categoryAppInfo.setName("定制");
									mCategoryAppInfoList.add(categoryAppInfo);

									CategoryAppInfo categoryAppInfo1 = new CategoryAppInfo();
									categoryAppInfo1.setName("收藏");
									mCategoryAppInfoList.add(categoryAppInfo1);

									CategoryAppInfo categoryAppInfo2 = new CategoryAppInfo();
									categoryAppInfo2.setName("赞过");
									mCategoryAppInfoList.add(categoryAppInfo2);

									CategoryAppInfo categoryAppInfo3 = new CategoryAppInfo();
									categoryAppInfo3.setName("踩过");
									mCategoryAppInfoList.add(categoryAppInfo3);

									CategoryAppInfo categoryAppInfo4 = new CategoryAppInfo();
									// Each profile value is added only when it is non-empty. For
									// example, an empty gender and a non-empty age give five
									// entries, with the age at position 4.
									categoryAppInfo4
											.setName(userInfoObject
													.getString("gender"));
									if (!userInfoObject.getString("gender")
											.equals("")) {
										mCategoryAppInfoList
												.add(categoryAppInfo4);
									}

									CategoryAppInfo categoryAppInfo5 = new CategoryAppInfo();
									categoryAppInfo5.setName(userInfoObject
											.getString("age"));
									if (!userInfoObject.getString("age").equals(
											"")) {
										mCategoryAppInfoList
												.add(categoryAppInfo5);
									}
									CategoryAppInfo categoryAppInfo6 = new CategoryAppInfo();
									categoryAppInfo6.setName(userInfoObject
											.getString("character"));
									if (!userInfoObject.getString("character")
											.equals("")) {
										mCategoryAppInfoList
												.add(categoryAppInfo6);
									}
									CategoryAppInfo categoryAppInfo7 = new CategoryAppInfo();
									categoryAppInfo7.setName(userInfoObject
											.getString("zodiac"));
									if (!userInfoObject.getString("zodiac")
											.equals("")) {
										mCategoryAppInfoList
												.add(categoryAppInfo7);
									}
									CategoryAppInfo categoryAppInfo8 = new CategoryAppInfo();
									categoryAppInfo8.setName(userInfoObject
											.getString("constellation"));
									if (!userInfoObject.getString(
											"constellation").equals("")) {
										mCategoryAppInfoList
												.add(categoryAppInfo8);
									}
									CategoryAppInfo categoryAppInfo9 = new CategoryAppInfo();
									categoryAppInfo9.setName(userInfoObject
											.getString("hobby"));
									if (!userInfoObject.getString("hobby")
											.equals("")) {
										mCategoryAppInfoList
												.add(categoryAppInfo9);
									}

									// Hands the new list to the adapter, which also selects
									// position 0 again, the "定制" entry.
									mRightMainMenuAdapter
											.notifyDataSetChanged(mCategoryAppInfoList);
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
						Toast.makeText(MyCustomActivity.this, "请检查网络!",
								Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * Posts a level and a parent category id and replaces the side menu with the returned
	 * categories. Each entry keeps its id, name and level, plus a second object that holds only
	 * the parent's category_id.
	 */
	public void getCategoryBySeniorMenuId(int level, int seniorCategoryId) {
		RequestParams rp = new RequestParams();
		rp.put("level", level);
		rp.put("seniorCategoryId", seniorCategoryId);
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/Category/getMCategoryBySeniorMenuId",
				rp, new JsonHttpResponseHandler("UTF-8") {

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								// 判断是否成功获取数据
								if (!responseMsg.getString("success").equals(
										"S")) {
									// error
									String error = responseMsg
											.getString("error");
										ToastUtil.toastshort(MyCustomActivity.this,error);
								} else {
									// 正常接收数据
									JSONArray jsonArray = responseMsg
											.getJSONArray("categoryList");
									mCategoryAppInfoList = new ArrayList<CategoryAppInfo>();

									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject categoryObject = jsonArray
												.getJSONObject(i);
										CategoryAppInfo categoryAppInfo = new CategoryAppInfo();
										// The parent is stored as its own CategoryAppInfo that
										// carries only an id, not a full category.
										CategoryAppInfo seniorCategoryAppInfo = new CategoryAppInfo();
										categoryAppInfo.setId(Integer
												.parseInt(categoryObject
														.getString("id")));
										categoryAppInfo.setName(categoryObject
												.getString("name"));
										categoryAppInfo
												.setLevel(Integer
														.parseInt(categoryObject
																.getString("level")));
										seniorCategoryAppInfo
												.setId(Integer
														.parseInt(categoryObject
																.getString("category_id")));
										categoryAppInfo
												.setCategoryAppInfo(seniorCategoryAppInfo);

										mCategoryAppInfoList
												.add(categoryAppInfo);
									}

									mRightMainMenuAdapter
											.notifyDataSetChanged(mCategoryAppInfoList);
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
						Toast.makeText(MyCustomActivity.this, "请检查网络!",
								Toast.LENGTH_LONG).show();
					}

				});

	}

	@Override
	public void onBottom() {
	}

	@Override
	public void onTop() {
	}

	@Override
	public void onScroll() {
	}

	/**
	 * Side-menu adapter: it draws one row per category, highlights the selected row, and on a tap
	 * redraws the app columns from the matching stored category.
	 */
	class RightMainMenuAdapter extends BaseAdapter {
		private Context mContext;
		private List<CategoryAppInfo> mCategoryAppInfoList;
		/**
		 * Index of the highlighted row; it starts at 0 and is reset to 0 whenever a new list is
		 * set.
		 */
		private int selectedPosition;// 选中项

		public RightMainMenuAdapter(Context context) {
			mContext = context;
			mCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
		}

		public RightMainMenuAdapter(Context context,
				List<CategoryAppInfo> categoryAppInfoList) {
			mContext = context;
			mCategoryAppInfoList = categoryAppInfoList;
		}

		public int getCount() {
			return mCategoryAppInfoList.size();
		}

		public CategoryAppInfo getItem(int position) {
			return mCategoryAppInfoList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// Rows are inflated only when no recycled view is passed in; a reused row gets its
			// text, colors and click listener set again below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_right_menu, null);
			}

			final TextView categoryName = ViewHolder.get(convertView,
					R.id.tv_category_name);

			CategoryAppInfo categoryAppInfo = getItem(position);
			categoryName.setText(categoryAppInfo.getName());

			// The colors are set on every bind because recycled rows keep the colors of their
			// previous position.
			if (position == selectedPosition) {
				convertView.setBackgroundColor(mContext.getResources()
						.getColor(R.color.recommend_green));
				categoryName.setTextColor(mContext.getResources().getColor(
						R.color.white));

			} else {
				convertView.setBackgroundColor(mContext.getResources()
						.getColor(R.color.white));
				categoryName.setTextColor(mContext.getResources().getColor(
						R.color.text_color));
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Saves the new selection for later binds, then resets every visible row to
					// the plain colors and highlights only the tapped one.
					selectedPosition = position;
					// 恢复颜色
					for (int i = 0; i < parent.getChildCount(); i++) {
						parent.getChildAt(i).setBackgroundColor(
								mContext.getResources().getColor(R.color.white));
						TextView categoryName = (TextView) parent.getChildAt(i)
								.findViewById(R.id.tv_category_name);
						categoryName.setTextColor(mContext.getResources()
								.getColor(R.color.text_color));

					}
					v.setBackgroundColor(mContext.getResources().getColor(
							R.color.recommend_green));
					categoryName.setTextColor(mContext.getResources().getColor(
							R.color.white));

					//点击定制item更新数据， 没有网络直接提示没有网络
					if (NetworkUtil.isNetworkConnected(MyCustomActivity.this)) {
						
						// Only the four fixed entries clear the columns. Tapping a profile tag
						// keeps the current cards and just hides the no-data label.
						if (position < 4) {
							mycustomer_layout01.removeAllViews();
							mycustomer_layout02.removeAllViews();
						}
						// The entries are matched by their label, and each label reads a fixed
						// index of mTCategoryAppInfoList ("定制" 0, "收藏" 1, "赞过" 2, "踩过" 3). This
						// relies on the server returning the categories in that order.
						if (categoryName.getText().toString().equals("定制")) {
							if (mTCategoryAppInfoList != null && mTCategoryAppInfoList.size() > 0 && mTCategoryAppInfoList.get(0).getAppInfoList() != null&& mTCategoryAppInfoList.get(0).getAppInfoList().size() > 0) {
								addView(mTCategoryAppInfoList.get(0).getAppInfoList());
								no_data_text.setVisibility(View.GONE);
							}else {
								no_data_text.setVisibility(View.VISIBLE);
							}
						}else if (categoryName.getText().toString().equals("收藏")) {
							if (mTCategoryAppInfoList != null && mTCategoryAppInfoList.size() > 1 && mTCategoryAppInfoList.get(1).getAppInfoList() != null&& mTCategoryAppInfoList.get(1).getAppInfoList().size() > 0) {
								addView(mTCategoryAppInfoList.get(1).getAppInfoList());
								no_data_text.setVisibility(View.GONE);
							}else {
								no_data_text.setVisibility(View.VISIBLE);
							}
						}else if (categoryName.getText().toString().equals("赞过")) {
							if (mTCategoryAppInfoList != null && mTCategoryAppInfoList.size() > 2 && mTCategoryAppInfoList.get(2).getAppInfoList() != null&& mTCategoryAppInfoList.get(2).getAppInfoList().size() > 0) {
								addView(mTCategoryAppInfoList.get(2).getAppInfoList());
								no_data_text.setVisibility(View.GONE);
							}else {
								no_data_text.setVisibility(View.VISIBLE);
							}
						}else if (categoryName.getText().toString().equals("踩过")) {
							if (mTCategoryAppInfoList != null && mTCategoryAppInfoList.size() > 3 && mTCategoryAppInfoList.get(3).getAppInfoList() != null&& mTCategoryAppInfoList.get(3).getAppInfoList().size() > 0) {
								addView(mTCategoryAppInfoList.get(3).getAppInfoList());
								no_data_text.setVisibility(View.GONE);
							}else {
								no_data_text.setVisibility(View.VISIBLE);
							}
						}else{
							no_data_text.setVisibility(View.GONE);
						}
					}else{
						ToastUtil.toastshort(MyCustomActivity.this,"当前无网络");
					}

				}
			});

			return convertView;
		}

		/**
		 * Replaces the list, not copying it, and moves the highlight back to the first row before
		 * redrawing.
		 */
		public void notifyDataSetChanged(List<CategoryAppInfo> categoryAppInfos) {
			mCategoryAppInfoList = categoryAppInfos;
			selectedPosition = 0;
			notifyDataSetChanged();
		}

		/**
		 * Appends to the current list and keeps the current selection.
		 */
		public void addData(List<CategoryAppInfo> categoryAppInfos) {
			mCategoryAppInfoList.addAll(categoryAppInfos);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its shared views first; this switch then handles only the refresh
		// area.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.refresh_right_liner:
			 // Steps the counter in the range 1 to 10. From 1 it goes to 2, and from 10 it goes
			 // back to 1, so the first tap sends 2.
			 if (refCount < 10) {
				 refCount ++;
			}else {
				refCount = 1;
			}
			// The app lists and the menu are both fetched again. The menu reply resets the
			// selection to "定制", while the app reply draws the first category.
			getMAppInfoByUserId(refCount);
			getUserInfoById();
			break;

		default:
			break;
		}
	}
	
}
