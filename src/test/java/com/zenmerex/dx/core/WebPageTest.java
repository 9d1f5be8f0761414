package com.zenmerex.dx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: web pages in A_WebBrowserActivity, by the article's id or by url. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    static boolean loads(WebView w, String url) {
        return AppTestSupport.waitUntil(() -> url.equals(shadowOf(w).getLastLoadedUrl()), 20000);
    }

    @Test
    public void model1RowLoadsTheArticlesUrl() {
        A_WebBrowserActivity a = Jobs.openRow("1002", A_WebBrowserActivity.class);
        assertTrue(loads(Jobs.web(a), TestServer.url() + "/intl/article?id=1002"));
        assertEquals(View.GONE, a.findViewById(R.id.rl_menu).getVisibility());
    }

    @Test
    public void unknownModelRowLoadsTheModelErrorUrl() {
        A_WebBrowserActivity a = Jobs.openRow("1009", A_WebBrowserActivity.class);
        assertTrue(loads(Jobs.web(a), TestServer.url() + "/intl/modelerror?model=30"));
    }

    @Test
    public void loadErrorShowsErrorPage() {
        A_WebBrowserActivity a = Jobs.openRow("1002", A_WebBrowserActivity.class);
        WebView w = Jobs.web(a);
        String url = TestServer.url() + "/intl/article?id=1002";
        assertTrue(loads(w, url));
        shadowOf(w).getWebViewClient().onReceivedError(w, WebViewClient.ERROR_HOST_LOOKUP, "", url);
        assertEquals("file:///android_asset/weberror.html", shadowOf(w).getLastLoadedUrl());
    }
}
