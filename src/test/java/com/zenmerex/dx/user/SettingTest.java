/*
 * Tests the settings screen, which is built directly with Robolectric after the app has started
 * against the test server. It covers the push checkbox and its saved preference, the font-size
 * entry, the update check and its dialog, and clearing the cache. It also covers the cover-ad
 * screen, where a tap opens the ad's target in the web browser.
 */
package com.zenmerex.dx.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.core.A_WebBrowserActivity;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

/** The settings screen and its cover-ad screen, started by the host after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * startApp runs first, then the settings activity is built on its own. setup() takes it
     * through create, start and resume.
     */
    private static A_SettingActivity settings() {
        TestServer.server();
        AppTestSupport.startApp(60000);
        return Robolectric.buildActivity(A_SettingActivity.class).setup().get();
    }

    /** A tap past the app's double-click guard (1 s of wall-clock time). */
    private static void tap(Activity a, int id) {
        AppTestSupport.tap(a.findViewById(id));
    }

    @Test
    public void pushFontSizeAndUpdate() throws Exception {
        A_SettingActivity s = settings();
        CheckBox push = (CheckBox) s.findViewById(R.id.cb_push);
        push.performClick();
        // The checkbox state is read after the click instead of being assumed, so the test holds
        // whichever way push started. The preference default is the opposite value, so a missing
        // key fails the check.
        boolean on = push.isChecked();
        assertEquals(on, MApplication.getApp().getPreferenceConfig().getBoolean("can_push", !on));
        // Push must be stopped exactly when the box is unchecked.
        assertEquals(!on, JPushInterface.stopped);

        tap(s, R.id.ll_set_zihao);
        assertNotNull(AppTestSupport.startNext(A_SettingzihaoActivity.class));

        tap(s, R.id.tv_update);
        assertEquals(s.getString(R.string.updater_version_check), ShadowToast.getTextOfLatestToast());
        // Polls for up to 10 s for a showing dialog whose ignore box is hidden.
        assertTrue(AppTestSupport.waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog(); // the asked-for one has no "ignore" box
            return d != null && d.isShowing() && d.findViewById(R.id.updater_ignore).getVisibility() == View.GONE;
        }, 10000));
        assertEquals("发现新版本 1.0.3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void clearCacheEmptiesTheFoldersButKeepsChannels() throws Exception {
        A_SettingActivity s = settings();
        // An empty file in the offline zip folder, which clearing the cache must delete.
        File offline = new File(MApplication.zipPath, "1001.zip");
        offline.getParentFile().mkdirs();
        assertTrue(offline.createNewFile());
        tap(s, R.id.ll_clearcache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.ensure_delete_cache),
                ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        TextView size = (TextView) s.findViewById(R.id.tv_cachesize);
        // Passes only when the size reads 0 MB, the file is gone and the cached channels are still
        // there.
        assertTrue(AppTestSupport.waitUntil(() -> "0 MB".equals(size.getText().toString()) && !offline.exists()
                && BizUtils.getChannelFromCache() != null, 5000));
    }

    @Test
    public void coverAdShowsTheCachedAdAndOpensItsTarget() throws Exception {
        A_SettingActivity s = settings();
        tap(s, R.id.ll_see_fengmian);
        A_AdShowActivity ad = AppTestSupport.startNext(A_AdShowActivity.class);
        assertNotNull(ad);
        // The ad's label becoming visible shows that the cached ad is on screen.
        assertTrue(AppTestSupport.waitUntil(() -> ad.findViewById(R.id.tv_ad).getVisibility() == View.VISIBLE, 5000));
        tap(ad, R.id.iv_splash);
        // The ad's target must open in the web browser, with the test server's URL for article
        // 1002.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(A_WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestServer.url() + "/intl/article?id=1002", web.getStringExtra("url"));
    }
}
