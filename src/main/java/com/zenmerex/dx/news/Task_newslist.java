/*
 * Loads news for a category inside a BasePullToRefreshTask, where id and cmd drive both the base
 * class and APIClient.news_list, and isloc is forwarded as the last API argument. On success, each
 * item's reltime is rewritten with BizUtils.dateConversion against the response timestamp before
 * super.onSuccess. Failures the base does not handle show the data_load_fail toast.
 */
package com.zenmerex.dx.news;

import android.widget.Toast;

import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.dx.core.BasePullToRefreshTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.news.R_news_list;
import com.zenmerex.dxxwhw.R;

public class Task_newslist extends BasePullToRefreshTask<R_news_list> {
	private String cateid;
	private String id;
	private String cmd;
	/**
	 * Only the constructor sets this, and run() passes it as the fourth argument of news_list.
	 */
	private boolean isloc=false;
	

	public Task_newslist(I_LoadData pd, String cateid, String id, String cmd,
			boolean isloc,boolean loading) {
		super(pd, id, cmd, loading);
		this.cateid = cateid;
		this.id = id;
		this.cmd = cmd;
		this.isloc=isloc;
	}

	@Override
	public Task_newslist start() {
		this.execute();
		return this;
	}
	

	@Override
	protected void onSuccess(R_news_list result) throws Exception {
		if (result.isSucceed() && result.getData() != null &&result.getData().getList()!=null) {
			for (int i = 0; i < result.getData().getList().size(); i++) {
				result.getData().getList().get(i)
						.setReltime(BizUtils.dateConversion(result.getData().getList().get(i).getReltime(), result.getTs()));
			}
		}

		super.onSuccess(result);
	}

	@Override
	public R_news_list run() throws Exception {
		return APIClient.news_list(cateid, id, cmd,isloc);
	}

	/**
	 * The base class reports each failure once through here; the toast appears only when the
	 * base processException does not handle the error.
	 */
	@Override
	protected boolean processException(Exception e) {
		if (!super.processException(e)) {
			ToastUtils.show(getContext(),
					getString(R.string.data_load_fail), Toast.LENGTH_SHORT);
		}
		// The result is true on both paths, whatever super.processException returned.
		return true;
	}
}
