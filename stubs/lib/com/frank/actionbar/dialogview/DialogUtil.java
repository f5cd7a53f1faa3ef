/*
 * Stand-in for the outside library com.frank.actionbar (its DialogUtil), which no
 * package registry serves: only the call the app makes, a plain loading dialog.
 */
package com.frank.actionbar.dialogview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtil {

	/**
	 * A dialog showing a progress spinner and the message.
	 */
	public static Dialog getLoadDialog(Context context, String message) {
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		return dialog;
	}
}
