/*
 * Calls APIClient.news_ph for an id inside a RequestBaseDialogTask created from an Activity. It
 * returns the typed response unchanged and leaves failures to the base onException.
 */
package com.zenmerex.dx.news;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_ph;

public class Task_news_ph extends RequestBaseDialogTask<R_news_ph> {
	private String id;

	public Task_news_ph(Activity ac,String id) {
		super(ac);
		this.id=id;
	}

	public Task_news_ph start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_ph run() throws Exception {
		return APIClient.news_ph(id);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
