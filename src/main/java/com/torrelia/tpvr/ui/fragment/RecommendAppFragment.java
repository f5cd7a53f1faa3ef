/*
 * Shows a paged list of recommended apps in two columns of a lazy-scrolling view, filled from a
 * server that answers in JSON. On creation it reads the stored user id and token, builds the image
 * options, registers itself as the scroll listener and requests page 1. Each successful reply is
 * parsed into AppInfo objects, and their cards are laid out alternately in the left and right
 * columns. Reaching the bottom of the scroll view requests the next page until the server's total
 * page count is reached. Each card can post a praise or trample vote, open the details screen, or
 * start a download after a Wi-Fi check.
 */
package com.torrelia.tpvr.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.been.AppInfo;
import com.torrelia.tpvr.configuration.AppmarketPreferences;
import com.torrelia.tpvr.myview.LazyScrollView;
import com.torrelia.tpvr.myview.dialogview.DialogTips;
import com.torrelia.tpvr.ui.AppDetailsActivity;
import com.torrelia.tpvr.ui.BaseActivity;
import com.torrelia.tpvr.ui.DownloadManagerActivity;
import com.torrelia.tpvr.ui.LoginActivity;
import com.torrelia.tpvr.util.DateUtil;
import com.torrelia.tpvr.util.ImageLoaderUtil;
import com.torrelia.tpvr.util.NetworkUtil;
import com.torrelia.tpvr.util.ToastUtil;
import com.torrelia.tpvr.view.roundimage.RoundedImageView;
import com.loopj.android.http.AsyncHttpClient;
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
 * Acts as its own scroll listener so that onBottom drives paging; the OnClickListener
 * implementation does nothing, and item taps use their own anonymous listeners.
 */
public class RecommendAppFragment extends BaseFragment implements
		LazyScrollView.OnScrollListener, OnClickListener {

	/**
	 * Total page count from the last successful list reply; it stays 0 until the first reply
	 * arrives, so onBottom before then only reports that there is no more data.
	 */
	private int pagesize;
	/**
	 * 1-based number of the last requested page; only onBottom advances it, and it does so before
	 * sending the request.
	 */
	private int current_page = 1;// 当前页
	private int count=15; // 一页多少个
	/**
	 * Built again in each initView call and shared as a static by every item icon load.
	 */
	private static DisplayImageOptions options; // 显示图片的配置
	protected AsyncHttpClient ahc;
	private List<AppInfo> mAppInfoList;
	/**
	 * userId and token are static, so all instances share them; both are reread from preferences
	 * on create and on every resume. The id is sent with list requests and checked against ""
	 * before voting, while the token is sent only with vote requests.
	 */
	private static String userId;
	private static String token;

	// ----------- view -----------------
	private LazyScrollView sv_recommend_app;
	/**
	 * Card inflated by the latest initItem call; addViewToLayout reads it right after that call,
	 * so the two steps must stay paired.
	 */
	private LinearLayout ll_recomment_app;
	private LinearLayout layout01;
	private LinearLayout layout02;
	/**
	 * Column index for the next card, 0 for left and 1 for right; it is kept across pages, so a
	 * 15-item page that starts in column 0 leaves y at 1 and the next page starts in the right
	 * column.
	 */
	private int y;
	private TextView tv_title_en;
	View rootView;
	private LinearLayout refresh_right_liner;
	private TextView t_title; 

	// ------------ init ------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The client is created per view, so each recreated view posts through a new client.
		ahc = BaseActivity.newAsyncHttpClient();
		rootView = inflater.inflate(R.layout.fragment_recommend_app, container,
				false);

		userId = AppmarketPreferences.getInstance(getActivity()).getStringKey(
				"djh_userid");
		token = AppmarketPreferences.getInstance(getActivity()).getStringKey(
				"djh_token");
		// initView must run before initEvent and initData, because they use the scroll view and
		// columns it looks up, and parsed cards are added to those columns.
		initView(rootView);// 初始化控件
		initEvent();// 初始化事件
		initData();// 初始化数据

		return rootView;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		// The demo icon shows while loading, for an empty URI and on failure; bitmaps are cached
		// in memory and on disk and drawn with corners rounded by 20 pixels.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.demo_app_icon)
				.showImageForEmptyUri(R.drawable.demo_app_icon)
				.showImageOnFail(R.drawable.demo_app_icon).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))// 设置成圆角图片
				.build();

		 initScrollView(view);

	}

	/**
	 * 初始化scrollview
	 */
	private void initScrollView(View view) {
		layout01 = (LinearLayout) view.findViewById(R.id.layout01);
		layout02 = (LinearLayout) view.findViewById(R.id.layout02);
		sv_recommend_app = (LazyScrollView) view
				.findViewById(R.id.sv_recommend_app);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		sv_recommend_app.getView();
		// Registering here makes the scroll view call onBottom, which loads the following pages.
		sv_recommend_app.setOnScrollListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Without a connection no request is sent and only a toast is shown.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			getAllAppInfoList(current_page, userId);
		} else {
			ToastUtil.toastshort(getActivity(), "当前无网络");
		}
	}

	/**
	 * 从网络获取数据
	 * @param userId 用户id
	 */

	public void getAllAppInfoList(int pageNo,String userId) {
		RequestParams rp = new RequestParams();
		rp.put("pageNo", pageNo);
		rp.put("userId", userId);
		ahc.post(getActivity(), "http://203.0.113.1:88/php/index.php?s=/App/getMallAppInfoList", rp,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// The fragment may already be detached when the reply arrives;
						// getActivity() is then null and the reply is ignored.
						if (statusCode == 200 && getActivity() != null) {
							try {
								JSONObject responseMsg = response
										.getJSONObject("responseMsg");
								// The server marks success with "success" equal to "S" inside
								// responseMsg; any other value shows the "error" text as a toast
								// and adds no cards.
								if (!responseMsg.getString("success").equals(
										"S")) {
									String error = responseMsg
											.getString("error");
									ToastUtil.toastshort(getActivity(), error);
								} else {
									JSONArray jsonArray = responseMsg
											.getJSONArray("appInfoList");
									
									// totalPageSize arrives as a string and is parsed into
									// pagesize on every page, so the bound checked in onBottom
									// follows the latest reply.
									String page=responseMsg.getString("totalPageSize");
									pagesize=Integer.parseInt(page);
									// 加载数据
									mAppInfoList=new ArrayList<AppInfo>();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject appInfoObject = jsonArray
												.getJSONObject(i);
										AppInfo appInfo = new AppInfo();
										appInfo.setId(appInfoObject.getString("id"));
										appInfo.setName(appInfoObject.getString("name"));
										appInfo.setVersion(appInfoObject.getString("version"));
										// Numeric fields such as size, vote counts and times
										// arrive as strings and are parsed to int here.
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
										// isPraised and isTrample are copied only when non-empty;
										// otherwise the AppInfo keeps its own value, and if that
										// value is null, initItem leaves the vote icons as the
										// layout defines them.
										if (!appInfoObject.getString("isPraised").equals("")) {
											appInfo.setIsPraised(appInfoObject.getString("isPraised"));
										}
										if (!appInfoObject.getString("isTrample").equals("")) {
											appInfo.setIsTrample(appInfoObject.getString("isTrample"));
										}
										appInfo.setIsDel(appInfoObject.getString("is_del"));
								
										mAppInfoList.add(appInfo);
									}
									// Cards are added only after the whole array has been parsed;
									// a JSONException in any item skips the entire page and is
									// only printed.
									addView(mAppInfoList);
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
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "请检查网络!",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	// 交替添加到两列中
	public void addView(List<AppInfo> appInfoList) {

		// Cards alternate between columns in order; for example, with y starting at 0, three items
		// go left, right, left and leave y at 1.
		for (AppInfo mAppInfo : appInfoList) {
			addViewToLayout(y, mAppInfo);
			y += 1;
			if (y >= 2) {
				y = 0;
			}
		}
		
	} // end addView

	public void addViewToLayout(int j, final AppInfo mAppInfo) {
		// Any j other than 0 or 1 adds nothing; addView only ever passes 0 or 1.
		if (j == 0) {
			// 初始化数据
			initItem(mAppInfo);
			layout01.addView(ll_recomment_app);
		} else if (j == 1) {
			// 初始化数据
			initItem(mAppInfo);
			layout02.addView(ll_recomment_app);
		}

	}

	// ------------------初始化一个item------------------------
	private void initItem(final AppInfo mAppInfo) {
		
		// c is 1 or 2 with equal chance; both branches inflate the same layout, and when c is 2
		// the English title view is hidden, so about half the cards show it.
		int c=(int)(Math.random()*2)+1;
		if(c == 1){
			ll_recomment_app = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.item_recomment_app, null);
		}else{
			ll_recomment_app = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.item_recomment_app, null);
			tv_title_en = (TextView) ll_recomment_app
					.findViewById(R.id.tv_title_en);
			tv_title_en.setVisibility(View.GONE);
		}
		// Each card takes the full column width and its content height, with 10 pixels above and
		// below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 10);
		ll_recomment_app.setLayoutParams(lp);

		// --------------------- 初始化控件------------------------
		final RoundedImageView iv_icon = (RoundedImageView) ll_recomment_app
				.findViewById(R.id.iv_icon);
		final TextView tv_title = (TextView) ll_recomment_app
				.findViewById(R.id.tv_title);
		final TextView tv_version = (TextView) ll_recomment_app
				.findViewById(R.id.tv_version);
		final TextView tv_praise_count = (TextView) ll_recomment_app
				.findViewById(R.id.tv_praise_count);
		final TextView tv_trample_count = (TextView) ll_recomment_app
				.findViewById(R.id.tv_trample_count);
		final TextView tv_size = (TextView) ll_recomment_app
				.findViewById(R.id.tv_size);
		// 将byte大小转换为M
		DecimalFormat df = new DecimalFormat("#.0");// 格式化小数，保留一位
		// Size is given in bytes; for example, 1572864 bytes gives 1.5 and shows "1.5M". With the
		// pattern "#.0", a value under 1 has no leading digit, so 524288 bytes shows ".5M".
		double x = mAppInfo.getSize() / 1024.0 / 1024;// 返回的是byte //转换成M
		String size = df.format(x);
		tv_size.setText(size + "M");

		// The last-modified time passes through three DateUtil conversions (time to date string,
		// string to date, date to display text) before it fills this view.
		final TextView tv_date = (TextView) ll_recomment_app
				.findViewById(R.id.tv_date);
        // 显示时间
		tv_date.setText(DateUtil.parseDateToChinese(DateUtil
				.parseStringToDate(DateUtil.TimeToDate(mAppInfo
						.getLastModifiedTime()))));
		TextView tv_name2 = (TextView) ll_recomment_app
				.findViewById(R.id.tv_name2);
		TextView tv_name3 = (TextView) ll_recomment_app
				.findViewById(R.id.tv_name3);
		tv_name2.setText(mAppInfo.getName2());
		tv_name3.setText(mAppInfo.getName3());
		
		final ImageView praise_check=(ImageView)ll_recomment_app.findViewById(R.id.praise_check);
		final ImageView praise_checked=(ImageView)ll_recomment_app.findViewById(R.id.praise_checked);
		final ImageView trample_check=(ImageView)ll_recomment_app.findViewById(R.id.trample_check);
		final ImageView trample_checked=(ImageView)ll_recomment_app.findViewById(R.id.trample_checked);
		
		// A "T" value shows the filled icon and disables it; any other non-null value shows the
		// clickable outline icon. A null value leaves visibility and enabled state as the layout
		// defines them.
		if (mAppInfo.getIsPraised() != null) {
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

		if (mAppInfo.getIsTrample() != null) {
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

		// Voting needs a connection, and without one the tap does nothing; it also needs a
		// non-empty user id, and an empty id opens the login screen instead.
		praise_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (!userId.equals("")) {
						addMPraiseApp(mAppInfo, praise_check, praise_checked, tv_praise_count);
					} else {
						loadNext(LoginActivity.class);
					}
				}

			}
		});

		trample_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (!userId.equals("")) {
						addMTrampleApp(mAppInfo, trample_check, trample_checked, tv_trample_count);
					} else {
						loadNext(LoginActivity.class);
					}
				}

			}
		});

		// * 设置显示图片
		ImageLoaderUtil
				.getInstance()
				.displayImg(
						iv_icon,
						"http://203.0.113.1:88/php/Public/djh/thumbnail/"
								+ mAppInfo.getThumbnailName(), options);
		tv_title.setText(mAppInfo.getName());
		tv_version.setText("版本" + mAppInfo.getVersion());
		// These counts come from the list reply; after a successful vote the handlers show one
		// more than the loaded count.
		tv_praise_count.setText("" + mAppInfo.getPraiseCount());
		tv_trample_count.setText("" + mAppInfo.getTrampleCount());

		final TextView tv_download = (TextView) ll_recomment_app
				.findViewById(R.id.tv_download);

		// On Wi-Fi the download screen opens at once with the AppInfo under "app_info"; on other
		// networks a confirmation dialog opens it only when the user confirms.
		tv_download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提示是否使用流量下载
				if (NetworkUtil.isWifi(getActivity())) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("app_info", mAppInfo);
					switchActivity(DownloadManagerActivity.class, bundle);
				}else{
				// 提示使用流量情况
				DialogTips dialog = new DialogTips(getActivity(), "温馨提示",
						"非wifi环境下您确定下载吗？", "确定", true, true);
				// 设置成功事件
				dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
					// Confirming passes the same AppInfo and opens the same screen as the Wi-Fi
					// branch.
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

		// Tapping the card's details area passes the same AppInfo under "app_info" to the details
		// screen.
		LinearLayout details_line_id = (LinearLayout) ll_recomment_app
				.findViewById(R.id.details_line_id);
		// 点击跳转到应用详情界面,传应用信息
		details_line_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("app_info", mAppInfo);
				switchActivity(AppDetailsActivity.class, bundle);
			}
		});

	}
     
	/**
	 * Sends user id, token and app id; on an "S" reply the count text becomes the loaded praise
	 * count plus one and the filled icon replaces the outline one. The AppInfo object itself is
	 * not changed.
	 */
	public void addMPraiseApp(final AppInfo appInfo,final ImageView praise_check,final ImageView praise_checked,final TextView tv_praise_count) {
    	RequestParams rp=new RequestParams();
		rp.put("userId", userId);
		rp.put("token", token);
		rp.put("appId", appInfo.getId());

    	ahc.post(getActivity(),"http://203.0.113.1:88/php/index.php?s=/App/addMPraiseApp",
    			rp, new JsonHttpResponseHandler("UTF-8"){
                     @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				        super.onSuccess(statusCode, headers, response);
				        // Uses the same success test as the list request; icons are swapped only
				        // on an "S" reply, so a rejected vote leaves the outline icon in place and
				        // shows the server's error.
				        if (statusCode==200 && getActivity() != null){
				        	 try{
				        		 JSONObject responseMsg=response.getJSONObject("responseMsg");
								 if (!responseMsg.getString("success").equals("S")) {
									  String error=responseMsg.getString("error");
									  ToastUtil.toastshort(getActivity(), error);
								} else {
	    				        	   tv_praise_count.setText("" + (appInfo
				        	                 .getPraiseCount() + 1));
	                			       praise_check.setVisibility(View.GONE);
	                			       praise_checked.setVisibility(View.VISIBLE);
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
						// An HTTP or network failure only shows a long toast, and the card stays
						// as it was.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "请检查网络!", Toast.LENGTH_LONG).show();
						}
					}
				});
    	
    }
	
	/**
	 * Follows the same flow as addMPraiseApp for the trample vote, with its own endpoint, count
	 * and icons.
	 */
	public void addMTrampleApp(final AppInfo appInfo,final ImageView trample_check,final ImageView trample_checked,final TextView tv_trample_count) {
    	RequestParams rp=new RequestParams();
		rp.put("userId", userId);
		rp.put("token", token);
		rp.put("appId", appInfo.getId());

    	ahc.post(getActivity(),"http://203.0.113.1:88/php/index.php?s=/App/addMTrampleApp",
    			rp, new JsonHttpResponseHandler("UTF-8"){
                    @Override
                   public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				       super.onSuccess(statusCode, headers, response);
				       if (statusCode==200 && getActivity() != null){
				        	try{
				        		 JSONObject responseMsg=response.getJSONObject("responseMsg");
								 if (!responseMsg.getString("success").equals("S")) {
									  String error=responseMsg.getString("error");
									  ToastUtil.toastshort(getActivity(), error);
								 } else {
	                			      tv_trample_count.setText("" + (appInfo
		                	                .getTrampleCount() + 1));
	                			      trample_check.setVisibility(View.GONE);
	                			      trample_checked.setVisibility(View.VISIBLE);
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
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "请检查网络!", Toast.LENGTH_LONG).show();
						}
					}
				});
    }
	@Override
	public void onResume() {
		super.onResume();
		// Rereading on resume lets a login finished in LoginActivity take effect for later votes
		// and page loads without recreating the view.
		userId = AppmarketPreferences.getInstance(getActivity()).getStringKey(
				"djh_userid");
		token = AppmarketPreferences.getInstance(getActivity()).getStringKey(
				"djh_token");
	}

	// ----------------点击监听--------------------
	@Override
	public void onClick(View v) {

		
	}
	
	@Override
	public void onScroll() {

	}

	@Override
	public void onTop() {

	}

	// 滚动到底部时加载下一页
	@Override
	public void onBottom() {
		// Requests the next page only while current_page is below pagesize; for example, with 3
		// pages, two bottom hits load pages 2 and 3, and the third shows the no-more toast.
		if (current_page < pagesize) {
			current_page++;
			getAllAppInfoList(current_page,userId);
		} else {
			ToastUtil.toastshort(getActivity(), "没有更多数据了!");
		}

	}

}
