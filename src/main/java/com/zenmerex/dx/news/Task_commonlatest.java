/*
 * Fetches the latest entries for an id. When the call succeeds, it rewrites each entry's reltime
 * against the response timestamp before the base class receives the result.
 */
package com.zenmerex.dx.news;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.comm.R_common_latest;

public class Task_commonlatest extends
		RequestBaseDialogTask<R_common_latest> {
	private String id;

	public Task_commonlatest(Context context, String id) {
		super(context);
		this.id = id;
	}

	public Task_commonlatest start() {
		this.execute();
		return this;
	}

	@Override
	public R_common_latest run() throws Exception {
		// Both trailing arguments are fixed empty strings, so id is the only input that varies.
		return APIClient.common_latest(id, "", "");
	}

	@Override
	protected void onSuccess(R_common_latest result) throws Exception {
		// Conversion runs only when the call succeeded and both data and list are non-null;
		// otherwise super gets the result untouched. Super is called last so it sees the converted
		// times.
		if (result.isSucceed() && result.getData() != null
				&& result.getData().getList() != null) {

			
			for (int i = 0; i < result.getData().getList().size(); i++) {
				result.getData().getList().get(i)
						.setReltime(BizUtils.timeConversion(result.getData().getList().get(i).getReltime(), result.getTs()));
			}
		}
		
		super.onSuccess(result);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
