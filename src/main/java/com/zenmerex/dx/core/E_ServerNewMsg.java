/*
 * Serializable value holding one flag: whether a new message from the server can be shown.
 */
package com.zenmerex.dx.core;

import java.io.Serializable;

/***
 * 用于上服务器新消息
 */
public class E_ServerNewMsg implements Serializable {
    /**
     * The field's false initializer runs before this constructor body, so the passed value is the
     * one the object keeps.
     */
    public E_ServerNewMsg(boolean canShow) {
        setCanShow(canShow);
    }

    /***
     * 是否上服务是新消息
     */
    private boolean canShow=false;

    public boolean isCanShow() {
        return canShow;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }
}
