/*
 * Checks the home screen's title, and that the find-me button has its own typeface, different from
 * the cloud button's. It checks that each button opens its screen and that find-me asks for login
 * until a user is stored.
 */
package com.torrelia.tpvr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.torrelia.tpvr.BackendTestCase;
import com.torrelia.tpvr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LeadActivityTest extends BackendTestCase {

	@Test
	public void homeButtonsOpenTheirScreensAndFindMeAsksForLoginFirst() {
		ActivityController<LeadActivity> controller = Robolectric.buildActivity(LeadActivity.class).setup();
		LeadActivity activity = controller.get();
		assertEquals("V乐园", ((TextView) activity.findViewById(R.id.t_title)).getText());
		Typeface font = ((Button) activity.findViewById(R.id.find_me_but)).getTypeface();
		// assertNotSame compares references, so this only proves a typeface other than the default
		// was set.
		assertNotSame(Typeface.DEFAULT, font);
		assertNotSame(font, ((Button) activity.findViewById(R.id.cloud_but)).getTypeface());

		click(activity, R.id.cloud_but);
		assertEquals(".ui.CuKeWebViewActivity", started(activity));
		click(activity, R.id.find_me_but);
		assertEquals(".ui.LoginActivity", started(activity));
		click(activity, R.id.search_app_but);
		assertEquals(".ui.RecommendAppActivity", started(activity));
		click(activity, R.id.fast_search_but);
		assertEquals(".ui.AppCategoryActivity", started(activity));

		loginAlice();
		// Pausing and resuming lets the screen read the stored user again, after which find-me
		// opens the web view.
		controller.pause().resume();
		click(activity, R.id.find_me_but);
		assertEquals(".ui.CuKeWebViewActivity", started(activity));
	}
}
