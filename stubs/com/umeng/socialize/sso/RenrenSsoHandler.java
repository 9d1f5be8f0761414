// Stand-in for Umeng social SDK's RenrenSsoHandler.
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends UMSsoHandler {
    public RenrenSsoHandler(Context context, String appId, String appKey, String appSecret) {
    }
}
