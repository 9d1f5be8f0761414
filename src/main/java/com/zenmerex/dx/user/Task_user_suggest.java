/*
 * Submits the user's feedback text through APIClient.user_suggest, with RequestBaseDialogTask
 * running the request. The content is captured when the task is built and sent when run()
 * executes.
 */
package com.zenmerex.dx.user;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.user.R_user_suggest;

/**
 * 意见与建议。
 * 
 */
public class Task_user_suggest extends RequestBaseDialogTask<R_user_suggest> {

	private String content;

	public Task_user_suggest(Context activity, String content) {
		super(activity);
		this.content = content;
	}

	public Task_user_suggest start() {
		execute();
		return this;
	}

	@Override
	public R_user_suggest run() throws Exception {
		return APIClient.user_suggest(content);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
