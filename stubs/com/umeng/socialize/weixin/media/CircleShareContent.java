// Stand-in for Umeng social SDK's CircleShareContent (WeChat moments).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
