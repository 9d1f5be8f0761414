/*
 * Drives third-party sign-in, account binding, platform logout and the user-icon picker from the
 * main screen, and checks the results through toasts, the server's user list and
 * APIClient.getDc(). Before each sign-in or bind, the test queues the platform's auth bundle and
 * profile map with answer, then calls a ThirdLoginUtil method. loginByQQ wraps this and waits for
 * the success toast. setUp waits for the news list and banner to settle and clears toasts, and
 * logout after each test drops the session so no signed-in user carries over. The icon tests
 * answer, in order, the for-result requests the dialog starts: camera or gallery first, then crop.
 */
package com.zenmerex.dx.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.news.JobTestSupport;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwhw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import server.NewsServer;

/** Third-party login, bind and logout (ThirdLoginUtil) and the user icon (F_SelectPictureDialogFragment), from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    /**
     * Shared server whose users() list is where a sign-in shows up, found by uname in user().
     */
    private NewsServer server;
    private A_MainActivity main;
    private ThirdLoginUtil util;

    @Before
    public void setUp() {
        server = TestServer.server();
        MApplication.setIsUpdate(true);
        // setup() takes the activity through create, start and resume to visible, so the screen
        // starts its own news requests here.
        main = Robolectric.buildActivity(A_MainActivity.class).setup().get();
        // Signing in once the screen shows its news: the answers to its own requests (sent with no session) are in
        assertTrue(AppTestSupport.waitUntil(() -> !AppTestSupport.newsTitles(main, 0).isEmpty()
                && !JobTestSupport.list(main, 0).getPtrFrameLayout().isRefreshing()
                && JobTestSupport.list(main, 0).getBanner().findViewById(R.id.tv_descr) != null
                && ((TextView) JobTestSupport.list(main, 0).getBanner().findViewById(R.id.tv_descr)).length() > 0, 20000));
        util = new ThirdLoginUtil(main);
        util.setLoginPlatform();
        // Drops toasts from loading, so toast() and shownToastCount() see only those a test
        // causes.
        ShadowToast.reset();
    }

    @After
    public void logout() {
        // Runs after every test, including ones that never signed in, so the next test starts with
        // no session.
        MApplication.getApp().Logout();
    }

    /** Hands the stand-in the platform's answers to the next sign-in. */
    private static void answer(SHARE_MEDIA platform, String uid, String name) {
        Bundle auth = new Bundle();
        auth.putString("uid", uid);
        UMSocialService.answerNextAuth(platform, auth);
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("screen_name", name);
        info.put("profile_image_url", "http://q.example/" + uid + ".png");
        UMSocialService.answerNextPlatformInfo(platform, info);
    }

    private static void toast(String text) {
        // Polls until the latest toast equals text, with text as the failure message; the reset
        // afterwards means a repeated message must be shown again to match.
        assertTrue(text, AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000));
        ShadowToast.reset();
    }

    private Map<String, Object> user(String name) {
        // Names are made unique with System.nanoTime(), so the first match is the user just
        // created; null when absent, which makes callers' get() throw.
        for (Map<String, Object> u : server.users()) if (name.equals(u.get("uname"))) return u;
        return null;
    }

    private void loginByQQ(String name) {
        // A fresh uid per call, so each call is a new QQ account to the server.
        answer(SHARE_MEDIA.QQ, "qq" + System.nanoTime(), name);
        util.LoginByQQ();
        toast("登录成功");
    }

    @Test
    public void qqLoginSignsInOnTheServer() {
        String name = "QQ用户" + System.nanoTime();
        loginByQQ(name);
        // Expects platform as a Long 2 for QQ; an int 2 would not be equal to a boxed Long.
        assertEquals(2L, user(name).get("platform"));
        // A non-empty getDc() shows that a session value was stored.
        assertFalse(APIClient.getDc().isEmpty());
    }

    @Test
    public void platformInfoWithAnEmptyFieldStillSignsIn() {
        String uid = "qq" + System.nanoTime();
        answer(SHARE_MEDIA.QQ, uid, "无性别");
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("screen_name", "无性别");
        info.put("profile_image_url", "http://q.example/" + uid + ".png");
        // A gender key present with a null value; the sign-in must still end in the success toast.
        info.put("gender", null);
        UMSocialService.answerNextPlatformInfo(SHARE_MEDIA.QQ, info);
        util.LoginByQQ();
        toast("登录成功");
    }

    @Test
    public void failedLoginRequestClosesTheWaitDialog() {
        answer(SHARE_MEDIA.QQ, "qq" + System.nanoTime(), "断网");
        // Switched back in finally, so a failing assertion does not leave later tests offline.
        JobTestSupport.offline(true);
        try {
            util.LoginByQQ();
            toast(main.getString(R.string.net_fail));
        } finally {
            JobTestSupport.offline(false);
        }
        // The wait dialog is the latest one created; it must be a ProgressDialog and no longer
        // showing after the failure toast.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        assertFalse(wait.isShowing());
    }

    @Test
    public void loginTheServerRefusesShowsItsMessage() {
        // Sets a failure on openid_login for this sign-in; the finally resets it with 0 so later
        // tests log in normally.
        server.fail("/user/openid_login", 1);
        try {
            answer(SHARE_MEDIA.QQ, "qq" + System.nanoTime(), "停用者");
            util.LoginByQQ();
            toast("服务器忙");
        } finally {
            server.fail("/user/openid_login", 0);
        }
        // The always-false condition just lets the 300 limit pass; no further toast may appear
        // after toast() reset them.
        AppTestSupport.waitUntil(() -> false, 300);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unansweredSignInIsAnAuthError() {
        // No answer is queued for Sina, so the test expects the auth-error toast and an unchanged
        // user count.
        int users = server.users().size();
        util.LoginBySina();
        toast("授权错误");
        assertEquals(users, server.users().size());
    }

    @Test
    public void weixinIsRefusedWhenNotInstalled() {
        util.LoginByWeiXin();
        // Checked at once, without waiting, so the refusal toast must be shown synchronously; the
        // bind attempt adds a second toast.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        util.bindByWeiXin();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void bindingSinaKeepsItForTheSameUser() {
        loginByQQ("绑定者" + System.nanoTime());
        String sinaUid = "sina" + System.nanoTime();
        answer(SHARE_MEDIA.SINA, sinaUid, "微博名");
        util.bindBySina();
        toast("绑定成功");
        // Counted after binding, so the later Sina sign-in with the same uid must reuse the bound
        // user and not add one.
        int users = server.users().size();
        answer(SHARE_MEDIA.SINA, sinaUid, "微博名");
        util.LoginBySina();
        toast("登录成功");
        assertEquals(users, server.users().size());
    }

    @Test
    public void bindingWhenLoggedOutShowsTheServersRefusal() {
        // Makes sure no session exists before the bind.
        MApplication.getApp().Logout();
        answer(SHARE_MEDIA.QQ, "qq" + System.nanoTime(), "未登录");
        util.bindByQQ();
        toast("请先登录");
    }

    @Test
    public void logoutRemovesTheAuthorisationAndTheSession() {
        loginByQQ("登出者" + System.nanoTime());
        // One-element array so the lambda can store the result; the checks right after the call
        // require the callback and toast to happen before LogoutByQQ returns.
        final Boolean[] result = new Boolean[1];
        util.LogoutByQQ(ok -> {
            result[0] = ok;
            if (ok) MApplication.getApp().Logout();
        });
        assertEquals("解除qq授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(result[0]);
        // After the callback's Logout, getDc() is the empty string.
        assertEquals("", APIClient.getDc());
    }

    @Test
    public void logoutOfAPlatformNotSignedInFails() {
        final Boolean[] result = new Boolean[1];
        // As with QQ, the toast and the result are checked synchronously after the call.
        util.LogoutByWeiXin(ok -> result[0] = ok);
        assertEquals("解除weixin授权失败[-101]", ShadowToast.getTextOfLatestToast());
        assertFalse(result[0]);
    }

    // ---- user icon ----

    private F_SelectPictureDialogFragment showIconDialog(final String[] picked) {
        F_SelectPictureDialogFragment.showDialog(main.getSupportFragmentManager(),
                (DialogFragment d, String fileuri) -> picked[0] = fileuri);
        // Idles the main looper so the pending fragment transaction runs and findFragmentByTag can
        // find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (F_SelectPictureDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(F_SelectPictureDialogFragment.class.getSimpleName());
    }

    /** Answers the request the app started with resultCode and data, as the host does. */
    private IntentForResult answerNext(Intent data) {
        // getNext removes the request from the started list, so each call answers the next request
        // in order, always with RESULT_OK.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, data);
        return request;
    }

    private IntentForResult crop() {
        // The crop step's answer carries a 200x200 bitmap in the data extra.
        return answerNext(new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    /** The file the media store keeps for the entry uri. */
    private String mediaFile(Uri uri) {
        try (Cursor c = main.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void cameraPhotoIsCroppedAndUploadedAsTheIcon() throws Exception {
        String name = "头像" + System.nanoTime();
        loginByQQ(name);
        String[] picked = new String[1];
        showIconDialog(picked).getDialog().findViewById(R.id.btn_camera).performClick();
        // peek leaves the camera request queued, so answerNext below still answers it.
        IntentForResult camera = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The file behind the EXTRA_OUTPUT media entry; the crop request must point at this same
        // file.
        String shot = mediaFile((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // An empty result intent: the photo is expected in the output file, not in the data.
        answerNext(new Intent());
        assertEquals(Uri.fromFile(new File(shot)), crop().intent.getData());
        // Waiting on picked covers the asynchronous step after the crop; then the user's uphoto
        // must lie under /upload/ on the test server.
        assertTrue(AppTestSupport.waitUntil(() -> picked[0] != null, 20000));
        String icon = (String) user(name).get("uphoto");
        assertTrue(icon, icon.startsWith(TestServer.url() + "/upload/"));
        try (InputStream in = new URL(icon).openStream()) {
            // The uploaded bytes must equal those of the local file the dialog reported.
            assertArrayEquals(Files.readAllBytes(new File(Uri.parse(picked[0]).getPath()).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void galleryDocumentIsCroppedFromItsFile() throws Exception {
        Uri media = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        String file = mediaFile(media);
        String[] picked = new String[1];
        showIconDialog(picked).getDialog().findViewById(R.id.btn_picture).performClick();
        // A documents-provider uri image%3A<id>, i.e. "image:<id>" encoded, e.g. id 5 gives
        // .../document/image%3A5; the crop must still open the media entry's file path.
        answerNext(new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A"
                + ContentUris.parseId(media))));
        assertEquals(Uri.fromFile(new File(file)), shadowOf(main).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void galleryPictureWhenLoggedOutIsRefusedByTheServer() throws Exception {
        MApplication.getApp().Logout();
        File picture = new File(main.getCacheDir(), "album.jpg");
        Files.write(picture.toPath(), new byte[] {4, 5, 6});
        String[] picked = new String[1];
        F_SelectPictureDialogFragment dialog = showIconDialog(picked);
        dialog.getDialog().findViewById(R.id.btn_picture).performClick();
        // The gallery request must be ACTION_PICK; it is answered with a file uri to a three-byte
        // picture.
        assertEquals(Intent.ACTION_PICK, answerNext(new Intent().setData(Uri.fromFile(picture))).intent.getAction());
        crop();
        // After the crop the server refuses the logged-out upload: the listener is never called
        // and the dialog is removed.
        toast("请先登录");
        assertNull(picked[0]);
        assertFalse(dialog.isAdded());
    }
}
