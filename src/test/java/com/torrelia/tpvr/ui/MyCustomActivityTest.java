/*
 * Drives MyCustomActivity under Robolectric and checks what it shows and starts: apps split over
 * two columns, a ten-row right menu, a refresh that changes which custom app comes first, menu
 * rows that swap the shown apps, the avatar's web page, and the login redirect when no login call
 * was made. Results that arrive after setup are awaited with waitFor, while the effects of a click
 * are asserted at once.
 */
package com.torrelia.tpvr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.tpvr.BackendTestCase;
import com.torrelia.tpvr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyCustomActivityTest extends BackendTestCase {

	@Test
	public void listsTheUsersAppsAndProfileMenu() throws Exception {
		loginAlice();
		MyCustomActivity activity = Robolectric.setupActivity(MyCustomActivity.class);
		LinearLayout layout01 = activity.findViewById(R.id.mycustomer_layout01);
		LinearLayout layout02 = activity.findViewById(R.id.mycustomer_layout02);
		ListView menu = activity.findViewById(R.id.lv_right_menu);
		// 定制: the apps of alice's categories 1341 and 2131; the menu: four lists and six profile fields
		waitFor(() -> layout01.getChildCount() + layout02.getChildCount() == 4 && menu.getAdapter().getCount() == 10);
		assertEquals("开心消消乐", ((TextView) layout01.getChildAt(0).findViewById(R.id.tv_title)).getText());
		assertEquals("白羊座", ((TextView) menu.getAdapter().getView(8, null, menu)
				.findViewById(R.id.tv_category_name)).getText());

		// a refresh turns where 定制 starts
		click(activity, R.id.refresh_right_liner);
		// The title is read only once the column has children again, since a refresh may empty the
		// columns before it refills them.
		waitFor(() -> layout01.getChildCount() > 0 && "数独大师".equals(
				((TextView) layout01.getChildAt(0).findViewById(R.id.tv_title)).getText().toString()));

		// The counts are checked with no wait, so switching the shown list must happen within the
		// click itself, from data already received.
		menu.getAdapter().getView(1, null, menu).performClick();
		assertEquals(1, layout01.getChildCount() + layout02.getChildCount());
		// A single app may sit in either column.
		LinearLayout column = layout01.getChildCount() > 0 ? layout01 : layout02;
		assertEquals("全民枪战", ((TextView) column.getChildAt(0).findViewById(R.id.tv_title)).getText());
		menu.getAdapter().getView(3, null, menu).performClick();
		assertEquals(0, layout01.getChildCount() + layout02.getChildCount());
		assertTrue(shown(activity.findViewById(R.id.no_date)));

		click(activity, R.id.iv_avatar);
		assertEquals(".ui.CuKeWebViewActivity", started(activity));
	}

	@Test
	public void aMenuEntryTappedBeforeTheListHasAnsweredShowsNoData() throws Exception {
		loginAlice();
		// With no active network during setup the activity starts with no lists; the saved network
		// info is put back so the profile request below can go out.
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		MyCustomActivity activity = Robolectric.setupActivity(MyCustomActivity.class);
		shadowOf(manager).setActiveNetworkInfo(network);
		// the profile menu has come, the lists have not
		activity.getUserInfoById();
		ListView menu = activity.findViewById(R.id.lv_right_menu);
		waitFor(() -> menu.getAdapter().getCount() == 10);
		menu.getAdapter().getView(0, null, menu).performClick();
		assertTrue(shown(activity.findViewById(R.id.no_date)));
	}

	@Test
	public void loggedOutGoesToLogin() {
		MyCustomActivity activity = Robolectric.setupActivity(MyCustomActivity.class);
		assertEquals(".ui.LoginActivity", started(activity));
		assertTrue(activity.isFinishing());
	}
}
