// Stand-in for Umeng social SDK's UMSocialService: share list and sign-in without any network.
// Share: openShare lists the configured platforms; the app's custom platforms run their click
// listener, a social platform reports a failed post unless a test answered it. Sign-in reports an
// error unless a test handed over the platform's answer; only a platform signed in that way can be
// signed out. Config and post listeners are shared by
// all services, as the app registers on one descriptor and unregisters on another.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UMSocialService {
    /** Status reported when a platform cannot be reached, which is always the case here. */
    public static final int ST_CODE_FAILED = -101;

    private static final SocializeConfig config = new SocializeConfig();
    private static final List<SnsPostListener> postListeners = new ArrayList<SnsPostListener>();
    private static Integer shareAnswer;
    private static final Map<SHARE_MEDIA, Bundle> authAnswers = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Map<String, Object>> infoAnswers =
            new EnumMap<SHARE_MEDIA, Map<String, Object>>(SHARE_MEDIA.class);
    private static final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private final SocializeEntity entity = new SocializeEntity();
    private UMediaObject shareMedia;

    /** Test hook: the next social platform picked in the share list reports stCode (200, 40000, ...). */
    public static void answerNextShare(int stCode) {
        shareAnswer = stCode;
    }

    /** Test hook: the next doOauthVerify for platform completes with value instead of an error. */
    public static void answerNextAuth(SHARE_MEDIA platform, Bundle value) {
        authAnswers.put(platform, value);
    }

    /** Test hook: the next getPlatformInfo for platform reports 200 with info instead of a failure. */
    public static void answerNextPlatformInfo(SHARE_MEDIA platform, Map<String, Object> info) {
        infoAnswers.put(platform, info);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void registerListener(SnsPostListener listener) {
        if (!postListeners.contains(listener)) postListeners.add(listener);
    }

    public void unregisterListener(SnsPostListener listener) {
        postListeners.remove(listener);
    }

    /** Shows the share list as a plain dialog of platform names. */
    public void openShare(final Activity activity, boolean forceLogin) {
        final List<Object> entries = config.entries();
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            Object e = entries.get(i);
            labels[i] = e instanceof CustomPlatform ? ((CustomPlatform) e).mShowWord : e.toString();
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Object e = entries.get(which);
                if (e instanceof CustomPlatform) {
                    CustomPlatform platform = (CustomPlatform) e;
                    if (platform.mClickListener != null)
                        platform.mClickListener.onClick(activity, entity, reporter);
                } else {
                    Integer answer = shareAnswer;
                    shareAnswer = null;
                    reporter.onStart();
                    reporter.onComplete((SHARE_MEDIA) e, answer != null ? answer : ST_CODE_FAILED, entity);
                }
            }
        }).show();
    }

    private final SnsPostListener reporter = new SnsPostListener() {
        @Override
        public void onStart() {
            for (SnsPostListener l : new ArrayList<SnsPostListener>(postListeners)) l.onStart();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity e) {
            for (SnsPostListener l : new ArrayList<SnsPostListener>(postListeners)) l.onComplete(platform, stCode, e);
        }
    };

    /**
     * Unlike the SDK, which opens the platform's sign-in and reports later, this calls the
     * listener before returning and never calls onCancel.
     */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Bundle value = authAnswers.remove(platform);
        if (value != null) {
            authorized.add(platform);
            listener.onComplete(value, platform);
        }
        else listener.onError(new SocializeException(platform + " sign-in cannot be reached"), platform);
    }

    /**
     * The SDK fetches the signed-in account's profile; here, only a test answer gives 200.
     */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
        listener.onStart();
        Map<String, Object> info = infoAnswers.remove(platform);
        listener.onComplete(info != null ? 200 : ST_CODE_FAILED, info);
    }

    public void initEntity(Context context, SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(200, entity);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(authorized.remove(platform) ? 200 : ST_CODE_FAILED, entity);
    }
}
