/*
 * Opens rows that lead to A_WebBrowserActivity and checks which URL its WebView loads. The cases
 * are the article's own URL, a model-error URL, the asset error page after a load error, an
 * outside link, and a new URL sent by a second openview. Every check compares the whole last
 * loaded URL.
 */
package com.zenmerex.dx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dxxwapi.domain.news.ResCommand;
import com.zenmerex.dxxwhw.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web pages in A_WebBrowserActivity, by the article's id or by url. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Unlike a prefix check, equals must match the whole URL; a null last URL just fails and keeps
     * the wait polling for up to 20 s.
     */
    static boolean loads(WebView w, String url) {
        return AppTestSupport.waitUntil(() -> url.equals(shadowOf(w).getLastLoadedUrl()), 20000);
    }

    @Test
    public void model1RowLoadsTheArticlesUrl() {
        A_WebBrowserActivity a = Jobs.openRow("1002", A_WebBrowserActivity.class);
        assertTrue(loads(Jobs.web(a), TestServer.url() + "/intl/article?id=1002"));
        // The article loaded by id shows no rl_menu bar.
        assertEquals(View.GONE, a.findViewById(R.id.rl_menu).getVisibility());
    }

    @Test
    public void unknownModelRowLoadsTheModelErrorUrl() {
        A_WebBrowserActivity a = Jobs.openRow("1009", A_WebBrowserActivity.class);
        // Row 1009 is expected to load the modelerror URL with its model, 30, as the parameter.
        assertTrue(loads(Jobs.web(a), TestServer.url() + "/intl/modelerror?model=30"));
    }

    @Test
    public void loadErrorShowsErrorPage() {
        A_WebBrowserActivity a = Jobs.openRow("1002", A_WebBrowserActivity.class);
        WebView w = Jobs.web(a);
        String url = TestServer.url() + "/intl/article?id=1002";
        assertTrue(loads(w, url));
        // A host-lookup error on the current URL swaps in the error page bundled in the app's
        // assets.
        shadowOf(w).getWebViewClient().onReceivedError(w, WebViewClient.ERROR_HOST_LOOKUP, "", url);
        assertEquals("file:///android_asset/weberror.html", shadowOf(w).getLastLoadedUrl());
    }

    @Test
    public void outsideLinkLoadsWithoutTheBridge() {
        A_WebBrowserActivity a = Jobs.openRow("1002", A_WebBrowserActivity.class);
        WebView w = Jobs.web(a);
        assertTrue(loads(w, TestServer.url() + "/intl/article?id=1002"));
        assertNotNull(shadowOf(w).getJavascriptInterface("zenmerex"));
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://example.org/news");
        assertEquals("http://example.org/news", shadowOf(w).getLastLoadedUrl());
        // After a link away from the app's server, the "zenmerex" bridge is gone and file access
        // is off, so the outside page gets neither.
        assertNull(shadowOf(w).getJavascriptInterface("zenmerex"));
        assertFalse(w.getSettings().getAllowFileAccess());
    }

    @Test
    public void pageOpeningThisScreenAgainLoadsTheNewUrl() {
        A_WebBrowserActivity a = Jobs.openRow("1002", A_WebBrowserActivity.class);
        WebView w = Jobs.web(a);
        assertTrue(loads(w, TestServer.url() + "/intl/article?id=1002"));
        String about = TestServer.url() + "/intl/about";
        // openview with model 1 and a targeturl asks for this same screen class again.
        WebInterfaceTest.bridge(w).show(new Gson().fromJson(
                "{\"name\":\"openview\",\"paras\":{\"model\":\"1\",\"targeturl\":\"" + about + "\"}}", ResCommand.class));
        // singleTop: the screen on top gets the new intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The same WebView must now show the new URL, so the open screen took the new intent.
        assertTrue(loads(w, about));
    }
}
