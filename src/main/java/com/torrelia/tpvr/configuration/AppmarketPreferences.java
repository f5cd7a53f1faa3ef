/*
 * Wraps a private SharedPreferences file named "appmarket" with a string getter and setter.
 * BaseActivity reads the stored user id through it to choose between the login screen and the
 * user's own screen.
 */
package com.torrelia.tpvr.configuration;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地配置（登录用户id、token等）
 */
public class AppmarketPreferences {

	private static final String PREFERENCES_NAME = "appmarket";

	private SharedPreferences preferences;

	private AppmarketPreferences(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 系统会缓存同名的SharedPreferences，这里每次只包装一层
	 */
	public static AppmarketPreferences getInstance(Context context) {
		return new AppmarketPreferences(context);
	}

	/**
	 * @return 保存的值，未保存过时返回""
	 */
	public String getStringKey(String key) {
		return preferences.getString(key, "");
	}

	public void setStringKey(String key, String value) {
		// commit() writes synchronously, so the value is saved by the time this returns, but the
		// calling thread blocks until then.
		preferences.edit().putString(key, value).commit();
	}
}
