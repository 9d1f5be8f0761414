/*
 * Value object for a bottom-button refresh that pairs the clicked view id with an item position;
 * both are set through its only constructor.
 */
package com.zenmerex.dx.home;

/**
 * 底部按钮刷新
 */
public class E_BottomButtonRefresh {
    private int viewId;// 点击的
    private int position;// 第几项

    public E_BottomButtonRefresh(int viewId, int position) {
        setViewId(viewId);
        setPosition(position);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }
}
