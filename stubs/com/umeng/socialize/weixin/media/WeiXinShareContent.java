// Stand-in for Umeng social SDK's WeiXinShareContent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {
    public void setShareMedia(UMImage image) {
        this.image = image;
    }
}
