/*
 * Binds a third-party account to the current user by sending the platform code, uid, screen name
 * and avatar URL from a ThireLoginParam to APIClient.user_setopenuid. The constructor is
 * protected, so ThirdLoginUtil creates anonymous subclasses of it that override onSuccess and
 * onException.
 */
package com.zenmerex.dx.user;

import android.app.Activity;
import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dx.user.vo.ThireLoginParam;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.user.R_user_setopenuid;

/**
 * 第三方绑定登录任务。
 * 
 */
public class Task_third_bind extends RequestBaseDialogTask<R_user_setopenuid> {

	private Activity activity;
	private ThireLoginParam thireLoginParam;

	protected Task_third_bind(Context activity, ThireLoginParam thireLoginParam) {
		super(activity);
		this.thireLoginParam = thireLoginParam;
	}

	public Task_third_bind start() {
		execute();
		return this;
	}

	@Override
	public R_user_setopenuid run() throws Exception {
		// The parameter object must be non-null and filled in before start(), because all four
		// fields are read only here, when the task runs.
		return APIClient.user_setopenuid(thireLoginParam.getPlatform(), thireLoginParam.getUid(),
				thireLoginParam.getScreen_name(), thireLoginParam.getProfile_image_url());
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {

		super.onException(e);
	}

}
