/*
 * Requests a video's data from APIClient.news_getvideo for the id fixed at construction, as a
 * RequestBaseDialogTask. start() calls execute() and returns this so calls can chain. The
 * exception and success hooks just pass on to the base class.
 */
package com.zenmerex.dx.video;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_getvideo;

/**
 * 获取视频
 */
public class Task_get_video extends RequestBaseDialogTask<R_news_getvideo> {

	private String id;
	public Task_get_video(Context context, String id) {
		super(context);
		this.id = id;
	}
	
	public Task_get_video start() {
		this.execute();
		return this;
	}
	
	@Override
	public R_news_getvideo run() throws Exception {
		return APIClient.news_getvideo(id);
	}
	
	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}
	
	@Override
	protected void onSuccess(R_news_getvideo data) throws Exception {
		super.onSuccess(data);
	}
}
