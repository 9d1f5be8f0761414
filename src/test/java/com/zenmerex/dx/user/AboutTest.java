/*
 * Opens the about screen from the drawer and checks that its WebView was pointed at the test
 * server's about URL. It also checks that this URL really answers 200 with the expected page text.
 * Finally it checks how the error panel follows the WebViewClient callbacks, which the test calls
 * by hand through the shadow because the shadow WebView loads nothing itself.
 */
package com.zenmerex.dx.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenmerex.TestServer;
import com.zenmerex.dx.core.Jobs;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The drawer's about item opens the server's about page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void drawerAboutLoadsServersAboutPage() throws Exception {
        A_AboutActivity a = Jobs.openDrawerItem(R.id.ll_about, A_AboutActivity.class);
        WebView w = Jobs.web(a);
        String url = shadowOf(w).getLastLoadedUrl();
        assertEquals(TestServer.url() + "/intl/about", url);
        assertEquals(a.getString(R.string.about_DX), ((TextView) a.findViewById(R.id.tv_top_bar)).getText().toString());
        // A direct HTTP request checks the server side apart from the WebView. The body is decoded
        // as UTF-8 before the expected text is searched for.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("新闻客户端"));
        }
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        assertEquals(View.GONE, a.findViewById(R.id.ll_neterror).getVisibility());

        // A failed load shows the retry panel; a tap reloads, and a retry that finishes hides it.
        shadowOf(w).getWebViewClient().onReceivedError(w, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        // A finish callback that comes after an error must keep the panel visible, unlike the
        // clean finish above.
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        View panel = a.findViewById(R.id.ll_neterror);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(a.getString(R.string.net_error_reload), ((TextView) a.findViewById(R.id.tv_neterror)).getText().toString());
        // Clicking the panel reloads the same URL, and the next clean finish hides the panel
        // again.
        panel.performClick();
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
