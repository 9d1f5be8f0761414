/*
 * Loads items for an id inside a BasePullToRefreshTask. Before the base class receives the result,
 * each item's reltime is reformatted with BizUtils.dateConversion against the response timestamp.
 */
package com.zenmerex.dx.news;

import com.zenmerex.dx.core.BasePullToRefreshTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.news.R_news_sp;

public class Task_newssp extends BasePullToRefreshTask<R_news_sp>{

	private String id;
	public Task_newssp(I_LoadData pd, String id) {
		// Only id varies here: the base class always gets an empty cmd and loading set to true.
		super(pd, id, "",true);
		this.id=id;
	}
	
	@Override
	public Task_newssp start() {
		this.execute();
		return this;
	}
	@Override
	public R_news_sp run() throws Exception {
		return APIClient.news_sp(id);
	}

	@Override
	protected void onSuccess(R_news_sp result) throws Exception {
		// Skipped when the call failed or when data or list is null.
		if (result.isSucceed() && result.getData() != null &&result.getData().getList()!=null) {
			for (int i = 0; i < result.getData().getList().size(); i++) {
				result.getData().getList().get(i)
						.setReltime(BizUtils.dateConversion(result.getData().getList().get(i).getReltime(), result.getTs()));
			}
		}
		super.onSuccess(result);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
