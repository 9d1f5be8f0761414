/*
 * Fetches the latest comments for one item as a pull-to-refresh request and, on success, rewrites
 * each comment's release time against the server timestamp before the base class handles the
 * result.
 */
package com.zenmerex.dx.common;

import com.zenmerex.dx.core.BasePullToRefreshTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.comm.R_common_latest;

public class Task_commonlatest extends BasePullToRefreshTask<R_common_latest> {

	private String infoid;
	public Task_commonlatest(I_LoadData loadData, String infoid, String id, String cmd, boolean isPullDown) {

		super(loadData, id, cmd, isPullDown);
		this.infoid = infoid;

	}

	/**
	 * Returns this so creation and start can be chained.
	 */
	public Task_commonlatest start() {
		// 执行请求任务
		this.execute();
		return this;
	}
	@Override
	public R_common_latest run() throws Exception {

		// id and cmd are the values passed to the base class constructor.
		return APIClient.common_latest(infoid, this.getId(), this.getCmd());
	}

	protected void onSuccess(R_common_latest r) throws Exception {
		if(r.isSucceed() && r.getData()!=null && r.getData().getList()!=null){
			
			for (int i = 0; i <	r.getData().getList().size(); i++) {
				// 按服务器时间 ts 转换评论的发布时间
				r.getData().getList().get(i).setReltime(BizUtils.timeConversion(r.getData().getList().get(i).getReltime(), r.getTs()));
			}
		}
		
		// Runs after the conversion so base handling sees converted times; a failed or list-less
		// response is passed on unchanged.
		super.onSuccess(r);
	}

	@Override
    protected void onException(Exception ex) throws RuntimeException {
		super.onException(ex);
	}
	

}
