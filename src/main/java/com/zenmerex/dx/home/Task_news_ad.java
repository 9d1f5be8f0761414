/*
 * Fetches the splash ad through APIClient.news_ad and, on success, saves its information under the
 * cache key ads, which A_SplashActivity reads on a later launch. Callers create it, call start()
 * to execute it, and override onSuccess and onException. Overrides must call super so the caching
 * still happens.
 */
package com.zenmerex.dx.home;

import android.app.Activity;

import com.zenmerex.af.common.util.CacheObjectUtils;
import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_ad;

/**
 * 闪屏广告
 */
public class Task_news_ad extends RequestBaseDialogTask<R_news_ad> {

    protected Task_news_ad(Activity context) {
        super(context);
    }

    public Task_news_ad start() {
        this.execute();
        return this;
    }

    @Override
    public R_news_ad run() throws Exception {
        return APIClient.news_ad();
    }

    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }

    protected void onSuccess(R_news_ad data) throws Exception {
        super.onSuccess(data);
        if (data != null && data.getData() != null
                && data.getData().getInformation() != null) {
            CacheObjectUtils.saveSimpleCacheObject(data.getData()
                    .getInformation(), getContext(), "ads");
        }
    }
}
