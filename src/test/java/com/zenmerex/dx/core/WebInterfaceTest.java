/*
 * Calls the methods of the object the article's WebView registers as "zenmerex" straight from
 * Java, as a page's script would. It checks the effects: javascript: URLs loaded back into the
 * WebView, screens started, views shown or hidden, a file written and the video player's state.
 * Most tests first open article 1001 through article(), which fills the page with
 * loadDataWithBaseURL. After that, getLastLoadedUrl reflects only later calls, such as a callback
 * or an error page.
 */
package com.zenmerex.dx.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.common.A_ShowImageActivity;
import com.zenmerex.dx.video.V_DjVideoView;
import com.zenmerex.dxxwapi.domain.news.ResCommand;
import com.zenmerex.dxxwhw.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.vov.vitamio.widget.VideoView;

/** WebInterface (object "zenmerex") called as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class WebInterfaceTest {
    /**
     * Waits at most 20 s for the page body, but the wait's result is not checked here, so a slow
     * load shows up as a later failure.
     */
    static A_HtmlBrowserActivity article() {
        A_HtmlBrowserActivity a = Jobs.openRow("1001", A_HtmlBrowserActivity.class);
        AppTestSupport.waitUntil(() -> shadowOf(Jobs.web(a)).getLastLoadDataWithBaseURL() != null, 20000);
        return a;
    }

    static WebInterface bridge(WebView w) {
        return (WebInterface) shadowOf(w).getJavascriptInterface("zenmerex");
    }

    /**
     * String.valueOf turns a still-null URL into "null", so the wait keeps polling instead of
     * throwing.
     */
    static boolean pageGets(WebView w, String prefix) {
        return AppTestSupport.waitUntil(() -> String.valueOf(shadowOf(w).getLastLoadedUrl()).startsWith(prefix), 20000);
    }

    @Test
    public void loadAnswersThePagesCallbacks() {
        WebView w = Jobs.web(article());
        bridge(w).load("news.getarticle", "{\"id\":\"1002\"}", "mcp.news.done", "mcp.news.fail");
        // For id 1002 the done callback gets the article as an object literal, so the URL starts
        // with the callback name and an opening brace.
        assertTrue(pageGets(w, "javascript:mcp.news.done({"));
        assertTrue(shadowOf(w).getLastLoadedUrl().contains("长江大桥夜景灯光秀上线"));
        bridge(w).load("news.getarticle", "{\"id\":\"999999\"}", "mcp.news.done", "mcp.news.fail");
        // A missing id goes to the fail callback with code 3, a message and the request's
        // parameters echoed back.
        assertTrue(pageGets(w, "javascript:mcp.news.fail(3,\"内容不存在或已删除\",{\"id\":\"999999\"})"));
    }

    @Test
    public void loadRefusesCallbacksThatAreNotNames() {
        WebView w = Jobs.web(article());
        // Each call carries one callback that is more than a dotted name, once as the done
        // callback and once as the fail one.
        bridge(w).load("news.getarticle", "{\"id\":\"1002\"}", "alert(1);x", "f");
        bridge(w).load("news.getarticle", "{\"id\":\"999999\"}", "d", "f()//");
        // Nothing may be loaded for 2 s; since article() used loadDataWithBaseURL, any javascript:
        // call would make getLastLoadedUrl non-null.
        assertFalse(AppTestSupport.waitUntil(() -> shadowOf(w).getLastLoadedUrl() != null, 2000));
    }

    @Test
    public void showAndBatchOpenScreens() {
        WebInterface bridge = bridge(Jobs.web(article()));
        ResCommand show = new Gson().fromJson("{\"name\":\"openview\",\"paras\":{\"model\":\"3\",\"id\":\"1003\"}}", ResCommand.class);
        bridge.show(show);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(A_ShowImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("id"));
        String cmds = "[{\"name\":\"openview\",\"paras\":{\"model\":\"2\",\"id\":\"1007\"}}]";
        // batch takes the commands as Base64 of UTF-8 JSON; NO_WRAP keeps the encoded text on one
        // line.
        bridge.batch(Base64.encodeToString(cmds.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), 1);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(A_HtmlBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1007", next.getStringExtra("id"));
        // A plain URL in place of encoded commands opens A_WebBrowserActivity with the URL
        // unchanged.
        bridge.batch("http://x/?a=1", 1);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(A_WebBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://x/?a=1", next.getStringExtra("url"));
    }

    @Test
    public void linkWhoseCommandsAreNotJsonOpensAsAPage() {
        WebView w = Jobs.web(article());
        // The "~" parameter carries Base64 of text that is not JSON, so the link cannot be read as
        // commands and the whole link opens as a page.
        String link = "http://example.org/a?~=" + Base64.encodeToString("不是命令".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(A_WebBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
    }

    @Test
    public void bottomMenuHidesAndBackClosesImagePlayer() {
        A_HtmlBrowserActivity a = article();
        WebView w = Jobs.web(a);
        // "0" hides the bottom menu, and the named callback is called with no arguments.
        bridge(w).showBottomMenu("0", "mcp.news.detail.menuHidden");
        assertEquals(View.GONE, a.findViewById(R.id.bottom_menu).getVisibility());
        assertEquals("javascript:mcp.news.detail.menuHidden()", shadowOf(w).getLastLoadedUrl());
        // Back first asks the page to close its image player and brings the menu back, without
        // finishing the screen.
        a.onBackPressed();
        assertEquals("javascript:mcp.news.detail.closeImgPlayer()", shadowOf(w).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_menu).getVisibility());
        assertFalse(a.isFinishing());
        bridge(w).showBottomMenu("1", "");
    }

    @Test
    public void saveImageStoresItInDcim() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebInterface bridge = bridge(Jobs.web(article()));
        File dcim = new File(MApplication.DCIM_Path);
        // Counted before the save, so the check below finds exactly one new file whether the
        // folder was empty, full or absent.
        int before = dcim.exists() ? dcim.list().length : 0;
        AppTestSupport.pastDoubleClick();
        bridge.saveImage(TestServer.url() + "/img/photo1.png");
        String ok = RuntimeEnvironment.getApplication().getString(R.string.show_image_save_success);
        assertTrue(AppTestSupport.waitUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(before + 1, dcim.list().length);
        // The newest file is taken as the saved one; >= lets a later-listed file win a tie in
        // modification time.
        File saved = dcim.listFiles()[0];
        for (File f : dcim.listFiles()) {
            saved = f.lastModified() >= saved.lastModified() ? f : saved;
        }
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/photo1.png")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void videoCallsDriveThePlayer() {
        A_HtmlBrowserActivity a = article();
        WebInterface bridge = bridge(Jobs.web(a));
        V_DjVideoView player = (V_DjVideoView) a.findViewById(R.id.webVideoView);
        VideoView video = Screens.find(player, VideoView.class, null);
        bridge.openVideoPlayer(TestServer.url() + "/media/run.mp4", "0", "1", "0");
        // Playback starts asynchronously, hence the wait of up to 5 s, while pausing and closing
        // are checked right after their calls.
        assertTrue(AppTestSupport.waitUntil(() -> video.getCurrentState() == VideoView.STATE_PLAYING, 5000));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        bridge.videoPause();
        assertEquals(VideoView.STATE_PAUSED, video.getCurrentState());
        bridge.closeVideoPlayer();
        assertEquals(VideoView.STATE_IDLE, video.getCurrentState());
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void reloadLoadsThePageAgain() {
        A_WebBrowserActivity a = Jobs.openRow("1002", A_WebBrowserActivity.class);
        WebView w = Jobs.web(a);
        String url = TestServer.url() + "/intl/article?id=1002";
        assertTrue(pageGets(w, url));
        // Puts the page into its error state first, so reload must bring back the article URL
        // rather than the error page.
        shadowOf(w).getWebViewClient().onReceivedError(w, WebViewClient.ERROR_HOST_LOOKUP, "", url);
        bridge(w).reload();
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
    }
}
