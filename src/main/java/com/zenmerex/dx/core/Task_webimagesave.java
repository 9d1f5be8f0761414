/*
 * Downloads an image named by a web page into the camera folder behind a progress dialog, using
 * BizUtils.savePic; start executes the task and returns it for chaining.
 */
package com.zenmerex.dx.core;

import android.app.Activity;

import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;

/**
 * 保存JS传来的图片
 */
public class Task_webimagesave extends RequestBaseDialogTask<String> {

	private Activity activity;
	private String url;
	private String savePath;

	public Task_webimagesave(Activity activity,String url,String savePath) {
		super(activity);
		this.activity = activity;
		this.url = url;
		this.savePath = savePath;
	}

	public Task_webimagesave start() {
		execute();
		return this;
	}

	@Override
	public String run() throws Exception {
		// The target is built on each run from DCIM_Path and ImageLoaderUtil's photo file name.
		// The null result is not a ResponseBase, so no dc or MS update follows.
		String savePath  = MApplication.DCIM_Path + ImageLoaderUtil.getPhotoFileName();
		BizUtils.savePic(activity, url, savePath, true);
		return null;
	}

	@Override
	protected void onSuccess(String result) throws Exception {
		super.onSuccess(result);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}


}
