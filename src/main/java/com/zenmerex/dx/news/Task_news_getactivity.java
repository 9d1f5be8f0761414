/*
 * Requests the data for an id with APIClient.news_getactivity. The Activity given to the
 * constructor becomes the context of the RequestBaseDialogTask base, and no result processing is
 * added here.
 */
package com.zenmerex.dx.news;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_getactivity;

public class Task_news_getactivity extends
		RequestBaseDialogTask<R_news_getactivity> {
	private String id;

	public Task_news_getactivity(Activity ac,String id) {
		super(ac);
		this.id=id;
	}

	public Task_news_getactivity start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_getactivity run() throws Exception {
		return APIClient.news_getactivity(id);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
