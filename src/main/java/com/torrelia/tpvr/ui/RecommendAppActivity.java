/*
 * Shows recommended apps as a paged, two-column list of cards and lets the user like, dislike,
 * download or open each one. onCreate reads the stored user id and token, wires the views and the
 * scroll listener, then initData posts for page 1. Each successful reply is parsed into AppInfo
 * objects by getAllAppInfoList and passed to addView, which deals the cards alternately into
 * layout01 and layout02. Reaching the bottom of the LazyScrollView requests the next page until
 * the server's page total is reached. The refresh button clears both columns and starts again at
 * page 1, while like and dislike clicks post to the server and update only the tapped card's
 * views.
 */
package com.torrelia.tpvr.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.torrelia.tpvr.util.ImageLoaderUtil;
import com.torrelia.tpvr.util.NetworkUtil;
import com.torrelia.tpvr.util.ToastUtil;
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
 * Acts as its own scroll listener (onTop, onScroll, onBottom) and as click listener for the
 * title-bar refresh button; every card-level click uses an anonymous listener built per card in
 * initItem.
 */
public class RecommendAppActivity extends BaseActivity implements LazyScrollView.OnScrollListener,View.OnClickListener {

	private TextView t_title;
	private LinearLayout refresh_right_liner;
	private LazyScrollView sv_recommend_app;
	/**
	 * Card most recently inflated by initItem; addViewToLayout reads it right after initItem
	 * returns, so the two calls must stay paired in that order.
	 */
	private LinearLayout ll_recomment_app;
	
	/**
	 * Left and right columns of the feed; addView chooses which one receives each card.
	 */
	private LinearLayout layout01;
	private LinearLayout layout02;

	private Context context;
	private TextView tv_title_en;
	/**
	 * Static and read from preferences in onCreate and onRestart; an empty string means no
	 * logged-in user, and the like and dislike handlers then open LoginActivity instead of
	 * posting.
	 */
	private static String userId;
	private static String token;
	private RelativeLayout right_menu;
	/**
	 * Page last requested; starts at 1, is raised by onBottom and is reset to 1 by the refresh
	 * button.
	 */
	private int current_page = 1;
	/**
	 * Total pages reported by the server in totalPageSize; it is 0 until the first successful
	 * reply, so onBottom only shows a toast before that.
	 */
	private int pagesize;
	/**
	 * Holds only the latest page: each successful reply replaces it with a new list rather than
	 * appending.
	 */
	private List<AppInfo> mAppInfoList;
	private int count = 15;
	/**
	 * Built in initView, which must run before any card is created because initItem passes it to
	 * the image loader for every icon.
	 */
	private static DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.fragment_recommend_app);
		// Read before initData so the first page request already carries the user id.
		userId = AppmarketPreferences.getInstance(context).getStringKey("djh_userid");
		token = AppmarketPreferences.getInstance(context).getStringKey("djh_token");
		// initView must come first: initEvent uses sv_recommend_app found by initScrollView, and
		// the reply to initData's request fills layout01 and layout02.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		
        options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.demo_app_icon)          // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.demo_app_icon)  // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.demo_app_icon)       // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(20))  // 设置成圆角图片
		.build();                                    // 完成配置

		t_title = findView(R.id.t_title);
		t_title.setText("最新推荐");

		refresh_right_liner = findView(R.id.refresh_right_liner);
		refresh_right_liner.setVisibility(View.VISIBLE);
		refresh_right_liner.setOnClickListener(this);

		initScrollView();
		initRightMenu();
		// Looked up after initRightMenu runs and then hidden, so this screen shows no right-hand
		// menu.
		right_menu = findView(R.id.right_menu);
		right_menu.setVisibility(View.GONE);
		initBottomMenu();
	}

	private void initData() {
		// Without a connection nothing is requested and the columns stay empty until refresh is
		// tapped while connected.
		if (NetworkUtil.isNetworkConnected(this)) {
			getAllAppInfoList(current_page,userId);
		} else {
			ToastUtil.toastshort(this, "当前无网络");
		}
	}

	private void initScrollView() {
		layout01 = (LinearLayout) findViewById(R.id.layout01);
		layout02 = (LinearLayout) findViewById(R.id.layout02);
		sv_recommend_app = (LazyScrollView) findViewById(R.id.sv_recommend_app);
	}

	@SuppressLint("ShowToast")
	private void initEvent() {
		sv_recommend_app.getView();
		// Scroll callbacks arrive at onTop, onScroll and onBottom; only onBottom acts, loading
		// further pages.
		sv_recommend_app.setOnScrollListener(this);
	}

	// 分页获取应用信息列表
	public void getAllAppInfoList(int pageNo,final String userId) {
		// The reply is expected under responseMsg, with success equal to S and the page in
		// appInfoList, or an error message that is shown as a toast.
		RequestParams rp = new RequestParams();
		rp.put("pageNo",pageNo);
		rp.put("userId",userId);
		String url = "http://203.0.113.10:88/php/index.php?s=/App/getMallAppInfoList";
		ahc.post(this, url, rp, new JsonHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Only HTTP 200 is handled; a success callback with any other code leaves the view
				// unchanged.
				if (statusCode == 200) {
					// post请求成功的处理代码
					try {
						// 解析最外层的JOSNObject数据
						JSONObject responseMsg = response.getJSONObject("responseMsg");
						if (!responseMsg.getString("success").equals("S")) {
							String error = responseMsg.getString("error");
							ToastUtil.toastshort(RecommendAppActivity.this,error);
						} else {
							JSONArray jsonArray = responseMsg.getJSONArray("appInfoList");
							// totalPageSize arrives as a string and is parsed into pagesize, which
							// onBottom compares against current_page.
							String page = responseMsg.getString("totalPageSize");
							pagesize = Integer.parseInt(page);
							mAppInfoList = new ArrayList<AppInfo>();
							// Every field is read with getString and numeric ones are parsed with
							// Integer.parseInt; a missing key throws JSONException, which skips
							// addView so none of this page's cards are shown.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject appInfoObject = jsonArray.getJSONObject(i);
								AppInfo appInfo = new AppInfo();

								appInfo.setId(appInfoObject.getString("id"));
								appInfo.setName(appInfoObject.getString("name"));
								appInfo.setVersion(appInfoObject.getString("version"));
								appInfo.setSize(Integer.parseInt(appInfoObject.getString("size")));
								appInfo.setDownloadUrl(appInfoObject.getString("download_url"));
								appInfo.setUpdateDescription(appInfoObject.getString("update_description"));
								appInfo.setIntroduction(appInfoObject.getString("introduction"));
								appInfo.setScreenshotsName(appInfoObject.getString("screenshots_name"));
								appInfo.setThumbnailName(appInfoObject.getString("thumbnail_name"));
								appInfo.setCollectionCount(Integer.parseInt(appInfoObject.getString("collection_count")));
								appInfo.setPraiseCount(Integer.parseInt(appInfoObject.getString("praise_count")));
								appInfo.setTrampleCount(Integer.parseInt(appInfoObject.getString("trample_count")));
								appInfo.setCreatedBy(appInfoObject.getString("created_by"));
								appInfo.setCreatedTime(Integer.parseInt(appInfoObject.getString("created_time")));
								appInfo.setLastModifiedBy(appInfoObject.getString("last_modified_by"));
								appInfo.setLastModifiedTime(Integer.parseInt(appInfoObject.getString("last_modified_time")));
								appInfo.setName1(appInfoObject.getString("name1"));
								appInfo.setName2(appInfoObject.getString("name2"));
								appInfo.setName3(appInfoObject.getString("name3"));
								appInfo.setScore_img(appInfoObject.getString("score_img"));
								appInfo.setAttr1(appInfoObject.getString("attr1"));
								appInfo.setAttr2(appInfoObject.getString("attr2"));
								appInfo.setAttr3(appInfoObject.getString("attr3"));
								appInfo.setAttr4(appInfoObject.getString("attr4"));
								appInfo.setAttr5(appInfoObject.getString("attr5"));
								appInfo.setAttr6(appInfoObject.getString("attr6"));
								appInfo.setAttr7(appInfoObject.getString("attr7"));
								appInfo.setLevel(appInfoObject.getString("level"));
								// An empty isPraised or isTrample leaves the field unset; if the
								// getter then returns null, initItem skips that block and the card
								// keeps the layout's default icon visibility.
								if(!appInfoObject.getString("isPraised").equals("")){
									appInfo.setIsPraised(appInfoObject.getString("isPraised"));
								}
								if(!appInfoObject.getString("isTrample").equals("")){
									appInfo.setIsTrample(appInfoObject.getString("isTrample"));
								}
								appInfo.setIsDel(appInfoObject.getString("is_del"));
								mAppInfoList.add(appInfo);
							}
							// Cards are added only after the whole page has parsed.
							addView(mAppInfoList);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Network or server failures show a long toast and add no cards.
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
					Toast.makeText(RecommendAppActivity.this, "请检查网络!",
							Toast.LENGTH_LONG).show();
				}
		});
	}

	/**
	 * Deals cards alternately: the counter picks the column, is stepped after each card and wraps
	 * to 0 on reaching 2, so five cards starting at 0 go left, right, left, right, left. It is not
	 * reset per page, so the next page continues the alternation where this one stopped.
	 */
	public void addView(List<AppInfo> appInfoList) {
		for (AppInfo mAppInfo : appInfoList) {

			addViewToLayout(y, mAppInfo);
			y++;
			if (y >= 2)
				y = 0;
		}
	}

	/**
	 * A position other than 0 or 1 adds nothing and does not call initItem.
	 */
	public void addViewToLayout(int position, AppInfo mAppInfo) {
		if (position == 0) {
			initItem( mAppInfo);
			layout01.addView(ll_recomment_app);
		} else if (position == 1) {
			initItem( mAppInfo);
			layout02.addView(ll_recomment_app);
		}
	}

	private void initItem( final AppInfo mAppInfo) {
		// c is 1 or 2 with about equal chance; both cases inflate the same layout, but for 2 the
		// card hides tv_title_en, so roughly half the cards show no tv_title_en line.
		int c = (int) (Math.random() * 2) + 1;
		
		if(c == 1){
			ll_recomment_app = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_recomment_app, null);
		}else{
			ll_recomment_app = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_recomment_app, null);
			tv_title_en = (TextView) ll_recomment_app.findViewById(R.id.tv_title_en);
			tv_title_en.setVisibility(View.GONE);
		}

		// Full width, content height and a 10-pixel top and bottom margin, set explicitly because
		// the card was inflated without a parent.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 10);
		ll_recomment_app.setLayoutParams(lp);

		RoundedImageView iv_icon = (RoundedImageView) ll_recomment_app.findViewById(R.id.iv_icon);
		TextView tv_title = (TextView) ll_recomment_app.findViewById(R.id.tv_title);
		TextView tv_version = (TextView) ll_recomment_app.findViewById(R.id.tv_version);
		final TextView tv_praise_count = (TextView) ll_recomment_app.findViewById(R.id.tv_praise_count);
		final TextView tv_trample_count = (TextView) ll_recomment_app.findViewById(R.id.tv_trample_count);
		
		//获取应用大小，并且平均保留一位小数
		TextView tv_size = (TextView) ll_recomment_app.findViewById(R.id.tv_size);
		DecimalFormat df = new DecimalFormat("#.0");
		// Size is in bytes and shown in units of 1024 × 1024 bytes with one decimal: 3145728 bytes
		// gives 3.0, displayed as 3.0M.
		double x = mAppInfo.getSize() / 1024.0 / 1024;
		String size = df.format(x);
		tv_size.setText(size + "M");
		
		//获取应用时间
		TextView tv_date = (TextView) ll_recomment_app.findViewById(R.id.tv_date);
		// The last-modified time goes through three DateUtil conversions before it is displayed.
		tv_date.setText(DateUtil.parseDateToChinese(DateUtil.parseStringToDate((DateUtil.TimeToDate(mAppInfo.getLastModifiedTime())))));
		
		//获取应用标签name2和name3
		TextView tv_name2 = (TextView) ll_recomment_app.findViewById(R.id.tv_name2);
		TextView tv_name3 = (TextView) ll_recomment_app.findViewById(R.id.tv_name3);
		tv_name2.setText(mAppInfo.getName2());
		tv_name3.setText(mAppInfo.getName3());
		
		//对点赞和踩的处理
		final ImageView praise_check = (ImageView) ll_recomment_app.findViewById(R.id.praise_check);
		final ImageView praise_checked = (ImageView) ll_recomment_app.findViewById(R.id.praise_checked);
		final ImageView trample_check = (ImageView) ll_recomment_app.findViewById(R.id.trample_check);
		final ImageView trample_checked = (ImageView) ll_recomment_app.findViewById(R.id.trample_checked);
		// T means the user already liked the app: the filled icon shows and is disabled; any other
		// non-null value shows the clickable outline icon instead.
		if(mAppInfo.getIsPraised() != null){
			if (mAppInfo.getIsPraised().equals("T")) {
				praise_check.setVisibility(View.GONE);
				praise_checked.setVisibility(View.VISIBLE);
				praise_checked.setEnabled(false);
			} else {
				praise_check.setVisibility(View.VISIBLE);
				praise_checked.setVisibility(View.GONE);
				praise_check.setEnabled(true);
			}
		}
		if(mAppInfo.getIsTrample() != null){
			if (mAppInfo.getIsTrample().equals("T")) {
				trample_check.setVisibility(View.GONE);
				trample_checked.setVisibility(View.VISIBLE);
				trample_checked.setEnabled(false);
			} else {
				trample_check.setVisibility(View.VISIBLE);
				trample_checked.setVisibility(View.GONE);
				trample_check.setEnabled(true);
			}
		}
		//点赞事件
		praise_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkConnected(context)) {// 判断网络是否连接
					if (!userId.equals("")) {
						addMPraiseApp(mAppInfo,praise_check,praise_checked,tv_praise_count);
					}else{
						switchActivity(LoginActivity.class, null);
						finish();
					}
				}
			}
		});
		//踩事件
		trample_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkConnected(context)) {// 判断网络是否连接
					if (!userId.equals("")) {
						addMTrampleApp(mAppInfo,trample_check,trample_checked,tv_trample_count);
					}else{
						switchActivity(LoginActivity.class, null);
						finish();
					}
				}
			}
		});
		
		 // The icon address is the server's thumbnail folder followed by the app's thumbnail name,
		 // loaded with the shared options.
		 ImageLoaderUtil.getInstance().displayImg(iv_icon,"http://203.0.113.10:88/php/Public/djh/thumbnail/"+mAppInfo.getThumbnailName(),options);
		tv_title.setText(mAppInfo.getName());
		tv_version.setText("版本" + mAppInfo.getVersion());
		// Counts are ints, so they are turned into text by concatenation with an empty string.
		tv_praise_count.setText(mAppInfo.getPraiseCount()+"");
		tv_trample_count.setText(mAppInfo.getTrampleCount()+"");

		//获取下载控件并设置点击事件
		TextView tv_download = (TextView) ll_recomment_app.findViewById(R.id.tv_download);
		tv_download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On Wi-Fi the download screen opens directly; otherwise a confirmation dialog
				// opens it only from its positive button. Either way the AppInfo travels as a
				// Serializable under app_info.
				if (NetworkUtil.isWifi(context)) {// 判断当前是否连接wifi
					Bundle bundle = new Bundle();
					bundle.putSerializable("app_info", mAppInfo);
					switchActivity(DownloadManagerActivity.class, bundle);
				} else {
					// 弹出是否下载应用对话框
					DialogTips dialog = new DialogTips(context, "温馨提示", "非wifi环境下您确定下载吗？", "确定", true,true);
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
		
		//设置点击事件，跳转到应用详情界面
		LinearLayout details_line_id = (LinearLayout) ll_recomment_app.findViewById(R.id.details_line_id);
		// Tapping the card body opens AppDetailsActivity with the same app_info extra used for
		// downloads.
		details_line_id.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("app_info", mAppInfo);
				switchActivity(AppDetailsActivity.class, bundle);
			}
		});

	}
	
	//点赞的实现方法
	public void addMPraiseApp(final AppInfo appInfo,final ImageView praise_check,final ImageView praise_checked,final TextView tv_praise_count){
		// Sends userId, token and appId. On S the shown count becomes the praise count loaded with
		// the page plus one and the outline icon is swapped for the filled one; appInfo itself is
		// not changed here.
		RequestParams rp = new RequestParams();
		rp.put("userId",userId);
		rp.put("token", token);
		rp.put("appId",appInfo.getId());
		String url = "http://203.0.113.10:88/php/index.php?s=/App/addMPraiseApp";
		ahc.post(this, url, rp, new JsonHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200) {
					// post请求成功的处理代码
					try {
						// 解析最外层的JOSNObject数据
						JSONObject responseMsg = response.getJSONObject("responseMsg");
						if (!responseMsg.getString("success").equals("S")) {
							String error = responseMsg.getString("error");
							ToastUtil.toastshort(RecommendAppActivity.this,error);
						} else {
						  tv_praise_count.setText((appInfo.getPraiseCount()+1)+"");
						  praise_check.setVisibility(View.GONE);
						  praise_checked.setVisibility(View.VISIBLE);
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
					Toast.makeText(RecommendAppActivity.this, "请检查网络!",
							Toast.LENGTH_LONG).show();
				}
		});
	}
	
	//踩
	public void addMTrampleApp(final AppInfo appInfo,final ImageView trample_check,final ImageView trample_checked,final TextView tv_trample_count){
		// Same flow as addMPraiseApp, applied to the dislike count and icons through
		// addMTrampleApp.
		RequestParams rp = new RequestParams();
		rp.put("userId",userId);
		rp.put("token", token);
		rp.put("appId",appInfo.getId());
		String url = "http://203.0.113.10:88/php/index.php?s=/App/addMTrampleApp";
		ahc.post(this, url, rp, new JsonHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200) {
					// post请求成功的处理代码
					try {
						// 解析最外层的JOSNObject数据
						JSONObject responseMsg = response.getJSONObject("responseMsg");
						if (!responseMsg.getString("success").equals("S")) {
							String error = responseMsg.getString("error");
							ToastUtil.toastshort(RecommendAppActivity.this,error);
						} else {
						  tv_trample_count.setText((appInfo.getTrampleCount()+1)+"");
						  trample_check.setVisibility(View.GONE);
						  trample_checked.setVisibility(View.VISIBLE);
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
					Toast.makeText(RecommendAppActivity.this, "请检查网络!",
							Toast.LENGTH_LONG).show();
				}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-read when the activity comes back from being stopped, so a login or logout done on
		// another screen is used by later requests and clicks.
		userId = AppmarketPreferences.getInstance(context).getStringKey("djh_userid");
		token = AppmarketPreferences.getInstance(context).getStringKey("djh_token");
	}

	@Override
	public void onScroll() {
	}

	@Override
	public void onTop() {
	}

	@Override
	public void onBottom() {
		// Example: with pagesize 3, reaching the bottom loads page 2, then page 3, then only shows
		// the no-more-data toast.
		if (current_page < pagesize) {
			current_page++;
			getAllAppInfoList(current_page,userId);
		} else {
			ToastUtil.toastshort(this, "没有更多数据了!");
		}
	}
	@Override
	public void onClick(View v) {
		// super.onClick runs first; the refresh case then clears both columns before resetting to
		// page 1 so old cards are not kept above the new ones.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.refresh_right_liner:// 点击刷新事件
			if (NetworkUtil.isNetworkConnected(this)) {
				layout01.removeAllViews();
				layout02.removeAllViews();
				current_page = 1;
				getAllAppInfoList(1,userId);
			} else {
				ToastUtil.toastshort(this, "当前无网络");
			}
			break;
		}
	}

}
