/*
 * Requests the news city list through APIClient.news_citylist as a RequestBaseDialogTask bound to
 * an Activity. start() calls execute() and returns the task, so creation and start can chain.
 */
package com.zenmerex.dx.common.selectcity;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_citylist;

public class Task_new_citylist extends
		RequestBaseDialogTask<R_news_citylist> {
	public Task_new_citylist(Activity activity) {
		super(activity);
	}

	public Task_new_citylist start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_citylist run() throws Exception {
		return APIClient.news_citylist();
	}

	@Override
	protected void onException(Exception ex) throws RuntimeException {
		// Exceptions get the base class handling, with nothing added.
		super.onException(ex);
	}

}
