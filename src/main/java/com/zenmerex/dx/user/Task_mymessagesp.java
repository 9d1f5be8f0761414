/*
 * Loads the user's message list page by page for a pull-to-refresh view, calling
 * APIClient.user_msglist with the stored id and cmd. Before the base class sees a successful
 * result, each item's reltime is rewritten by BizUtils.headConversion against the response's ts.
 */
package com.zenmerex.dx.user;

import com.zenmerex.dx.core.BasePullToRefreshTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.user.R_user_msglist;

public class Task_mymessagesp extends BasePullToRefreshTask<R_user_msglist> {

	private String id;
	private String cmd;

	/**
	 * The parameters come as cmd then id, but the base constructor takes id then cmd. Callers must
	 * keep this order or the two values swap.
	 */
	public Task_mymessagesp(I_LoadData loadData, String cmd, String id, boolean isPullDown) {
		super(loadData, id, cmd, isPullDown);
		this.id = id;
		this.cmd = cmd;
	}

	public Task_mymessagesp start() {
		execute();
		return this;
	}

	@Override
	public R_user_msglist run() throws Exception {
		return APIClient.user_msglist(id, cmd);
	}

	@Override
	protected void onSuccess(R_user_msglist res) throws Exception {
		// The conversion is skipped when the response failed or has no data or list. Those results
		// still reach the base onSuccess unchanged.
		if (res.isSucceed() && res.getData() != null) {
			if (res.getData().getList() != null) {
				for (int i = 0; i < res.getData().getList().size(); i++) {
					res.getData().getList().get(i)
							.setReltime(BizUtils.headConversion(res.getData().getList().get(i).getReltime(), res.getTs()));
				}
			}
		}
		// This runs after the loop, so the base handling receives the converted reltime values.
		super.onSuccess(res);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}
}
