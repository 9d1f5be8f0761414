/*
 * Requests an update check through APIClient.sys_checkupdate. The protected constructor limits
 * creation to this package and to subclasses, and start() executes the task. Its onSuccess and
 * onException only defer to the base class, so callers override them to act on the result.
 */
package com.zenmerex.dx.home;

import android.app.Activity;

import com.zenmerex.dx.core.RequestBaseDialogTask;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.sys.R_sys_checkupdate;

/**
 * 检查更新
 */
public class Task_sys_checkupdate extends RequestBaseDialogTask<R_sys_checkupdate> {

    protected Task_sys_checkupdate(Activity context) {
        super(context);
    }

    public Task_sys_checkupdate start() {
        this.execute();
        return this;
    }

    @Override
    protected R_sys_checkupdate run() throws Exception {
        return APIClient.sys_checkupdate();
    }

    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }

    protected void onSuccess(R_sys_checkupdate data) throws Exception {
        super.onSuccess(data);
    }
}
