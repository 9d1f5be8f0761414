/*
 * Builds a comma-separated channel id string and sends it with APIClient.news_unsubchnl. The
 * string comes either from one id or from a channel list with local channels left out.
 */
package com.zenmerex.dx.news;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_unsubchnl;
import com.zenmerex.dxxwapi.domain.news.ResChannel;

import java.util.List;

public class Task_news_unsubchnl extends
		RequestBaseDialogTask<R_news_unsubchnl> {
	private String chnllist = "";// 不能传空格，用中文传不了

	public Task_news_unsubchnl(Activity ac, String chnlId) {
		super(ac);
		this.chnllist = chnlId.trim();
	}

	public Task_news_unsubchnl(Activity ac, List<ResChannel> list) {
		super(ac);
		// The leading space keeps the string non-empty, so the last-character cut below removes
		// either the trailing comma or only that space. Ids 3 and 7 give " 3,7," and then "3,7";
		// an all-local or empty list gives "".
		String chnlIdStr = " ";
		for (final ResChannel c : list) {
			if (!c.isLoc())// 去掉本地频道
				chnlIdStr += c.getId() + ",";
		}

		this.chnllist = chnlIdStr.substring(0, chnlIdStr.length() - 1).trim();
	}

	public Task_news_unsubchnl start() {
		this.execute();
		return this;
	}

	@Override
	public R_news_unsubchnl run() throws Exception {
		return APIClient.news_unsubchnl(chnllist);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
	}

}
