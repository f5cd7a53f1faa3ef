/*
 * Paints any Drawable onto a new ARGB_8888 bitmap of the drawable's own size, through one shared
 * instance.
 */
package com.torrelia.tpvr.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 图片格式的转换
 */
public class FormatTools {

	private static FormatTools tools = new FormatTools();

	public static FormatTools getInstance() {
		return tools;
	}

	/**
	 * 将任意Drawable绘制成Bitmap
	 */
	public Bitmap drawable2Bitmap(Drawable drawable) {
		// A drawable with no intrinsic size reports -1; clamping to 1 keeps createBitmap from
		// rejecting a zero or negative size.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must match the bitmap, or the drawable would paint at whatever bounds it had
		// before.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
