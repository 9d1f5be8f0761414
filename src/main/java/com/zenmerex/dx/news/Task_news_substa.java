/*
 * Queries APIClient.news_substa for an id from a RequestBaseDialogTask bound to an Activity. It
 * adds no success handling and leaves exceptions to the base class.
 */
package com.zenmerex.dx.news;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_substa;

public class Task_news_substa extends RequestBaseDialogTask<R_news_substa> {

	private String id;

	public Task_news_substa(Activity ac,String id) {
		super(ac);
		this.id=id;
	}

	public Task_news_substa start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_substa run() throws Exception {
		return APIClient.news_substa(id);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
