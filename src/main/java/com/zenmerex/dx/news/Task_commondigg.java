/*
 * Sends a digg request for one item id through APIClient.common_digg inside a
 * RequestBaseDialogTask. It adds no handling of its own, so both success and failure go straight
 * to the base class.
 */
package com.zenmerex.dx.news;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.comm.R_common_digg;

public class Task_commondigg extends RequestBaseDialogTask<R_common_digg> {
	/**
	 * Passed unchanged as the only argument of common_digg.
	 */
	private String id;

	public Task_commondigg(Context context, String id) {
		super(context);
		this.id = id;
	}

	public Task_commondigg start() {
		this.execute();
		return this;
	}

	@Override
	public R_common_digg run() throws Exception {
		return APIClient.common_digg(id);
	}

	@Override
	protected void onSuccess(R_common_digg result) throws Exception {
		super.onSuccess(result);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
