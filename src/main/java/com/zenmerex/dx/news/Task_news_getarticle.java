/*
 * Loads one article by id via APIClient.news_getarticle inside a RequestBaseDialogTask and passes
 * the response through unchanged.
 */
package com.zenmerex.dx.news;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_getarticle;

public class Task_news_getarticle extends
		RequestBaseDialogTask<R_news_getarticle> {
	/**
	 * The empty default is always replaced in the constructor, even by null.
	 */
	private String id ="";
	public Task_news_getarticle(Activity ac,String id) {
		super(ac);
		this.id=id;
	}

	public Task_news_getarticle start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_getarticle run() throws Exception {
		return APIClient.news_getarticle(id);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
