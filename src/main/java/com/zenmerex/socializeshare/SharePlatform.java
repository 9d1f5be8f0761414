/*
 * Serializable record of one share target: its SHARE_MEDIA plus the app ID, app key and secret key
 * that the platform's handler needs. The shorter constructors fill missing credentials with empty
 * strings, not null. SocializeShareUtil's isEmpty treats these as absent, so the WeChat and QQ
 * builders log an error instead of registering a handler.
 */
package com.zenmerex.socializeshare;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

public class SharePlatform implements Serializable {

    private SHARE_MEDIA mShare_media;
    private String mAppID;
    private String mAppKey;
    private String mAppSecretKey;

    public String getAppID() {
        return mAppID;
    }

    public SHARE_MEDIA getShare_media() {
        return mShare_media;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppSecretKey() {
        return mAppSecretKey;
    }

    public SharePlatform(SHARE_MEDIA share_media, String appID, String appKey, String appSecretKey) {
        mShare_media = share_media;
        mAppID = appID;
        mAppKey = appKey;
        mAppSecretKey = appSecretKey;
    }

    public SharePlatform(SHARE_MEDIA share_media, String appID, String appKey) {
        mShare_media = share_media;
        mAppID = appID;
        mAppKey = appKey;
        mAppSecretKey = "";
    }

    public SharePlatform(SHARE_MEDIA share_media) {
        mShare_media = share_media;
        mAppID = "";
        mAppKey = "";
        mAppSecretKey = "";
    }

}
