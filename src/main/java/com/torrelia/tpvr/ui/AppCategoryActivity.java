/*
 * Builds an app-category screen with a two-level menu on the right and a list of apps grouped by
 * category, all filled from JSON that the server returns to POST requests. Each of the three
 * request methods posts a level and a parent category id. It then rebuilds a list of
 * CategoryAppInfo from the "responseMsg" object and hands that list to one adapter: the header
 * menu, the main menu or CategoryAdapter. Clicks drive the chain. A header row reloads the main
 * menu and, for ids 1 and 2, the app list; a main menu row reloads the app list; the refresh
 * control reloads all three. Both menu adapters keep a selectedPosition that goes back to 0
 * whenever a new list replaces theirs, so the first row is highlighted after every load.
 */
package com.torrelia.tpvr.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.adapter.CategoryAdapter;
import com.torrelia.tpvr.been.AppInfo;
import com.torrelia.tpvr.been.CategoryAppInfo;
import com.torrelia.tpvr.util.NetworkUtil;
import com.torrelia.tpvr.util.ToastUtil;
import com.torrelia.tpvr.util.ViewHolder;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the refresh control; onClick always forwards to the superclass
 * before handling it.
 */
public class AppCategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same object as the activity, kept so CategoryAdapter can be built with a Context.
     */
    private Context context;

    private TextView t_title;

    /**
     * Refresh control in the title bar; initView makes it visible and routes its clicks to
     * onClick.
     */
    private LinearLayout refresh_right_liner;

    /**
     * Main menu adapter; getCategoryBySeniorMenuId fills it, and its row clicks call
     * getMAppInfoByCategoryId.
     */
    private RightMainMenuAdapter mRightMainMenuAdapter;
    /**
     * Header menu adapter; getHeaderCategoryBySeniorMenuId fills it, and its row clicks reload the
     * main menu.
     */
    private RightHeaderMenuAdapter mRightHeaderMenuAdapter;

    private ListView category_list;

    /**
     * Replaced by a new list on each successful app response, never appended to, then passed to
     * categoryAdapter.
     */
    private List<CategoryAppInfo> mTCategoryAppInfoList;
    private CategoryAdapter categoryAdapter;
    /**
     * Reassigned to a fresh list for every category whose app array is non-empty, so each category
     * owns its own list; after a parse it holds the apps of the last such category.
     */
    private List<AppInfo> mAppInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AppCategoryActivity.this;
        // Set before initView, whose view lookups need the inflated layout.
        setContentView(R.layout.activity_list_category);
        initView();
        // initData loads only the app list, starting from parent id 134; the two menus are loaded
        // through initRightMenuData.
        initData();
    }

    private void initView() {
        t_title = findView(R.id.t_title);
        t_title.setText("应用分类");

        refresh_right_liner = findView(R.id.refresh_right_liner);
        // Made visible and routed to this activity's onClick, whose refresh case reloads the menus
        // and the apps.
        refresh_right_liner.setVisibility(View.VISIBLE);
        refresh_right_liner.setOnClickListener(this);

        //初始化右侧菜单布局
        initRightMenu();
        //底部菜单布局
        initBottomMenu();

        category_list = findView(R.id.category_list);
        // Attached before any data exists; getMAppInfoByCategoryId later hands it each parsed
        // list.
        categoryAdapter = new CategoryAdapter(context);
        category_list.setAdapter(categoryAdapter);

        // Both menu adapters start with empty lists, so the menus show nothing until their
        // requests succeed.
        mRightHeaderMenuAdapter = new RightHeaderMenuAdapter(AppCategoryActivity.this);
        lv_right_menu_header.setAdapter(mRightHeaderMenuAdapter);

        mRightMainMenuAdapter = new RightMainMenuAdapter(AppCategoryActivity.this);
        lv_right_menu.setAdapter(mRightMainMenuAdapter);
    }

    @Override
    protected void initRightMenuData() {
        // Runs the superclass step, then, only when online, requests the header menu (level 1,
        // parent -1) and the main menu (level 2, parent 131) as two separate calls; each response
        // updates only its own adapter.
        super.initRightMenuData();
        if(NetworkUtil.isNetworkConnected(AppCategoryActivity.this)){
            getHeaderCategoryBySeniorMenuId(1,-1);
            getCategoryBySeniorMenuId(2,131);
        }else{
            ToastUtil.toastshort(AppCategoryActivity.this, "当前无网络");
        }
    }

    private void initData() {
        if(NetworkUtil.isNetworkConnected(AppCategoryActivity.this)){
            // When offline, a short toast is shown and no request is sent, so the list stays as it
            // was.
            getMAppInfoByCategoryId(3,134);
        }else{
            ToastUtil.toastshort(AppCategoryActivity.this, "当前无网络");
        }
    }

    /**
     * 获取分类及其应用列表，解析后交给CategoryAdapter显示
     * @param level
     * @param seniorCategoryId
     */
    @SuppressWarnings("deprecation")
    public void getMAppInfoByCategoryId(final int level, final int seniorCategoryId){
        // Both parameters go into the POST body; every caller shown passes level 3, with the
        // parent id being 134 at start and on refresh, a clicked main menu id, or 134 or 213 from
        // header ids 1 and 2.
        RequestParams rp = new RequestParams();
        rp.put("level",level);
        rp.put("seniorCategoryId",seniorCategoryId);
        ahc.post(AppCategoryActivity.this,"http://203.0.113.1:88/php/index.php?s=/App/getMAppInfoByCategoryId", rp, new JsonHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // A non-200 status that still reaches onSuccess is ignored, leaving the
                        // list unchanged.
                        if (statusCode == 200){
                            try {
                                // getJSONObject, getString and getJSONArray throw JSONException on
                                // a missing key, which ends the whole parse in the catch below
                                // before categoryAdapter is called, so the screen keeps its old
                                // list.
                                JSONObject responseMsg = response.getJSONObject("responseMsg");
                                // Only the literal "S" counts as success; any other value goes to
                                // the error branch.
                                if (responseMsg.getString("success").equals("S")){
                                    JSONArray jsonArray = responseMsg.getJSONArray("categoryList");
                                    // Built fresh for each response and handed over only after
                                    // every category has parsed.
                                    mTCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject categoryObject = jsonArray.getJSONObject(i);
                                        CategoryAppInfo categoryAppInfo = new CategoryAppInfo();
                                        // Holds only the parent id from category_id; no other
                                        // parent fields are filled.
                                        CategoryAppInfo seniorCategoryAppInfo = new CategoryAppInfo();
                                        // Numeric fields arrive as JSON strings and are converted
                                        // with Integer.parseInt, so each must be a decimal integer
                                        // string.
                                        categoryAppInfo.setId(Integer.parseInt(categoryObject.getString("id")));
                                        categoryAppInfo.setName(categoryObject.getString("name"));
                                        categoryAppInfo.setLevel(Integer.parseInt(categoryObject.getString("level")));
                                        seniorCategoryAppInfo.setId(Integer.parseInt(categoryObject.getString("category_id")));
                                        categoryAppInfo.setCategoryAppInfo(seniorCategoryAppInfo);
                                        JSONArray appInfoListJSONArray = categoryObject.getJSONArray("appInfoList");
                                        // An empty app array serializes as "[]"; such a category
                                        // skips setAppInfoList and keeps whatever list
                                        // CategoryAppInfo holds by default.
                                        if (!appInfoListJSONArray.toString().equals("[]")){
                                            mAppInfoList = new ArrayList<>();
                                            for (int j = 0; j < appInfoListJSONArray.length(); j++){
                                                JSONObject appInfoJSONObject = appInfoListJSONArray.getJSONObject(j);
                                                // A new AppInfo per array element, so no app object
                                                // is shared between categories.
                                                AppInfo mAppInfo = new AppInfo();
                                                mAppInfo.setId(appInfoJSONObject.getString("id"));
                                                mAppInfo.setName(appInfoJSONObject.getString("name"));
                                                mAppInfo.setVersion(appInfoJSONObject.getString("version"));
                                                // size, collection_count, praise_count,
                                                // trample_count, created_time and last_modified_time
                                                // are parsed to int; the other fields, id and level
                                                // included, stay strings.
                                                mAppInfo.setSize(Integer.parseInt(appInfoJSONObject.getString("size")));
                                                mAppInfo.setDownloadUrl(appInfoJSONObject.getString("download_url"));
                                                mAppInfo.setUpdateDescription(appInfoJSONObject.getString("update_description"));
                                                mAppInfo.setIntroduction(appInfoJSONObject.getString("introduction"));
                                                mAppInfo.setScreenshotsName(appInfoJSONObject.getString("screenshots_name"));
                                                mAppInfo.setThumbnailName(appInfoJSONObject.getString("thumbnail_name"));
                                                mAppInfo.setCollectionCount(Integer.parseInt(appInfoJSONObject.getString("collection_count")));
                                                mAppInfo.setPraiseCount(Integer.parseInt(appInfoJSONObject.getString("praise_count")));
                                                mAppInfo.setTrampleCount(Integer.parseInt(appInfoJSONObject.getString("trample_count")));
                                                mAppInfo.setCreatedBy(appInfoJSONObject.getString("created_by"));
                                                mAppInfo.setCreatedTime(Integer.parseInt(appInfoJSONObject.getString("created_time")));
                                                mAppInfo.setLastModifiedBy(appInfoJSONObject.getString("last_modified_by"));
                                                mAppInfo.setLastModifiedTime(Integer.parseInt(appInfoJSONObject.getString("last_modified_time")));
                                                mAppInfo.setIsDel(appInfoJSONObject.getString("is_del"));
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
                                        // Every category is added, including those whose app array
                                        // was empty.
                                        mTCategoryAppInfoList.add(categoryAppInfo);

                                    }
                                    // Called only after the loop finishes, so a failure midway
                                    // never shows a partial list.
                                    categoryAdapter.notifyDataSetChanged(mTCategoryAppInfoList);

                                }else{
                                    String error = responseMsg.getString("error");
                                    // An error of NO-MSG shows nothing and leaves the list as it
                                    // was; any other error text is shown as a short toast.
                                    if (error.equals("NO-MSG")){

                                    }else {
                                        ToastUtil.toastshort(AppCategoryActivity.this, error);
                                    }
                                }
                            } catch (JSONException e) {
                                // Only logged; the user sees no message for a malformed response.
                                e.printStackTrace();
                            }

                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Transport failures show a long toast, unlike the short ToastUtil
                        // messages used elsewhere.
                        Toast.makeText(AppCategoryActivity.this,"请检查网络!", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }
    /**
     * 获取下级分类，解析后交给右侧主菜单显示
     *
     * @param level
     * @param seniorCategoryId
     */
    @SuppressWarnings("deprecation")
    public void getCategoryBySeniorMenuId(final int level, final int seniorCategoryId){
        // Same request shape as the app call but a different endpoint; every caller shown passes
        // level 2, with a parent id of 131 or a clicked header id.
        RequestParams rp = new RequestParams();
        rp.put("level",level);
        rp.put("seniorCategoryId",seniorCategoryId);
        ahc.post(AppCategoryActivity.this,"http://203.0.113.1:88/php/index.php?s=/Category/getMCategoryBySeniorMenuId", rp, new JsonHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (statusCode == 200){
                            try {
                                JSONObject responseMsg = response.getJSONObject("responseMsg");
                                if (responseMsg.getString("success").equals("S")){
                                    JSONArray jsonArray = responseMsg.getJSONArray("categoryList");
                                    // Replaces the list wholesale; the main menu adapter then
                                    // resets its selection to row 0.
                                    mCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject categoryObject = jsonArray.getJSONObject(i);
                                        CategoryAppInfo categoryAppInfo = new CategoryAppInfo();
                                        CategoryAppInfo seniorCategoryAppInfo = new CategoryAppInfo();
                                        categoryAppInfo.setId(Integer.parseInt(categoryObject.getString("id")));
                                        categoryAppInfo.setName(categoryObject.getString("name"));
                                        categoryAppInfo.setLevel(Integer.parseInt(categoryObject.getString("level")));
                                        // Parent stub carries only the id from category_id.
                                        seniorCategoryAppInfo.setId(Integer.parseInt(categoryObject.getString("category_id")));
                                        categoryAppInfo.setCategoryAppInfo(seniorCategoryAppInfo);
                                        mCategoryAppInfoList.add(categoryAppInfo);
                                    }
                                    // Passes the list reference itself, so the adapter and this
                                    // field share one list.
                                    mRightMainMenuAdapter.notifyDataSetChanged(mCategoryAppInfoList);

                                }else{
                                    String error = responseMsg.getString("error");
                                    // NO-MSG stays silent; other errors are toasted, and the menu
                                    // keeps its previous rows.
                                    if (error.equals("NO-MSG")){

                                    }else {
                                        ToastUtil.toastshort(AppCategoryActivity.this, error);
                                    }
                                }
                            } catch (JSONException e) {
                                // A missing key stops the parse before the adapter call, leaving
                                // the old menu on screen.
                                e.printStackTrace();
                            }

                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(AppCategoryActivity.this,"请检查网络!", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Same endpoint and the same parsing as getCategoryBySeniorMenuId; the only difference is that
     * the result goes to mHeaderCategoryAppInfoList and the header adapter. initRightMenuData
     * calls it with level 1 and parent -1.
     */
    @SuppressWarnings("deprecation")
    public void getHeaderCategoryBySeniorMenuId(final int level, final int seniorCategoryId){
        RequestParams rp = new RequestParams();
        rp.put("level",level);
        rp.put("seniorCategoryId",seniorCategoryId);
        ahc.post(AppCategoryActivity.this,"http://203.0.113.1:88/php/index.php?s=/Category/getMCategoryBySeniorMenuId", rp, new JsonHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (statusCode == 200){
                            try {
                                JSONObject responseMsg = response.getJSONObject("responseMsg");
                                if (responseMsg.getString("success").equals("S")){
                                    JSONArray jsonArray = responseMsg.getJSONArray("categoryList");
                                    mHeaderCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject categoryObject = jsonArray.getJSONObject(i);
                                        CategoryAppInfo categoryAppInfo = new CategoryAppInfo();
                                        CategoryAppInfo seniorCategoryAppInfo = new CategoryAppInfo();
                                        categoryAppInfo.setId(Integer.parseInt(categoryObject.getString("id")));
                                        categoryAppInfo.setName(categoryObject.getString("name"));
                                        categoryAppInfo.setLevel(Integer.parseInt(categoryObject.getString("level")));
                                        seniorCategoryAppInfo.setId(Integer.parseInt(categoryObject.getString("category_id")));
                                        categoryAppInfo.setCategoryAppInfo(seniorCategoryAppInfo);
                                        mHeaderCategoryAppInfoList.add(categoryAppInfo);
                                    }
                                    // Shares the list reference with the header adapter, which
                                    // resets its selection to row 0.
                                    mRightHeaderMenuAdapter.notifyDataSetChanged(mHeaderCategoryAppInfoList);

                                }else{
                                    String error = responseMsg.getString("error");
                                    if (error.equals("NO-MSG")){

                                    }else {
                                        ToastUtil.toastshort(AppCategoryActivity.this, error);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(AppCategoryActivity.this,"请检查网络!", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // Forwarded first, so the superclass sees every click before the refresh case runs.
        super.onClick(v);
        switch (v.getId()){
            case R.id.refresh_right_liner://刷新
                if(NetworkUtil.isNetworkConnected(AppCategoryActivity.this)){
                    // initRightMenuData repeats the network check and reloads both menus,
                    // resetting their selections to the first row; the app list then goes back to
                    // parent 134 whatever was selected before.
                    initRightMenuData();
                    getMAppInfoByCategoryId(3,134);
                }else{
                    ToastUtil.toastshort(AppCategoryActivity.this, "当前无网络");
                }
                break;

        }
    }

    //右侧主菜单，点击后加载所选分类的应用
    class RightMainMenuAdapter extends BaseAdapter {
        private Context mContext;
        private List<CategoryAppInfo> mCategoryAppInfoList;
        /**
         * Row drawn highlighted; starts at 0 by the int default, so the first row is selected
         * before any click, and is reset to 0 on every data swap.
         */
        private int selectedPosition;// 选中项

        public RightMainMenuAdapter(Context context) {
            mContext = context;
            mCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes the caller makes show up
         * after notifyDataSetChanged.
         */
        public RightMainMenuAdapter(Context context, List<CategoryAppInfo> categoryAppInfoList) {
            mContext = context;
            mCategoryAppInfoList = categoryAppInfoList;
        }

        @Override
        public int getCount() {
            return mCategoryAppInfoList.size();
        }

        @Override
        public CategoryAppInfo getItem(int position) {
            return mCategoryAppInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not category ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Rows are inflated only when no recycled view is offered; a recycled view still
            // carries the previous row's colors and listener, which the code below overwrites
            // every time.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_right_menu, null);
            }
            final TextView categoryName = ViewHolder.get(convertView, R.id.tv_category_name);
            final CategoryAppInfo categoryAppInfo = getItem(position);
            categoryName.setText(categoryAppInfo.getName());
            //选中项的样式，加载后默认第一项
            if (position == selectedPosition) {
                // Both branches set the background and the text color, so a recycled row never
                // keeps an old highlight.
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.recommend_green));
                categoryName.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                categoryName.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
            //点击条目后将其设为选中样式
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored so rows that getView binds later, for example after scrolling, draw
                    // the new selection.
                    selectedPosition = position;
                    //先将所有item设置为默认背景和字色
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        // Only rows currently on screen are children of parent, so only they are
                        // reset here; rows off screen pick up the right colors from
                        // selectedPosition when they are bound again.
                        parent.getChildAt(i).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        TextView categoryName = (TextView) parent.getChildAt(i).findViewById(R.id.tv_category_name);
                        categoryName.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    }
                    // v is this row's convertView, and categoryName is again the one captured in
                    // getView, because the loop's variable of the same name exists only inside the
                    // loop.
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.recommend_green));
                    categoryName.setTextColor(mContext.getResources().getColor(R.color.white));

                    if(NetworkUtil.isNetworkConnected(AppCategoryActivity.this)){
                        // Loads the app list at level 3 under the clicked category's id; clicking
                        // a row whose id is 140 posts level=3 and seniorCategoryId=140.
                        getMAppInfoByCategoryId(3,categoryAppInfo.getId());
                    }else{
                        ToastUtil.toastshort(AppCategoryActivity.this, "当前无网络");
                    }

                }
            });
            return convertView;
        }

        public void notifyDataSetChanged(List<CategoryAppInfo> categoryAppInfos) {
            mCategoryAppInfoList = categoryAppInfos;
            // Every new list, such as one loaded after a header click, opens with its first row
            // highlighted.
            selectedPosition = 0;
            notifyDataSetChanged();
        }

        public void addData(List<CategoryAppInfo> categoryAppInfos) {
            // Appends into the current list, which may be the same list object the activity holds;
            // the selection is kept.
            mCategoryAppInfoList.addAll(categoryAppInfos);
            notifyDataSetChanged();
        }
    }

    //上边
    class RightHeaderMenuAdapter extends BaseAdapter {
        private Context mContext;
        private List<CategoryAppInfo> mCategoryAppInfoList;
        /**
         * Same selection rule as the main menu: 0 at start and after every data swap.
         */
        private int selectedPosition;// 选中项

        public RightHeaderMenuAdapter(Context context) {
            mContext = context;
            mCategoryAppInfoList = new ArrayList<CategoryAppInfo>();
        }

        /**
         * Keeps the caller's list reference as is.
         */
        public RightHeaderMenuAdapter(Context context, List<CategoryAppInfo> categoryAppInfoList) {
            mContext = context;
            mCategoryAppInfoList = categoryAppInfoList;
        }

        @Override
        public int getCount() {
            return mCategoryAppInfoList.size();
        }

        @Override
        public CategoryAppInfo getItem(int position) {
            return mCategoryAppInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                // Shares the item_right_menu row layout with the main menu; only the highlight
                // color differs.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_right_menu, null);
            }
            final TextView categoryName = ViewHolder.get(convertView, R.id.tv_category_name);
            final CategoryAppInfo categoryAppInfo = getItem(position);
            categoryName.setText(categoryAppInfo.getName());
            //选中项的样式，加载后默认第一项
            if (position == selectedPosition) {
                // Same scheme as the main menu, but the selected row uses recommend_blue.
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.recommend_blue));
                categoryName.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                categoryName.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
            //点击条目后将其设为选中样式
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept for later getView calls, exactly as in the main menu.
                    selectedPosition = position;
                    //先将所有item设置为默认背景和字色
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        // Resets only the visible header rows; rows off screen are corrected when
                        // they are bound again.
                        parent.getChildAt(i).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        TextView categoryName = (TextView) parent.getChildAt(i).findViewById(R.id.tv_category_name);
                        categoryName.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    }
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.recommend_blue));
                    categoryName.setTextColor(mContext.getResources().getColor(R.color.white));

                    //重新加载右侧主菜单的分类
                    if(NetworkUtil.isNetworkConnected(AppCategoryActivity.this)){
                        // Any header id reloads the main menu at level 2 with that id as parent;
                        // when the response arrives, the main menu selection returns to row 0.
                        getCategoryBySeniorMenuId(2,categoryAppInfo.getId());
                    }else{
                        ToastUtil.toastshort(AppCategoryActivity.this, "当前无网络");
                    }

                    // Only ids 1 and 2 also reload the app list, with fixed parents 134 and 213;
                    // any other id leaves the app list showing the previous result. Clicking the
                    // header row with id 2 sends getCategoryBySeniorMenuId(2, 2) and
                    // getMAppInfoByCategoryId(3, 213).
                    switch (categoryAppInfo.getId()) {
                        case 1:
                            if(NetworkUtil.isNetworkConnected(AppCategoryActivity.this)){
                                getMAppInfoByCategoryId(3,134);
                            }else{
                                ToastUtil.toastshort(AppCategoryActivity.this, "当前无网络");
                            }
                            break;
                        case 2:
                            if(NetworkUtil.isNetworkConnected(AppCategoryActivity.this)){
                                getMAppInfoByCategoryId(3,213);
                            }else{
                                ToastUtil.toastshort(AppCategoryActivity.this, "当前无网络");
                            }
                            break;
                    }

                }
            });
            return convertView;
        }

        public void notifyDataSetChanged(List<CategoryAppInfo> categoryAppInfos) {
            mCategoryAppInfoList = categoryAppInfos;
            // Resets the highlight to the first header row whenever a new header list arrives.
            selectedPosition = 0;
            notifyDataSetChanged();
        }

        public void addData(List<CategoryAppInfo> categoryAppInfos) {
            // Appends without touching selectedPosition, so the highlighted row stays the same.
            mCategoryAppInfoList.addAll(categoryAppInfos);
            notifyDataSetChanged();
        }
    }
}
