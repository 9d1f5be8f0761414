// Stand-in for Umeng social SDK's SocializeUtils: analytics report, a no-op here.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.media.UMediaObject;

public class SocializeUtils {
    public static void sendAnalytic(Context context, String descriptor, String content, UMediaObject media, String platform) {
    }
}
