/*
 * Posts reply content for an item through APIClient.common_reply inside a RequestBaseDialogTask.
 * The typed response goes back to the base class, and failures are left to its handling.
 */
package com.zenmerex.dx.news;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.comm.R_common_reply;

public class Task_commonreply extends RequestBaseDialogTask<R_common_reply> {
	/**
	 * The three constructor values are stored as given and passed to common_reply in the same
	 * order.
	 */
	private String id;
	private String cid;
	private String content;

	public Task_commonreply(Context context, String id, String cid,
			String content) {
		super(context);
		this.id = id;
		this.cid = cid;
		this.content = content;
	}

	public Task_commonreply start() {
		this.execute();
		return this;
	}

	@Override
	public R_common_reply run() throws Exception {
		return APIClient.common_reply(id, cid, content);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
