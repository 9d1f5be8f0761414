/*
 * Fetches head data for one stored id through APIClient.head_get inside a RequestBaseDialogTask.
 * Before the base success handling runs, it rewrites the clue's reltime with
 * BizUtils.headConversion, using the response timestamp from getTs.
 */
package com.zenmerex.dx.common.selectcity;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.head.R_head_get;

public class Task_common_head extends RequestBaseDialogTask<R_head_get> {

	private Long id;

	public Task_common_head(Context ctx,Long id) {
		super(ctx);
		this.id = id;
	}

	public Task_common_head start() {
		this.execute();
		return this;
	}

	@Override
	public R_head_get run() throws Exception {
		return APIClient.head_get(id);
	}

	@Override
	protected void onException(Exception ex) throws RuntimeException {
		super.onException(ex);
	}

	@Override
	protected void onSuccess(R_head_get data) throws Exception {
		// Each link in the chain is checked in turn, so a failed response or one without a clue
		// reaches super.onSuccess unchanged.
		if (data.isSucceed() && data.getData() != null && data.getData().getClue() != null) {
			data.getData().getClue()
					.setReltime(BizUtils.headConversion(data.getData().getClue().getReltime(), data.getTs()));
		}
		super.onSuccess(data);
	}
}
