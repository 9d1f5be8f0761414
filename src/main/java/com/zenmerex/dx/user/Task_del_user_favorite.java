/*
 * Deletes one favorite, identified by id, through APIClient.user_delfav, with
 * RequestBaseDialogTask driving the request. run() builds the call and start() launches it.
 */
package com.zenmerex.dx.user;

import android.app.Activity;
import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.user.R_user_delfav;

/**
 * 删除我的收藏任务。
 * 
 */
public class Task_del_user_favorite extends RequestBaseDialogTask<R_user_delfav> {

	private Activity activity;
	private String id;

	public Task_del_user_favorite(Context activity, String id) {
		super(activity);
		this.id = id;
	}

	/**
	 * Calls execute() and returns this same task, so a caller can create and launch it in one
	 * expression.
	 */
	public Task_del_user_favorite start() {
		execute();
		return this;
	}

	@Override
	public R_user_delfav run() throws Exception {
		return APIClient.user_delfav(id);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
