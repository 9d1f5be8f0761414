/*
 * Signs in with a third-party identity by sending the platform code, uid, screen name and avatar
 * URL from a ThireLoginParam to APIClient.user_openid_login. ThirdLoginUtil subclasses it
 * anonymously to react to the result.
 */
package com.zenmerex.dx.user;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dx.user.vo.ThireLoginParam;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.user.R_user_openid_login;

/**
 * 第三方登陆
 * 
 */
public class Task_third_login extends RequestBaseDialogTask<R_user_openid_login> {

	private ThireLoginParam thireLoginParam;

	protected Task_third_login(Context context, ThireLoginParam thireLoginParam) {
		super(context);
		this.thireLoginParam = thireLoginParam;
	}

	public Task_third_login start() {
		execute();
		return this;
	}

	@Override
	public R_user_openid_login run() throws Exception {
		// It takes the same four values, in the same order, as the bind request in
		// Task_third_bind. Only the API endpoint and the result type differ.
		return APIClient.user_openid_login(thireLoginParam.getPlatform(), thireLoginParam.getUid(),
				thireLoginParam.getScreen_name(), thireLoginParam.getProfile_image_url());

	}

	@Override
	protected void onException(Exception e) throws RuntimeException {

		super.onException(e);
	}

}
