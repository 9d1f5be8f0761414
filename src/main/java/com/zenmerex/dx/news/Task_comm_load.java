/*
 * Loads data by passing a method name and a parameter string to APIClient.load, run as a
 * RequestBaseDialogTask that returns R_comm_load.
 */
package com.zenmerex.dx.news;

import android.content.Context;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_comm_load;

/**
 * 按方法名和参数加载数据
 */
public class Task_comm_load extends RequestBaseDialogTask<R_comm_load> {

    private String method, params;

    public Task_comm_load(Context context, String method, String params) {
        super(context);
        this.method = method;
        this.params = params;
    }

    @Override
    public Task_comm_load start() {
        // execute runs the task and this is returned, so start can be chained right after
        // construction.
        execute();
        return this;
    }

    @Override
    public R_comm_load run() throws Exception {
        return APIClient.load(method, params);
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }

}
