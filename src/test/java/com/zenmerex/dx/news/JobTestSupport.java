package com.zenmerex.dx.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Phone-like setup for the job tests, network switches, and the user's gestures. */
public final class JobTestSupport {
    /**
     * The ProxySelector saved while offline, and null while online; it doubles as the offline
     * flag, so a second offline(true) cannot overwrite it with the dead proxy.
     */
    private static ProxySelector direct;

    private JobTestSupport() {
    }

    /**
     * As a phone starts: in touch mode, each activity in the orientation its manifest entry asks
     * for (Robolectric starts both unset).
     */
    public static void phone() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // onActivityPreCreated runs before the activity's onCreate, so the orientation is set
        // before the layout is chosen.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity a, Bundle b) {
                try {
                    // Flags 0 are enough to read screenOrientation. NameNotFoundException only
                    // comes for an activity missing from the manifest.
                    a.setRequestedOrientation(a.getPackageManager().getActivityInfo(a.getComponentName(), 0).screenOrientation);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }

            // These seven have no default body in the interface, so each is listed even though it
            // is empty.
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    /** The active network: ConnectivityManager.TYPE_WIFI / TYPE_MOBILE, or -1 for none. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how "no connection" is shown. An available, connected
        // NetworkInfo of the given type, with subtype 0, stands for the rest.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Off: no network, and (the list requests don't look at the network state) every connection
     * fails as it does on a phone without one. On: back to wifi and direct connections.
     */
    public static synchronized void offline(boolean off) {
        // The network state is set on every call; the proxy changes only when switching between
        // online and offline.
        network(off ? -1 : ConnectivityManager.TYPE_WIFI);
        if (off && direct == null) {
            direct = ProxySelector.getDefault();
            final int dead;
            // Binding port 0 gets a free port, and closing the socket leaves nothing listening
            // there, so every connection through the proxy is refused.
            try (ServerSocket s = new ServerSocket(0)) {
                dead = s.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // Every URI, including the local test server, goes through the dead port.
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", dead)));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                }
            });
        } else if (!off && direct != null) {
            ProxySelector.setDefault(direct);
            direct = null;
        }
    }

    /**
     * A tap on channel tab i, and the frame that lays out the page it adds: on a phone the layout
     * barrier holds the page's first messages until then; Robolectric keeps no barrier.
     */
    public static void tapTab(Activity main, int i) {
        ((ViewGroup) main.findViewById(R.id.mRadioGroup_content)).getChildAt(i).performClick();
        // Measures and lays out the decor at its current size, standing in for the frame that a
        // phone would run.
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
    }

    public static F_NewsListFragment list(Activity main, int idx) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        // Throws ClassCastException if page idx is not an F_NewsListFragment.
        return (F_NewsListFragment) ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(idx);
    }

    public static ListView listView(F_NewsListFragment f) {
        // getView() is null until the fragment's view exists, and this then throws.
        return (ListView) f.getView().findViewById(R.id.lv_pulltorefresh);
    }

    /** The row of the item with this id, scrolled onto the screen. */
    public static View row(F_NewsListFragment f, String id) {
        ListView lv = listView(f);
        for (int p = 0; p < lv.getCount(); p++) {
            Object item = lv.getItemAtPosition(p);
            if (item instanceof ResInformation && id.equals(((ResInformation) item).getId())) {
                scrollTo(lv, p);
                // Child index is the adapter position minus the first visible position.
                return lv.getChildAt(p - lv.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /** Scrolls lv until position p shows (0: to the top). */
    public static void scrollTo(ListView lv, int p) {
        // For position 0 the list always re-selects, so the top row ends fully shown. Any other
        // position is moved only when it is off screen, so a visible row keeps its place.
        if (p == 0 || p < lv.getFirstVisiblePosition() || p > lv.getLastVisiblePosition()) {
            lv.setSelection(p);
        }
        if (!AppTestSupport.waitUntil(() -> p == 0 ? lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() == 0
                : p >= lv.getFirstVisiblePosition() && p <= lv.getLastVisiblePosition(), 2000)) {
            throw new AssertionError("position " + p + " not shown");
        }
    }

    /**
     * A finger drag on v from (x0,y0) to (x1,y1), in view coordinates, over 5 moves of 20 ms; then
     * frames for v's own scrolling (computeScroll runs on draw, which Robolectric does not do).
     */
    public static void drag(View v, float x0, float y0, float x1, float y1) {
        // All events share the down time t. The moves land at t+20 … t+100 and the up at t+120.
        // Example: drag(pager, 280, 200, 40, 200) moves x to 232, 184, 136, 88 and 40.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        // 100 computeScroll calls, and then 150 ms of main-looper time for work posted by the
        // gesture.
        for (int i = 0; i < 100; i++) {
            v.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    public static void sleep(long ms) {
        // Turns the interrupt into an unchecked exception, so callers need no throws clause.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tap in the middle of v. */
    public static void tap(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** A tap on the row of the item with this id. */
    public static void tapRow(F_NewsListFragment f, String id) {
        // The row's top is relative to the list, so the tap goes to the list at the row's centre.
        // An unknown id throws NullPointerException here.
        View row = row(f, id);
        tap(listView(f), row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // 50 ms from down to up, well short of a long press. The 200 ms idle lets work queued by
        // the tap run, such as the click that a list posts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
