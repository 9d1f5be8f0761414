/*
 * Value object for a bottom-button click, holding the clicked view id and the one selected before
 * it. The one-argument constructor leaves beforeViewId at 0, Java's int default.
 */
package com.zenmerex.dx.home;

/**
 * 底部按钮点击
 */
public class E_BottomButtonClick {
    private int beforeViewId;// 点击之前
    private int viewId;// 点击的

    public E_BottomButtonClick(int viewId, int beforeViewId) {
        setViewId(viewId);
        setBeforeViewId(beforeViewId);
    }

    public E_BottomButtonClick(int viewId) {
        setViewId(viewId);
    }

    public void setBeforeViewId(int beforeViewId) {
        this.beforeViewId = beforeViewId;
    }

    public int getBeforeViewId() {
        return beforeViewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }
}
