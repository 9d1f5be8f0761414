/*
 * Fetches the channel list with the argument-free APIClient.news_chnl inside a
 * RequestBaseDialogTask created from an Activity, and returns the response unchanged.
 */
package com.zenmerex.dx.news;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_chnl;

public class Task_newschnl extends RequestBaseDialogTask<R_news_chnl> {

	public Task_newschnl(Activity ac) {
		super(ac);
	}

	public Task_newschnl start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_chnl run() throws Exception {
		return APIClient.news_chnl();
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}
}
