/*
 * Sets the user's icon by passing a stored filename to APIClient.user_seticon, with
 * RequestBaseDialogTask running the request. The constructor is protected, so it is created from
 * the same package or through a subclass.
 */
package com.zenmerex.dx.user;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.user.R_user_seticon;

public class Task_user_seticon extends RequestBaseDialogTask<R_user_seticon> {

	private String icon_filename;

	protected Task_user_seticon(Context activity, String icon_fn) {
		super(activity);

		this.icon_filename = icon_fn;
	}

	public Task_user_seticon start() {
		execute();
		return this;
	}

	@Override
	public R_user_seticon run() throws Exception {
		return APIClient.user_seticon(icon_filename);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {

		super.onException(e);
	}

}
