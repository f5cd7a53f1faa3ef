/*
 * Checks that the category screen fills its header menu, main menu and category list from the
 * backend. It also checks that a category row shows its apps and a tapped app opens its details.
 * Tapping a menu item must reload the lists below it, and refresh must bring back the first lists.
 */
package com.torrelia.tpvr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.tpvr.BackendTestCase;
import com.torrelia.tpvr.R;
import com.torrelia.tpvr.been.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppCategoryActivityTest extends BackendTestCase {

	private static String name(ListView list, int position) {
		// A fresh row is built from the adapter instead of reading visible children, so rows off
		// screen can be checked too.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_category_name)).getText().toString();
	}

	@Test
	public void menusAndListComeFromTheServerAndATappedMenuReloads() throws Exception {
		AppCategoryActivity activity = Robolectric.setupActivity(AppCategoryActivity.class);
		ListView header = activity.findViewById(R.id.lv_right_menu_header);
		ListView main = activity.findViewById(R.id.lv_right_menu);
		ListView categories = activity.findViewById(R.id.category_list);
		// All three lists fill from separate replies, so the wait covers all three until each has
		// two rows.
		waitFor(() -> header.getAdapter().getCount() == 2 && main.getAdapter().getCount() == 2
				&& categories.getAdapter().getCount() == 2);
		assertEquals("软件", name(header, 1));
		assertEquals("热门游戏", name(main, 0));
		assertEquals("益智", name(categories, 0));
		View row = categories.getAdapter().getView(0, null, categories);
		LinearLayout apps = row.findViewById(R.id.ll_category_apps);
		// The first category has two apps; the second has none.
		assertEquals(2, apps.getChildCount());
		LinearLayout noApps = categories.getAdapter().getView(1, null, categories).findViewById(R.id.ll_category_apps);
		assertEquals(0, noApps.getChildCount());
		apps.getChildAt(1).performClick();
		// Tapping the second app starts an activity carrying that app's AppInfo under "app_info".
		assertEquals("数独大师", ((AppInfo) shadowOf(activity).getNextStartedActivity()
				.getSerializableExtra("app_info")).getName());

		// 软件: its main menu and the categories under 213
		header.getAdapter().getView(1, null, header).performClick();
		// Both names are checked because either list's reply may arrive first.
		waitFor(() -> name(main, 0).equals("工具") && name(categories, 0).equals("效率"));
		// a main menu item loads the categories under it
		main.getAdapter().getView(1, null, main).performClick();
		waitFor(() -> name(categories, 0).equals("聊天"));
		ListAdapter adapter = categories.getAdapter();
		// Only one category sits under the second main menu item.
		assertEquals(1, adapter.getCount());

		// Refresh restores the first main menu and category list.
		click(activity, R.id.refresh_right_liner);
		waitFor(() -> name(main, 0).equals("热门游戏") && name(categories, 0).equals("益智"));
	}
}
