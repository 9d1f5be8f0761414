/*
 * Runs a typed news search inside a BasePullToRefreshTask, giving id and cmd to the base class as
 * well as to APIClient.news_search. Before the base class receives the result, each hit's reltime
 * is rewritten with BizUtils.dateConversion against the response timestamp.
 */
package com.zenmerex.dx.news;

import com.zenmerex.dx.core.BasePullToRefreshTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.news.R_news_search;

public class Task_newsearch extends BasePullToRefreshTask<R_news_search> {
	private String word;
	private int type;
	private String id;
	private String cmd;

	public Task_newsearch(I_LoadData pd, int type, String word, String id,
			String cmd, boolean loading) {
		super(pd, id, cmd, loading);
		this.word = word;
		this.id = id;
		this.cmd = cmd;
		this.type = type;
	}

	@Override
	public Task_newsearch start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_search run() throws Exception {
		return APIClient.news_search(type, word, id, cmd);
	}

	@Override
	protected void onSuccess(R_news_search result) throws Exception {
		// Nothing is converted unless the call succeeded and both data and list exist.
		// super.onSuccess runs in every case, after the conversion.
		if (result.isSucceed() && result.getData() != null
				&& result.getData().getList() != null) {

			for (int i = 0; i < result.getData().getList().size(); i++)
				result.getData()
						.getList()
						.get(i)
						.setReltime(
								BizUtils.dateConversion(result.getData()
										.getList().get(i).getReltime(), result
										.getTs()));
		}
		super.onSuccess(result);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}
}
