/*
 * Pull-to-refresh callback that leaves the reset, prepare, begin and position hooks empty, so
 * subclasses implement only onUIRefreshComplete.
 */
package com.zenmerex.dx.core;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 只关心刷新完成的下拉刷新回调
 */
public abstract class PtrUIRefreshCompleteHandler implements PtrUIHandler {
    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
