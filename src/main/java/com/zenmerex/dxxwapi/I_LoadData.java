/*
 * Receives list load results, success with data or error, plus a refresh flag.
 */
package com.zenmerex.dxxwapi;

import android.content.Context;

public interface I_LoadData <T> {

	/**
	 * 数据加载成功后的操作
	 */
	void doLoadSuccess(boolean isRefresh, IR_Data data);
	
	/**
	 * 数据加载错误后的操作
	 */
	void doLoadError(boolean isRefresh);
	
	Context getContext();
	
}
