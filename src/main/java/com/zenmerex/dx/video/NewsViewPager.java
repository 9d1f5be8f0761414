/*
 * A ViewPager that intercepts touches only while its activity's requested orientation is portrait.
 * In any other orientation it never takes gestures from its child views.
 */
package com.zenmerex.dx.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NewsViewPager extends ViewPager {

	/**
	 * Must be a FragmentActivity, or the cast in onInterceptTouchEvent throws ClassCastException.
	 */
	private Context context;

	public NewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context =context;
	}

	public NewsViewPager(Context context) {
		super(context);
		this.context =context;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The context, set by both constructors, is cast to FragmentActivity.
		if (((FragmentActivity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}
}
