// Stand-in for Umeng social SDK's RenrenShareContent.
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {
    private String appWebSite;

    public void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }
}
