/*
 * Loads the user's comment list for a pull-to-refresh view, using the id and cmd that the base
 * class keeps and exposes through getId() and getCmd(). On success, each item's reltime is
 * converted by BizUtils.timeConversion relative to the response ts before the base class handles
 * the result.
 */
package com.zenmerex.dx.user;

import com.zenmerex.dx.core.BasePullToRefreshTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.user.R_user_comlist;

// 我的评论任务
public class Task_user_comlist extends BasePullToRefreshTask<R_user_comlist> {

	private String comid;

	public Task_user_comlist(I_LoadData loadData, String id, String cmd, boolean isPullDown) {
		super(loadData, id, cmd, isPullDown);
	}

	public Task_user_comlist start() {
		execute();
		return this;
	}

	@Override
	public R_user_comlist run() throws Exception {
		// The id and cmd are read back from the base class, which stored them in the constructor.
		// This class keeps no copy of its own.
		return APIClient.user_comlist(getId(), getCmd());
	}

	@Override
	protected void onSuccess(R_user_comlist res) throws Exception {
		// The items are changed only when the response succeeded and both the data and its list
		// are present. Otherwise the result reaches the base onSuccess untouched.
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

	@Override
	protected void onException(Exception e) throws RuntimeException {

		super.onException(e);
	}

}
