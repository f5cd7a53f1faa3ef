/*
 * A ScrollView that checks 200 ms after each finger lift whether its content is at the bottom, at
 * the top or in between, and reports this to a listener. getView() must be called once the child
 * is in place, because the check is scheduled only when both the content view and a listener are
 * set.
 */
package com.torrelia.tpvr.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能判断滚动到顶部和底部的ScrollView
 */
public class LazyScrollView extends ScrollView {

	private View view;

	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 取得ScrollView中的内容控件
	 */
	public void getView() {
		view = getChildAt(0);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * 手指抬起后，等滚动停下再判断位置
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && view != null
				&& onScrollListener != null) {
			// Cancelling the pending check first means a quick series of lifts produces a single
			// report.
			removeCallbacks(checkPosition);
			postDelayed(checkPosition, 200);
		}
		return super.dispatchTouchEvent(ev);
	}

	private Runnable checkPosition = new Runnable() {
		@Override
		public void run() {
			// Bottom is tested first. For example, content 1000 tall with scrollY 600 and height
			// 400 gives 1000 <= 1000, so onBottom fires. Content shorter than the view also counts
			// as bottom, even at scrollY 0.
			if (view.getMeasuredHeight() <= getScrollY() + getHeight()) {
				onScrollListener.onBottom();
			} else if (getScrollY() == 0) {
				onScrollListener.onTop();
			} else {
				onScrollListener.onScroll();
			}
		}
	};

	public interface OnScrollListener {
		void onBottom();

		void onTop();

		void onScroll();
	}
}
