package com.zenmerex.dx.core;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.news.F_NewsListFragment;
import com.zenmerex.dx.news.NewsFragmentPagerAdapter;
import com.zenmerex.dxxwhw.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/** Opens screens as a user does: from the start, then a row of the first channel or a drawer item. */
public final class Jobs {
    private Jobs() {
    }

    public static A_MainActivity start() {
        TestServer.server();
        return AppTestSupport.startApp(60000);
    }

    /** Starts the app, taps the row of item id in the first channel and returns the screen it opens. */
    public static <T extends Activity> T openRow(String id, Class<T> cls) {
        return tapRow(start(), id, cls);
    }

    /** Taps the row of item id in the first channel of main; returns the screen it opens. */
    public static <T extends Activity> T tapRow(A_MainActivity main, String id, Class<T> cls) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        F_NewsListFragment f = (F_NewsListFragment) ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ListView list = f.getListView();
        int idx = 0;
        while (!f.getListItems().get(idx).getId().equals(id)) {
            idx++;
        }
        AppTestSupport.pastDoubleClick();
        list.performItemClick(null, idx + list.getHeaderViewsCount(), 0);
        return AppTestSupport.startNext(cls);
    }

    /** Starts the app and taps the drawer item viewId; returns the screen it opens. */
    public static <T extends Activity> T openDrawerItem(int viewId, Class<T> cls) {
        A_MainActivity main = start();
        AppTestSupport.pastDoubleClick();
        main.findViewById(viewId).performClick();
        return AppTestSupport.startNext(cls);
    }

    /** The first WebView of the screen. */
    public static WebView web(Activity a) {
        return find(a.getWindow().getDecorView(), WebView.class);
    }

    /** Runs r while HTTP requests of this JVM go to a closed port, as with the network down. */
    public static void offline(Runnable r) throws IOException {
        ServerSocket s = new ServerSocket(0);
        final Proxy dead = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", s.getLocalPort()));
        s.close();
        ProxySelector saved = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(dead);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            r.run();
        } finally {
            ProxySelector.setDefault(saved);
        }
    }

    /** The first view of type cls under v. */
    public static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
