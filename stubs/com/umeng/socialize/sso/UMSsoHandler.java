// Stand-in for Umeng social SDK's UMSsoHandler: a platform's single-sign-on handler; nothing to hand off here.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
