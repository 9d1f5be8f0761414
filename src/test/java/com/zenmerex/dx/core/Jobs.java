package com.zenmerex.dx.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.news.JobTestSupport;
import com.zenmerex.dxxwhw.R;

import java.time.Duration;

/** Opens screens as a user does: from the start, then a row of the first channel or a drawer item. */
public final class Jobs {
    private Jobs() {
    }

    public static A_MainActivity start() {
        // The server starts, and APIClient points at it, before the app makes its first request.
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        // The banner's answer scrolls the list 150 ms after it shows (searchView), so rows are
        // tapped once that scroll has run.
        View banner = JobTestSupport.list(main, 0).getBanner();
        // The banner has its answer once tv_descr holds text.
        AppTestSupport.waitUntil(() -> banner.findViewById(R.id.tv_descr) != null
                && ((TextView) banner.findViewById(R.id.tv_descr)).length() > 0, 20000);
        // 200 ms goes 50 ms past the 150 ms delay of the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    /** Starts the app, taps the row of item id in the first channel and returns the screen it opens. */
    public static <T extends Activity> T openRow(String id, Class<T> cls) {
        return tapRow(start(), id, cls);
    }

    /** Taps the row of item id in the first channel of main; returns the screen it opens. */
    public static <T extends Activity> T tapRow(A_MainActivity main, String id, Class<T> cls) {
        // tapRow clicks directly, so the double-click guard has to be cleared here.
        AppTestSupport.pastDoubleClick();
        JobTestSupport.tapRow(JobTestSupport.list(main, 0), id);
        return AppTestSupport.startNext(cls);
    }

    /** Starts the app and taps the drawer item viewId; returns the screen it opens. */
    public static <T extends Activity> T openDrawerItem(int viewId, Class<T> cls) {
        // tap clears the double-click guard itself.
        AppTestSupport.tap(start().findViewById(viewId));
        return AppTestSupport.startNext(cls);
    }

    /** The first WebView of the screen. */
    public static WebView web(Activity a) {
        // Searches the whole window from the decor view and returns the first WebView found.
        return Screens.find(a.getWindow().getDecorView(), WebView.class, null);
    }
}
