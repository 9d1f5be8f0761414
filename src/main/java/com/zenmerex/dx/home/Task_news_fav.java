/*
 * Sends a news favorite request for one id. The constructor stores id and isFav, and start()
 * executes the task. run() maps isFav true to 0 and false to 1 for APIClient.news_fav, and
 * onSuccess passes the response to the inherited hasErrorMsg.
 */
package com.zenmerex.dx.home;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_fav;

/**
 * 新闻收藏操作
 */
public class Task_news_fav extends RequestBaseDialogTask<R_news_fav> {
    private String id;
    private boolean isFav;

    public Task_news_fav(Activity context, String id, boolean isFav) {
        super(context);
        this.id = id;
        this.isFav = isFav;
    }

    public Task_news_fav start() {
        this.execute();
        return this;
    }

    @Override
    public R_news_fav run() throws Exception {
        return APIClient.news_fav(id, isFav ? 0 : 1);
    }

    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }

    protected void onSuccess(R_news_fav data) throws Exception {
        super.onSuccess(data);
        hasErrorMsg(data);
    }
}
