/*
 * Runs LoginActivity and SettingActivity against the backend. A correct login stores user id 1 and
 * a token other than the seeded one. A wrong password shows the server's error and stores nothing,
 * and blank input or no network sends no request. Logout empties both keys and finishes.
 */
package com.torrelia.tpvr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.torrelia.tpvr.BackendTestCase;
import com.torrelia.tpvr.R;
import com.torrelia.tpvr.configuration.AppmarketPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginAndSettingTest extends BackendTestCase {

	private static String stored(String key) {
		// Reads the same preferences the activities write.
		return AppmarketPreferences.getInstance(RuntimeEnvironment.getApplication()).getStringKey(key);
	}

	private static LoginActivity login(String username, String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.et_username)).setText(username);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		// The click idles the looper, but the HTTP reply arrives later, so callers wait for its
		// effects.
		click(activity, R.id.btn_login);
		return activity;
	}

	@Test
	public void loginStoresTheUserAndANewToken() throws Exception {
		LoginActivity activity = login("alice", "alice123");
		// finish is called only on a successful login, so finishing means the user id and token
		// have been stored.
		waitFor(activity::isFinishing);
		assertEquals("1", stored("djh_userid"));
		assertNotEquals("", stored("djh_token"));
		// The token must be freshly issued, not the seeded tok-alice.
		assertNotEquals("tok-alice", stored("djh_token"));
	}

	@Test
	public void aWrongPasswordShowsTheErrorAndAnEmptyFieldOrNoNetworkSendsNothing() throws Exception {
		LoginActivity activity = login("alice", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login keeps the screen open and leaves the user id as "".
		assertFalse(activity.isFinishing());
		assertEquals("", stored("djh_userid"));

		// " " trims to empty, so validation shows its toast and nothing is sent.
		login("alice", " ");
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes isNetworkConnected false, so the valid login stops at the
		// no-network toast.
		shadowOf(manager).setActiveNetworkInfo(null);
		login("alice", "alice123");
		assertEquals("当前无网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutEmptiesTheUserAndToken() {
		loginAlice();
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		click(activity, R.id.btn_logout);
		assertEquals("", stored("djh_userid"));
		assertEquals("", stored("djh_token"));
		assertTrue(activity.isFinishing());
	}
}
