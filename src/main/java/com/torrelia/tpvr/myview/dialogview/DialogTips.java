/*
 * An AlertDialog whose positive button forwards to a listener, which can be attached after
 * construction with SetOnSuccessListener. If no listener is set, the button only closes the
 * dialog.
 */
package com.torrelia.tpvr.myview.dialogview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：确定按钮回调成功事件，可带取消按钮和标题
 */
public class DialogTips extends AlertDialog {

	private DialogInterface.OnClickListener onSuccessListener;

	public DialogTips(Context context, String title, String message,
			String buttonText, boolean hasNegative, boolean hasTitle) {
		super(context);
		if (hasTitle) {
			setTitle(title);
		}
		setMessage(message);
		setButton(BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onSuccessListener != null) {
					onSuccessListener.onClick(dialog, which);
				}
			}
		});
		if (hasNegative) {
			// With a null listener, the cancel button only dismisses the dialog.
			setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
		}
	}

	public void SetOnSuccessListener(DialogInterface.OnClickListener onSuccessListener) {
		this.onSuccessListener = onSuccessListener;
	}
}
