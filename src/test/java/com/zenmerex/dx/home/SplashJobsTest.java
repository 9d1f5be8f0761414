/*
 * Runs the splash against the test server in five cases: its ad shown and cropped, offline with no
 * cached ad, leaving while the ad request is held back, tapping the ad, and the main screen's
 * double-back exit. splashWithAd builds the splash and runs the main looper until the ad label
 * appears. Later checks read the image loader's memory cache and the "ads" object cached by the
 * splash.
 */
package com.zenmerex.dx.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.af.common.util.CacheObjectUtils;
import com.zenmerex.dx.core.A_WebBrowserActivity;
import com.zenmerex.dx.news.JobTestSupport;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start with the server's ad or offline, the ad's target, exit. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    /**
     * Polls up to 3000 rounds, each idling the main looper and sleeping 10 ms, so about 30 s
     * before the assertion fails.
     */
    private A_SplashActivity splashWithAd() {
        TestServer.server();
        A_SplashActivity splash = Robolectric.buildActivity(A_SplashActivity.class).setup().get();
        View tvAd = splash.findViewById(R.id.tv_ad);
        for (int i = 0; i < 3000 && tvAd.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JobTestSupport.sleep(10);
        }
        assertEquals(View.VISIBLE, tvAd.getVisibility());
        return splash;
    }

    @Test
    public void splashShowsServersAdCroppedThenMain() {
        A_SplashActivity splash = splashWithAd();
        ImageView iv = (ImageView) splash.findViewById(R.id.iv_splash);
        String key = null;
        for (String k : ImageLoader.getInstance().getMemoryCache().keys()) {
            if (k.startsWith(TestServer.url() + "/comm/cropimg?w=") && k.contains("&p=100&url=" + TestServer.url() + "/img/ad.png_")
                    && ImageLoader.getInstance().getMemoryCache().get(k) == ((BitmapDrawable) iv.getDrawable()).getBitmap()) {
                key = k;
            }
        }
        assertNotNull(key);
        assertEquals("9001", ((ResInformation) CacheObjectUtils.readSimpleCacheObject(splash, "ads")).getId());
        assertFalse(splash.isFinishing());
        // The splash stays open after the ad appears and hands over to the main screen within 10
        // s.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.startNext(A_MainActivity.class) != null, 10000));
    }

    @Test
    public void offlineWithoutCachedAdGoesStraightToMain() {
        TestServer.server();
        // Set before the splash is built; with no cached ad the splash finishes at once with
        // nothing drawn.
        JobTestSupport.network(-1);
        A_SplashActivity splash = Robolectric.buildActivity(A_SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable());
        assertNotNull(AppTestSupport.startNext(A_MainActivity.class));
    }

    @Test
    public void leavingBeforeTheAdRequestFailsIsNoCrash() {
        // The ad request gets a 500, and finally resets it with 0 so later tests get normal
        // answers.
        TestServer.server().fail("/news/ad", 500);
        try {
            A_SplashActivity splash;
            // The server answers only once the user has left the splash.
            synchronized (TestServer.server()) {
                // The lock is released only after destroy, so the failure reaches a splash that is
                // already gone.
                ActivityController<A_SplashActivity> c = Robolectric.buildActivity(A_SplashActivity.class).setup();
                splash = c.get();
                splash.onBackPressed();
                c.pause().stop().destroy();
            }
            // The servers_fail toast still appears, and the extra 500 ms lets any late work after
            // it run while the test is alive.
            assertTrue(AppTestSupport.waitUntil(() -> splash.getString(R.string.servers_fail).equals(ShadowToast.getTextOfLatestToast()), 10000));
            AppTestSupport.waitUntil(() -> false, 500);
        } finally {
            TestServer.server().fail("/news/ad", 0);
        }
    }

    @Test
    public void tappingTheAdOpensItsTargetPage() {
        A_SplashActivity splash = splashWithAd();
        // The tap finishes the splash and starts the main screen and then the ad's target page, in
        // that order.
        AppTestSupport.tap(splash.findViewById(R.id.iv_splash));
        assertTrue(splash.isFinishing());
        assertNotNull(AppTestSupport.startNext(A_MainActivity.class));
        A_WebBrowserActivity web = AppTestSupport.startNext(A_WebBrowserActivity.class);
        // The WebView is the first child of ll_webview.
        WebView wv = (WebView) ((ViewGroup) web.findViewById(R.id.ll_webview)).getChildAt(0);
        assertEquals(TestServer.url() + "/intl/article?id=1002", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        TestServer.server();
        JobTestSupport.phone();
        A_MainActivity main = AppTestSupport.startApp(60000);
        // The first back only shows the finish_app toast; the second, right after, finishes the
        // main screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.finish_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
