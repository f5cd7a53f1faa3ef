/*
 * Shows the given text as a short toast.
 */
package com.torrelia.tpvr.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void toastshort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
