/*
 * Robolectric unit tests for the util helpers: phone number trimming, uuid generation, date
 * conversion in a fixed zone, network type detection through the shadowed ConnectivityManager, and
 * reading a missing preference.
 */
package com.torrelia.tpvr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torrelia.tpvr.configuration.AppmarketPreferences;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void phoneNumberKeepsTheLastElevenCharactersOrIsNull() {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A 14-character number with the +86 prefix keeps its last eleven characters; a null line
		// number gives null.
		shadowOf(telephony).setLine1Number("+8613812345678");
		assertEquals("13812345678", PhoneUtil.getPhoneNumber(context));
		shadowOf(telephony).setLine1Number(null);
		assertNull(PhoneUtil.getPhoneNumber(context));
	}

	@Test
	public void uuidsAreDistinct() {
		assertNotEquals(GetUuid.getUuid(), GetUuid.getUuid());
	}

	@Test
	public void secondsBecomeAChineseDateThroughTheChainAndBadTextNoDate() {
		TimeZone zone = TimeZone.getDefault();
		// The zone is fixed because the expected texts are wall-clock times, and it is restored in
		// finally so other tests keep the default.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			// 1450090000 seconds is 10:46:40 UTC, which is 18:46:40 in Shanghai at UTC+8.
			assertEquals("2015-12-14 18:46:40", DateUtil.TimeToDate(1450090000));
			// Parsing that text back and formatting it in Chinese keeps only the date part.
			assertEquals("2015年12月14日", DateUtil.parseDateToChinese(
					DateUtil.parseStringToDate(DateUtil.TimeToDate(1450090000))));
			// Slashes instead of dashes do not match the expected pattern, so null comes back
			// instead of an exception.
			assertNull(DateUtil.parseStringToDate("2015/12/14"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void networkIsWifiMobileOrNone() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(NetworkUtil.isNetworkConnected(context));
		assertTrue(NetworkUtil.isWifi(context));
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(NetworkUtil.isNetworkConnected(context));
		assertFalse(NetworkUtil.isWifi(context));
		// With no active network both checks give false rather than throwing.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(NetworkUtil.isNetworkConnected(context));
		assertFalse(NetworkUtil.isWifi(context));
	}

	@Test
	public void anUnstoredKeyReadsEmpty() {
		// A key that was never written reads as an empty string, not null.
		assertEquals("", AppmarketPreferences.getInstance(context).getStringKey("djh_userid"));
	}
}
