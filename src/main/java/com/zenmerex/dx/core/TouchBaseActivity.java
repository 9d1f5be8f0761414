/*
 * Closes the activity on a rightward swipe. The down point is recorded, and on the up event the
 * activity finishes if the swipe was long and mostly horizontal; subclasses can turn this off with
 * setTouchToExit.
 */
package com.zenmerex.dx.core;

import android.view.MotionEvent;

import com.zenmerex.af.sdk.ui.LoadLayoutBaseActivity;

public class TouchBaseActivity extends LoadLayoutBaseActivity {
	float startX = 0, startY = 0, endX = 0, endY = 0, disX = 0, disY = 0;
	private boolean mTouchToExit = true;

	/**
	 * 捕捉右滑退出
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mTouchToExit) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startX = event.getX();
				startY = event.getY();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				endX = event.getX();
				endY = event.getY();
				disX = endX - startX;
				disY = Math.abs(endY - startY);
				// Distances are in pixels. For example, 200 right and 50 vertical gives a ratio of
				// 4, so the activity finishes; a perfectly flat swipe divides by 0, gives
				// Infinity, and also passes.
				if (disX > 120 && disX / disY > 2) {
					finish();
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	protected void setTouchToExit(boolean touchToExit) {
		this.mTouchToExit = touchToExit;
	}
}
