/*
 * Sends a share call for an info id through APIClient.news_share within a RequestBaseDialogTask.
 * The R_news_share response goes back to the base class without post-processing.
 */
package com.zenmerex.dx.news;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_share;

public class Task_news_share extends RequestBaseDialogTask<R_news_share> {
	private String infoid;

	public Task_news_share(Context context,String infoid) {
		super(context);
		this.infoid=infoid;
	}

	public Task_news_share start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_share run() throws Exception {
		return APIClient.news_share(infoid);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
