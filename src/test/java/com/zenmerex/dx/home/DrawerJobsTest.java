/*
 * Works the drawer's update check, cache clearing and push switch on the main screen against the
 * test server, which offers version 1.0.3. Update dialogs are told apart from other dialogs by
 * their title. The dialog opened by tapping tv_update is told from the one shown at start by its
 * hidden updater_ignore box. One test swaps the static version the client sends and restores it in
 * finally, so later tests are not affected.
 */
package com.zenmerex.dx.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.af.sdk.api.APIClientBase;
import com.zenmerex.dx.common.FavCacheHashList;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.domain.user.Favorited;
import com.zenmerex.dxxwhw.R;
import com.zenmerex.libupdater.download.DownloadManager;
import com.zenmerex.libupdater.download.bean.DownloadBean;
import com.zenmerex.libupdater.download.bean.DownloadStatus;
import com.zenmerex.libupdater.download.db.DownloadDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The drawer's update check, cache clearing and push switch. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
    /**
     * Title of the update dialog for the server's version 1.0.3; a dialog with any other title is
     * not counted.
     */
    private static final String TITLE = "发现新版本 1.0.3";

    /** The shown update dialogs, oldest first. */
    private static List<Dialog> updateDialogs() {
        List<Dialog> l = new ArrayList<Dialog>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf keeps a dialog with no title from throwing; it compares as "null" and
            // is skipped.
            if (d instanceof AlertDialog && TITLE.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                l.add(d);
            }
        }
        return l;
    }

    /** The update dialog the user asked for from tv_update (it has no "ignore" box). */
    private static AlertDialog askedDialog(A_MainActivity main) {
        AppTestSupport.tap(main.findViewById(R.id.tv_update));
        assertEquals(main.getString(R.string.updater_version_check), ShadowToast.getTextOfLatestToast());
        // A one-element array lets the lambda hand the found dialog out, since a lambda cannot
        // assign a local.
        final AlertDialog[] d = new AlertDialog[1];
        assertTrue(AppTestSupport.waitUntil(() -> {
            for (Dialog x : updateDialogs()) {
                // The scan does not stop at a match, so with several the last showing one in the
                // list is kept.
                if (x.isShowing() && x.findViewById(R.id.updater_ignore).getVisibility() == View.GONE) d[0] = (AlertDialog) x;
            }
            return d[0] != null;
        }, 10000));
        return d[0];
    }

    @Test
    public void updateOkDownloadsTheNewVersionAndOpensTheInstaller() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        AlertDialog dialog = askedDialog(main);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String url = TestServer.url() + "/app/dxxwhw-1.0.3.apk";
        // The test waits up to 30 s for the dialog to close before it looks for the installer
        // intent.
        assertTrue(AppTestSupport.waitUntil(() -> !dialog.isShowing(), 30000));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File apk = DownloadManager.getInstance().getFile(url);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The full size, 5 × 1024 × 1024 = 5242880 bytes, so a partial download fails here.
        assertEquals(5242880, apk.length());
        DownloadBean row = DownloadDBManager.getDb().query(url);
        assertEquals(DownloadStatus.DOWNLOAD_STATUS_COMPLETED, row.downloadStatus);
        assertEquals("1.0.3", row.versionname);
    }

    @Test
    public void ignoredVersionIsSkippedAtStartButShownWhenAsked() {
        TestServer.server();
        AppTestSupport.startApp(60000);
        // The first start checks on its own and shows a dialog with the ignore box.
        assertTrue(AppTestSupport.waitUntil(() -> !updateDialogs().isEmpty(), 10000));
        AlertDialog atStart = (AlertDialog) updateDialogs().get(0);
        ((CheckBox) atStart.findViewById(R.id.updater_ignore)).setChecked(true);
        atStart.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        A_MainActivity main = AppTestSupport.startApp(60000);
        askedDialog(main);
        // An always-false wait gives the second start's check 1 s to show a dialog; two in all
        // means only the first start's and the asked one.
        AppTestSupport.waitUntil(() -> false, 1000);
        assertEquals(2, updateDialogs().size());
    }

    /** The installed app as the server's newest build (code 13): what each request carries as v. */
    private static class Installed extends APIClientBase {
        /**
         * Swaps the static VERSION inherited from APIClientBase and returns the value it replaced,
         * so the caller can put it back.
         */
        static String version(String v) {
            String old = VERSION;
            VERSION = v;
            return old;
        }
    }

    @Test
    public void noNewerVersionSaysSo() {
        TestServer.server();
        // With "13" as its version the client counts as the newest build, so the server has
        // nothing newer to offer.
        String old = Installed.version("13");
        try {
            A_MainActivity main = AppTestSupport.startApp(60000);
            AppTestSupport.tap(main.findViewById(R.id.tv_update));
            String none = main.getString(R.string.updater_no_update);
            assertTrue(AppTestSupport.waitUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertTrue(updateDialogs().isEmpty());
            // The start's own check says nothing: the toasts are the tap's "checking" and its answer.
            AppTestSupport.waitUntil(() -> false, 1000);
            assertEquals(2, ShadowToast.shownToastCount());
        } finally {
            Installed.version(old);
        }
    }

    @Test
    public void clearCacheEmptiesTheFoldersButKeepsChannelsAndFavourites() throws Exception {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        Favorited fav = new Favorited();
        fav.setInfoid(1001L);
        // A favourite for article 1001 is saved first, to show that clearing the cache keeps it.
        FavCacheHashList favs = FavCacheHashList.read(main);
        favs.put(fav);
        favs.save(main);
        File junk = new File(main.getCacheDir(), "junk");
        File offline = new File(MApplication.zipPath, "1001.zip");
        offline.getParentFile().mkdirs();
        // Both files must exist before the clear, or their absence afterwards would prove nothing.
        assertTrue(junk.createNewFile() && offline.createNewFile());

        AppTestSupport.tap(main.findViewById(R.id.ll_clearcache));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ensure_delete_cache),
                ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // The label reads 0MB right after the tap, while the files may be deleted later, hence the
        // wait below.
        assertEquals("0MB", ((TextView) main.findViewById(R.id.tv_cachesize)).getText().toString());
        assertTrue(AppTestSupport.waitUntil(() -> !junk.exists() && !offline.exists()
                && BizUtils.getChannelFromCache() != null && FavCacheHashList.read(main).containsKey("1001"), 5000));
    }

    @Test
    public void pushSwitchSavesTheChoiceAndStopsOrResumesPush() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        CheckBox push = (CheckBox) main.findViewById(R.id.cb_push);
        // Two clicks run the switch through both states, whatever the starting one.
        for (int i = 0; i < 2; i++) {
            push.performClick();
            boolean on = push.isChecked();
            // The default is !on, so a missing can_push key fails the check in either round.
            assertEquals(on, MApplication.getApp().getPreferenceConfig().getBoolean("can_push", !on));
            assertEquals(!on, JPushInterface.stopped);
        }
    }
}
