/*
 * Loads a per-user list from APIClient.user_recomlist for a pull-to-refresh view, with the id and
 * cmd held by the base class. On success, each item's reltime is rewritten by
 * BizUtils.timeConversion against the response ts before the base class sees it.
 */
package com.zenmerex.dx.user;

import com.zenmerex.dx.core.BasePullToRefreshTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.user.R_user_recomlist;

public class Task_user_recomlist extends BasePullToRefreshTask<R_user_recomlist> {

	public Task_user_recomlist(I_LoadData loadData, String id, String cmd, boolean isPullDown) {
		super(loadData, id, cmd, isPullDown);
	}

	public Task_user_recomlist start() {
		execute();
		return this;
	}

	@Override
	public R_user_recomlist run() throws Exception {

		return APIClient.user_recomlist(getId(), getCmd());
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

	@Override
	protected void onSuccess(R_user_recomlist res) throws Exception {
		// This is the same guard as in Task_user_comlist. A failed response or a null data or list
		// skips the conversion, and the response is still passed on.
		if (res.isSucceed() && res.getData() != null) {

			if (res.getData().getList() != null) {
				for (int i = 0; i < res.getData().getList().size(); i++) {
					res.getData().getList().get(i)
							.setReltime(BizUtils.timeConversion(res.getData().getList().get(i).getReltime(), res.getTs()));
				}
			}
		}

		super.onSuccess(res);

	}
}
