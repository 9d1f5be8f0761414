// Stand-in for Umeng social SDK's share-content base class: the text, title, link and image, only kept.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {
    protected String content, title, targetUrl;
    protected UMImage image;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}
