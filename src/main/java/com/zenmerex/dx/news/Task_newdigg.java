/*
 * Sends a digg for a news id with an integer option through APIClient.news_digg. The
 * RequestBaseDialogTask base handles the response and any exception.
 */
package com.zenmerex.dx.news;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_digg;

public class Task_newdigg extends RequestBaseDialogTask<R_news_digg> {

	private String id;
	/**
	 * Passed unchanged as the second argument of news_digg.
	 */
	private int option;
	private Context context;

	public Task_newdigg(Context context, String id, int option) {
		super(context);
		this.id = id;
		this.option = option;
	}

	public Task_newdigg start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_digg run() throws Exception {
		return APIClient.news_digg(id, option);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}
}
