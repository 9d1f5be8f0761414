// Stand-in for Umeng social SDK's UMWXHandler (WeChat and WeChat moments).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle, refreshTokenAvailable = true;

    /**
     * Unlike Umeng's handler, appId and appSecret are ignored and nothing is registered with
     * WeChat.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void setRefreshTokenAvailable(boolean available) {
        refreshTokenAvailable = available;
    }
}
