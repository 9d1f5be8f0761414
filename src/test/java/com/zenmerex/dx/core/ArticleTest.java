/*
 * Opens articles in A_HtmlBrowserActivity through a first-channel row, a doAction link,
 * gotoActivity or a new intent. It checks what the WebView is given: template HTML filled from the
 * server through loadDataWithBaseURL, or a plain URL through loadUrl. Other tests cover the bottom
 * menu, a left swipe that starts a screen carrying the infoid, closing when extras are missing, a
 * server message and the offline retry panel.
 */
package com.zenmerex.dx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.news.JobTestSupport;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Reading a template article in A_HtmlBrowserActivity. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    static String html(A_HtmlBrowserActivity a) {
        WebView w = Jobs.web(a);
        // The wait's result is ignored; if nothing loads within 20 s, the dereference below fails
        // the test with a NullPointerException.
        AppTestSupport.waitUntil(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null, 20000);
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    static Intent swipeLeft(A_HtmlBrowserActivity a) {
        WebView w = Jobs.web(a);
        // A down at x 600 and an up at x 300, 100 ms later, is a 300-pixel leftward move with a
        // 10-pixel vertical drift; the intent it started is returned, or null if none.
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 500, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 510, 0));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowOpensArticleFilledFromTemplate() {
        A_HtmlBrowserActivity a = Jobs.openRow("1001", A_HtmlBrowserActivity.class);
        String html = html(a);
        // The expected count is what the server holds for infoid 1001 right now, because comments
        // posted by other tests in the same JVM count too.
        long comments = TestServer.server().comments().stream().filter(c -> "1001".equals(c.get("infoid"))).count();
        assertTrue(html.contains("<h2>武汉地铁新线今日开通运营</h2>"));
        assertTrue(html.contains("评论 " + comments + "</p>"));
        assertTrue(html.contains("class=\"content " + BizUtils.getFontSize() + "\""));
        // No placeholder of the <!--${ form may be left unfilled in the page.
        assertFalse(html.contains("<!--${"));
        assertEquals(String.valueOf(comments), ((TextView) a.findViewById(R.id.tv_coments)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_menu).getVisibility());
        assertEquals("1001", swipeLeft(a).getStringExtra("infoid"));
    }

    @Test
    public void model21HidesBarAndComments() {
        Map<String, Object> link = new HashMap<String, Object>();
        link.put("model", 2);
        link.put("id", "6001");
        BizUtils.doAction(Jobs.start(), link);
        A_HtmlBrowserActivity a = AppTestSupport.startNext(A_HtmlBrowserActivity.class);
        // The link sends model 2, but the page is expected to carry data-model 21, and with it no
        // menu bar and no screen started by a swipe.
        assertTrue(html(a).contains("data-model=\"21\""));
        assertEquals(View.GONE, a.findViewById(R.id.rl_menu).getVisibility());
        assertNull(swipeLeft(a));
    }

    @Test
    public void noExtrasSaysUselessLinkAndCloses() {
        // Built with no intent extras, the activity is expected to toast and finish during setup.
        A_HtmlBrowserActivity a = Robolectric.buildActivity(A_HtmlBrowserActivity.class).setup().get();
        assertEquals(a.getString(R.string.html_detail_unuseful_url), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void outsideLinkOfAPlainUrlPageLoadsWithoutTheBridge() {
        A_HtmlBrowserActivity.gotoActivity(Jobs.start(), "关于", TestServer.url() + "/intl/about", "");
        A_HtmlBrowserActivity a = AppTestSupport.startNext(A_HtmlBrowserActivity.class);
        WebView w = Jobs.web(a);
        assertEquals(TestServer.url() + "/intl/about", shadowOf(w).getLastLoadedUrl());
        // The client is called directly, as the WebView would call it for a link. The outside URL
        // must load in the same WebView, and the page gets no zenmerex JavaScript interface and no
        // file access.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://example.org/news");
        assertEquals("http://example.org/news", shadowOf(w).getLastLoadedUrl());
        assertNull(shadowOf(w).getJavascriptInterface("zenmerex"));
        assertFalse(w.getSettings().getAllowFileAccess());
    }

    @Test
    public void reopenedWithAUrlLoadsThatUrl() {
        A_HtmlBrowserActivity a = Jobs.openRow("1001", A_HtmlBrowserActivity.class);
        html(a);
        A_HtmlBrowserActivity.gotoActivity(a, "关于", TestServer.url() + "/intl/about", "");
        // singleTop: the screen on top gets the new intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(TestServer.url() + "/intl/about", shadowOf(Jobs.web(a)).getLastLoadedUrl());
    }

    @Test
    public void serverMessageShows() {
        // Item 999999 is not on the server; its message is expected both in the toast and on the
        // error panel.
        A_HtmlBrowserActivity.gotoActivity(Jobs.start(), "999999", true);
        A_HtmlBrowserActivity a = AppTestSupport.startNext(A_HtmlBrowserActivity.class);
        TextView panel = (TextView) a.findViewById(R.id.tv_neterror);
        assertTrue(AppTestSupport.waitUntil(() -> "内容不存在或已删除".equals(panel.getText().toString()), 20000));
        assertEquals("内容不存在或已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_neterror).getVisibility());
    }

    @Test
    public void failureShowsRetryPanelAndTapRetries() {
        A_MainActivity main = Jobs.start();
        String reload = main.getString(R.string.net_error_reload);
        A_HtmlBrowserActivity a;
        // Offline is switched back in finally, so a failed wait cannot leave later tests without a
        // network.
        JobTestSupport.offline(true);
        try {
            a = Jobs.tapRow(main, "1001", A_HtmlBrowserActivity.class);
            TextView panel = (TextView) a.findViewById(R.id.tv_neterror);
            assertTrue(AppTestSupport.waitUntil(() -> reload.equals(panel.getText().toString()), 20000));
        } finally {
            JobTestSupport.offline(false);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_neterror).getVisibility());
        // Tapping the panel once back online must reload and show the article.
        a.findViewById(R.id.ll_neterror).performClick();
        assertTrue(html(a).contains("武汉地铁新线今日开通运营"));
    }
}
