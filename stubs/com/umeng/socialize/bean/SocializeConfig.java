// Stand-in for Umeng social SDK's SocializeConfig: the share list's platforms and order, kept in memory.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class SocializeConfig {
    final EnumSet<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);
    final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();
    final List<CustomPlatform> custom = new ArrayList<CustomPlatform>();
    final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

    public void removePlatform(SHARE_MEDIA... medias) {
        removed.addAll(Arrays.asList(medias));
    }

    /** Replaces a custom platform with the same keyword. */
    public void addCustomPlatform(CustomPlatform platform) {
        for (int i = custom.size() - 1; i >= 0; i--) {
            if (custom.get(i).mKeyword.equals(platform.mKeyword)) custom.remove(i);
        }
        custom.add(platform);
    }

    public void setPlatformOrder(SHARE_MEDIA... medias) {
        order.clear();
        order.addAll(Arrays.asList(medias));
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    /** No sign-in activity is ever started here, so no handler answers a request code. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    /** Labels and targets of the share list: the ordered, not removed platforms, then the custom ones. */
    public List<Object> entries() {
        List<Object> list = new ArrayList<Object>();
        for (SHARE_MEDIA m : order) {
            if (m != null && !removed.contains(m) && !list.contains(m)) list.add(m);
        }
        list.addAll(custom);
        return list;
    }
}
