// Stand-in for Umeng social SDK's WXCallbackActivity: WeChat's callback screen; no WeChat here, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's activity passes WeChat's reply to the share or sign-in callbacks before it
        // closes; this one closes at once.
        finish();
    }
}
