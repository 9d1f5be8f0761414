// Stand-in for Umeng social SDK's SHARE_MEDIA: the platforms the app names; toString is the lowercase keyword.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, DOUBAN, RENREN, SMS, EMAIL;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
