/*
 * Base task for one list request: it keeps the last-item ID, the command and whether it is a
 * pull-down, and on completion sends the outcome to the I_LoadData list along with that direction.
 * A response carrying an error message is handled like an exception.
 */
package com.zenmerex.dx.core;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;
import com.zenmerex.dxxwapi.I_LoadData;

/**
 * 基础列表下拉刷新AsyncTask
 *
 * <T>
 */
public abstract class BasePullToRefreshTask<T> extends RequestBaseDialogTask<T> {

    private I_LoadData mILoadData;
    /***
     * 当前最后一条ID
     */
    private final String id;
    /***
     * farther nearer
     */
    private final String cmd;
    /**
     * 是否是下拉刷新
     */
    private final boolean isPullDown;

    protected BasePullToRefreshTask(I_LoadData i_loadData, String id, String cmd, boolean isPullDown) {
        // The dialog task takes its context from the list, which for the fragment is its activity.
        super(i_loadData.getContext());
        this.mILoadData = i_loadData;
        this.id = id;
        this.cmd = cmd;
        this.isPullDown = isPullDown;
    }

    public String getId() {
        return id;
    }

    public String getCmd() {
        return cmd;
    }

    public BasePullToRefreshTask start() {
        // An AsyncTask can be executed only once, so start is called once per task object.
        execute();
        return this;
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        // super.onException has reported the failure through processException; the list is told
        // of it on every exception.
        mILoadData.doLoadError(isPullDown);
    }

    @Override
    protected void onSuccess(T data) throws Exception {
        super.onSuccess(data);
        // data must be both a ResponseBase and an IR_Data, or these casts throw.
        if (!hasErrorMsg((ResponseBase) data)) {
            mILoadData.doLoadSuccess(isPullDown, (IR_Data) data);
        } else {
            mILoadData.doLoadError(isPullDown);
        }
    }
}
