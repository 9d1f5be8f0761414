/*
 * Loads the user's favorites list for a pull-to-refresh view through APIClient.user_favlist, with
 * the id and cmd held by the base class. Unlike the comment and reply lists, the result goes to
 * the base class with no change to its items' times.
 */
package com.zenmerex.dx.user;

import android.app.Activity;

import com.zenmerex.dx.core.BasePullToRefreshTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.user.R_user_favlist;

/**
 * 我的收藏任务。
 * 
 */
public class Task_user_favorite extends BasePullToRefreshTask<R_user_favlist> {

	private Activity activity;

	public Task_user_favorite(I_LoadData loadData, String id, String cmd, boolean isPullDown) {
		super(loadData, id, cmd, isPullDown);
	}

	public Task_user_favorite start() {
		execute();
		return this;
	}

	@Override
	public R_user_favlist run() throws Exception {

		return APIClient.user_favlist(getId(), getCmd());
	}

	/**
	 * This override only delegates, so favorites keep whatever reltime format the server sent.
	 */
	@Override
	protected void onSuccess(R_user_favlist res) throws Exception {

		super.onSuccess(res);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}
}
