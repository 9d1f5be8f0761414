/*
 * Wraps an activity's top bar. The constructor looks up the back image, right button and title
 * views by id and makes itself their click handler, so the activity must already show a layout
 * holding all three or setting the handlers fails. The setters change text, backgrounds and
 * visibility directly on those views. onClick routes each click by view id to the single
 * AbstractButtonListener given to setOnTopViewButtonListener, and does nothing while none is set.
 */
package com.zenmerex.dx.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmerex.dxxwhw.R;

public class TopView implements View.OnClickListener{
	private Activity activity;
	public ImageView btn_back;
	public Button btn_right;
	public TextView tv_title;

	AbstractButtonListener listener = null;

	public TopView(Activity act) {
		this.activity = act;
		btn_back = (ImageView) activity.findViewById(R.id.btn_top_bar_back);
		btn_right = (Button) activity.findViewById(R.id.btn_top_bar_right);
		tv_title = (TextView) activity.findViewById(R.id.tv_top_bar);

		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_title.setOnClickListener(this);
	}
	
	public void setTitle(String title) {
		tv_title.setText(title);
	}
	
	/**
	 * Example: "abcdefgh" becomes "abcdef..."; a title of six characters or fewer is shown
	 * unchanged.
	 */
	public void setTitle(String title, boolean downBarVisible) {
		//超过6个字符时截断并加省略号
		if (title.length()>6) {			
			title =title.substring(0, 6);
			title +="...";
		}
		tv_title.setText(title);
	}
	
	public void setBackButtonText(String text) {
	}
	
	public void setBackButtonText(int id) {
	}
	
	public void setBackButtonRes(int backResource) {
		btn_back.setBackgroundResource(backResource);
	}
	
	public void setRightButtonRes(int resource) {
		btn_right.setBackgroundResource(resource);
	}
	
	/**
	 * The size is read as dip, while the padding of 30 is in pixels, left and right only.
	 */
	public void setRightButtonText(String text, float size, int textColor) {
		btn_right.setText(text);
		btn_right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		btn_right.setTextColor(textColor);
		btn_right.setFocusable(true);
		btn_right.setPadding(30, 0, 30, 0);
		
	}
	
	public void setRightButtonColor(int color) {
		btn_right.setTextColor(color);
	}
	
	public void setRightButtonText(int text) {	
		btn_right.setText(text);
	}
	
	public void setRightButtonText(String text) {	
		btn_right.setText(text);
	}
	
	/**
	 * Hiding uses GONE, so the button also gives up its space in the layout.
	 */
	public void setRightButtonEnabled(boolean enable){
		if(enable)
			btn_right.setVisibility(View.VISIBLE);
		else
			btn_right.setVisibility(View.GONE);
	}
	
	public void setBackButtonEnabled(boolean enabled) {
		if(enabled){
			btn_back.setVisibility(View.VISIBLE);
		} else {
			btn_back.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar:
			if (listener!=null) {
				listener.onMiddleClicked();
			}
			break;
		case R.id.btn_top_bar_back:
			if (listener!=null) {
				listener.onLeftClicked();
			}
			break;
		case R.id.btn_top_bar_right:
			if (listener!=null) {
				listener.onRightClicked();
			}
			break;
		default:
			break;
		}
	}
	
	public void setOnTopViewButtonListener(AbstractButtonListener listener) {
		this.listener = listener;
	}

}
