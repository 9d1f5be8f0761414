/*
 * Fetches items for one category id through APIClient.news_focus in a RequestBaseDialogTask and
 * returns the typed response to the base class with no extra handling.
 */
package com.zenmerex.dx.news;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_focus;

public class Task_newsfocus extends RequestBaseDialogTask<R_news_focus> {

	private String cateid;

	public Task_newsfocus(Context context, String cateid) {
		super(context);
		this.cateid = cateid;
	}

	public Task_newsfocus start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_focus run() throws Exception {
		return APIClient.news_focus(cateid);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
