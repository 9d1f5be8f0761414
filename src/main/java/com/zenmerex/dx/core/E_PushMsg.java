/*
 * Push target parsed by Gson from the notification extras, whose keys must match the field names t
 * and i.
 */
package com.zenmerex.dx.core;

import java.io.Serializable;

/**
 * 推送消息：t 目标类型（2文章、13视频评论、17微视频相册），i 目标id
 */
public class E_PushMsg implements Serializable {
    private int t;
    private long i;

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public long getI() {
        return i;
    }

    public void setI(long i) {
        this.i = i;
    }
}
