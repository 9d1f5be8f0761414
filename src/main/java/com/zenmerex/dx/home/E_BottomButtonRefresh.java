package com.zenmerex.dx.home;

/**
 * 底部按钮刷新
 */
public class E_BottomButtonRefresh {
    private int viewId;// 点击的
    private int postion;// 第几项

    /**
     * Pairs the clicked bottom button with the item index to refresh.
     */
    public E_BottomButtonRefresh(int viewId, int postion) {
        setViewId(viewId);
        setPostion(postion);
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }
}
