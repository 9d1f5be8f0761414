// Stand-in for Umeng social SDK's MailShareContent.
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
    public MailShareContent(UMImage image) {
        this.image = image;
    }
}
