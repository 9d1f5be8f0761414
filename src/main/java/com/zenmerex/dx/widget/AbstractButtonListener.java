package com.zenmerex.dx.widget;

/**
 * 自定义的点击事件监听器
 */
public abstract class AbstractButtonListener {
	
	/** 中间点击事件 */
	public void onMiddleClicked() {}
	
	/** 左边点击事件 */
	public void onLeftClicked() {}
	
	/** 右边点击事件 */
	public abstract void onRightClicked();
}
