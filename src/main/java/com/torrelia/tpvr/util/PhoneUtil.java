/*
 * Reads the device's line-1 phone number through TelephonyManager and keeps at most its last 11
 * characters. It returns null when the service or the number is unavailable.
 */
package com.torrelia.tpvr.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 电话的一些处理
 *
 */

public class PhoneUtil {
    public static String getPhoneNumber(Context context) {
        String phoneNumber = null;
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyMgr != null && mTelephonyMgr.getLine1Number() != null) {
            // A longer value keeps only its trailing 11 characters; for example, a 14-character
            // number keeps indices 3 to 13, so its first 3 characters are dropped.
            if (mTelephonyMgr.getLine1Number().length() > 11) {
                phoneNumber = mTelephonyMgr.getLine1Number().substring(
                        mTelephonyMgr.getLine1Number().length() - 11,
                        mTelephonyMgr.getLine1Number().length());
            } else {
                phoneNumber = mTelephonyMgr.getLine1Number();
            }
        }

        return phoneNumber;
    }

}
