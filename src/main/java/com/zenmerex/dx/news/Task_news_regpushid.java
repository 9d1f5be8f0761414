/*
 * Registers a push id through APIClient.user_regpushid. The response is typed only as the generic
 * ResponseBase, so nothing beyond what that type carries is returned.
 */
package com.zenmerex.dx.news;

import android.content.Context;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;

public class Task_news_regpushid extends RequestBaseDialogTask<ResponseBase> {
	private String id = "";

	public Task_news_regpushid(Context context,String id) {
		super(context);
		this.id=id;
	}

	public Task_news_regpushid start() {
		this.execute();
		return this;
	}

	@Override
	public ResponseBase run() throws Exception {
		return APIClient.user_regpushid(id);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
