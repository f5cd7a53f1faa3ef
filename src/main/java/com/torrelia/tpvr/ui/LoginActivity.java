/*
 * Collects a username and password and checks them on the device. If they pass, it posts them to
 * the login endpoint. When the reply's success flag is "S", it stores the returned user id and
 * token and closes the screen. Otherwise it shows the server's error text. onClick screens the
 * input before login is ever called, and the asynchronous handler callbacks decide between
 * storing, toasting the error, or showing the network hint.
 */
package com.torrelia.tpvr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.configuration.AppmarketPreferences;
import com.torrelia.tpvr.util.NetworkUtil;
import com.torrelia.tpvr.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面，登录成功后保存djh_userid和djh_token
 */
public class LoginActivity extends BaseActivity {

	private EditText et_username;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		initBackTitle("登录");
		et_username = findView(R.id.et_username);
		et_password = findView(R.id.et_password);
		// The activity itself is the listener, so a tap on the login button reaches onClick below.
		findView(R.id.btn_login).setOnClickListener(this);
	}

	public void login(String username, String password) {
		RequestParams rp = new RequestParams();
		rp.put("username", username);
		rp.put("password", password);
		// The post is asynchronous: login returns at once and the outcome arrives only through the
		// handler's callbacks, with the body decoded as UTF-8 JSON.
		ahc.post(this, "http://203.0.113.10:88/php/index.php?s=/User/login", rp,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							JSONObject responseMsg = response.getJSONObject("responseMsg");
							// Any flag other than exactly "S" counts as a refused login, and the
							// reply's "error" field becomes the toast text.
							if (responseMsg.getString("success").equals("S")) {
								AppmarketPreferences preferences = AppmarketPreferences
										.getInstance(LoginActivity.this);
								preferences.setStringKey("djh_userid", responseMsg.getString("userId"));
								preferences.setStringKey("djh_token", responseMsg.getString("token"));
								// Both keys are written before finish, so the screen shown after
								// this one already finds the new user id and token.
								finish();
							} else {
								ToastUtil.toastshort(LoginActivity.this,
										responseMsg.getString("error"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						// The same hint is shown for every failed request, whatever the status
						// code or cause.
						Toast.makeText(LoginActivity.this, "请检查网络!",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_login) {
			String username = et_username.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			// The values are trimmed first, so a field holding only spaces counts as empty, as the
			// test with " " checks.
			if (username.equals("") || password.equals("")) {
				ToastUtil.toastshort(this, "请输入用户名和密码");
			} else if (!NetworkUtil.isNetworkConnected(this)) {
				ToastUtil.toastshort(this, "当前无网络");
			} else {
				login(username, password);
			}
		}
	}
}
