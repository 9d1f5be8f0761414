/*
 * Runs a search for a word inside a BasePullToRefreshTask, using id and cmd both for the base
 * class and for APIClient.head_search. Before the base class sees the result, each hit's reltime
 * is reformatted with BizUtils.headConversion against the response timestamp.
 */
package com.zenmerex.dx.news;

import com.zenmerex.dx.core.BasePullToRefreshTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.head.R_head_search;

public class Task_headearch extends BasePullToRefreshTask<R_head_search> {
	private String word;
	private String id;
	private String cmd;

	public Task_headearch(I_LoadData pd, String word, String id, String cmd,
			boolean loading) {
		// id and cmd go to the base constructor and are also kept here for run().
		super(pd, id, cmd, loading);
		this.word = word;
		this.id = id;
		this.cmd = cmd;
	}

	@Override
	public Task_headearch start() {
		this.execute();
		return this;
	}

	@Override
	public R_head_search run() throws Exception {
		return APIClient.head_search(word, id, cmd);
	}

	@Override
	protected void onSuccess(R_head_search result) throws Exception {
		// Uses headConversion rather than the dateConversion of the news search. Items are skipped
		// when the call failed or when data or list is null.
		if (result.isSucceed() && result.getData() != null
				&& result.getData().getList() != null) {
		for (int i = 0; i < result.getData().getList().size(); i++) {
				result.getData().getList().get(i).setReltime(BizUtils.headConversion(result.getData().getList().get(i).getReltime(), result.getTs()));
			}
		}
		super.onSuccess(result);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
