/*
 * Requests the top comments for one item through a dialog-backed request task and, on success,
 * converts each comment's release time against the server timestamp before the base class handles
 * the result.
 */
package com.zenmerex.dx.common;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.comm.R_comm_top;

public class Task_commtop extends RequestBaseDialogTask<R_comm_top> {
	/**
	 * Empty until the constructor sets it to the caller's item id.
	 */
	private String infoid = "";
	public Task_commtop(Activity activity,String infoid) {
        super(activity);
        this.infoid=infoid;
    }

	public Task_commtop start() {
		// 执行请求任务
		this.execute();
		// Returns this so creation and start can be chained.
		return this;
	}

	@Override
	public R_comm_top run() throws Exception {

		return APIClient.comm_top(infoid);
	}

	protected void onSuccess(R_comm_top r) throws Exception {
		if(r.isSucceed() && r.getData()!=null && r.getData().getList()!=null){
			for (int i = 0; i <	r.getData().getList().size(); i++) {
				// 按服务器时间 ts 转换评论的发布时间
				r.getData().getList().get(i).setReltime(BizUtils.timeConversion(r.getData().getList().get(i).getReltime(), r.getTs()));
			}
		}
		// Unsuccessful or list-less responses reach here unchanged.
		super.onSuccess(r);
	}

	@Override
    protected void onException(Exception ex) throws RuntimeException {
		super.onException(ex);
	}
	

}
