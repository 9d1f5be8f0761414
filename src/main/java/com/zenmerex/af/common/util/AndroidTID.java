package com.zenmerex.af.common.util;

import android.content.Context;
import android.provider.Settings;

import com.zenmerex.af.common.config.IConfig;
import com.zenmerex.af.common.config.PreferenceConfig;

import java.util.UUID;

/**
 * A stable device id (the tid sent with every request): ANDROID_ID, or else a random UUID kept
 * in the preference config under "tid". "" when there is no context yet.
 */
public class AndroidTID {

    public static String getDeviceId(Context context) {
        if (context == null)
            return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty and the one listed value both fall through to the stored id.
        if (!StringUtils.isEmpty(id) && !"9774d56d682e549c".equals(id))
            return id;
        IConfig config = PreferenceConfig.getPreferenceConfig(context);
        id = config.getString("tid", null);
        if (StringUtils.isEmpty(id)) {
            // 32 hex digits once the dashes are removed; stored so later calls return the same id
            // until the preferences are cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            config.setString("tid", id);
        }
        return id;
    }

    public static int getCurVersionCode(Context context) {
        return AppUtils.getVerCode(context);
    }
}
