// Stand-in for Umeng social SDK's CustomPlatform: an app-defined entry of the share list.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
    public final String mKeyword;
    public final String mShowWord;
    public final int mIcon;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public CustomPlatform(String keyword, String showWord, int icon) {
        mKeyword = keyword;
        mShowWord = showWord;
        mIcon = icon;
    }
}
