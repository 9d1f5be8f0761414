/*
 * Loads items through the argument-free APIClient.news_hot call inside a RequestBaseDialogTask
 * built from an Activity, and passes the response on unchanged.
 */
package com.zenmerex.dx.news;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_hot;

public class Task_newshot extends RequestBaseDialogTask<R_news_hot> {

	public Task_newshot(Activity ac) {
		super(ac);
	}
	
	public Task_newshot start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_hot run() throws Exception {
		return APIClient.news_hot();
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}
}
