/*
 * Clips the image to a rectangle with 10 dp corners, then lets ImageView draw inside that clip.
 */
package com.torrelia.tpvr.view.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrelia.tpvr.util.DensityUtil;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {

	private final Path path = new Path();

	private final RectF rect = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is converted to pixels on each draw; at density 3 it is 30 px.
		float radius = DensityUtil.dip2px(getContext(), 10);
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore keep the clip to this view's own drawing, so nothing drawn afterwards
		// is cut.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
