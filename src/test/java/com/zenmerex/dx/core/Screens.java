package com.zenmerex.dx.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwhw.R;

import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

/** Steps of the job tests: open a screen as a row of the given model does, wait for its content, find views. */
public final class Screens {
    private Screens() {
    }

    /** BizUtils.doAction for (model, id) from the given screen; returns the started screen once its content is in. */
    public static <T extends Activity> T open(Activity from, int model, String id, Class<T> cls) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("model", model);
        p.put("id", id);
        BizUtils.doAction(from, p);
        T a = AppTestSupport.startNext(cls);
        // A null start means the action opened some other screen or none; the content gets up to
        // 20 s to appear.
        if (a == null || !AppTestSupport.waitUntil(() -> loaded(a), 20000)) {
            throw new AssertionError(cls.getSimpleName() + " " + id + " not shown");
        }
        return a;
    }

    /**
     * There are three kinds of screen: one whose web view has loaded html or a url, one whose
     * pager has at least one page, or one whose title has text. A screen with none of these counts
     * as loaded at once.
     */
    private static boolean loaded(Activity a) {
        WebView web = find(a.getWindow().getDecorView(), WebView.class, null);
        if (web != null) {
            ShadowWebView s = shadowOf(web);
            return s.getLastLoadDataWithBaseURL() != null || s.getLastLoadedUrl() != null;
        }
        View pager = a.findViewById(R.id.pager);
        if (pager instanceof ViewPager) {
            return ((ViewPager) pager).getAdapter() != null && ((ViewPager) pager).getAdapter().getCount() > 0;
        }
        View title = a.findViewById(R.id.video_detils_title);
        // The title view is cast to TextView, so any view with this id must be one.
        return title == null || ((TextView) title).getText().length() > 0;
    }

    /** The first view under root of the class (and with the text, if given). */
    public static <V extends View> V find(View root, Class<V> cls, String text) {
        // If text is given, every view of cls is cast to TextView, so only pass text for TextView
        // classes.
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        // The search is depth-first and checks the root before its children. A view that is not a
        // ViewGroup has no children, so the loop does not run.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = find(((ViewGroup) root).getChildAt(i), cls, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The list's load-more footer (its last row). */
    public static View footer(ListView lv) {
        // The row is built anew with no convertView, so it is not the instance on screen. An empty
        // adapter asks for row -1.
        return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
    }

    /** Taps row idx (after the list's headers), as a finger on it does. */
    public static void tapRow(ListView lv, int idx) {
        // The adapter of a list with headers counts the headers too, so row idx sits at headers +
        // idx in the adapter.
        int pos = lv.getHeaderViewsCount() + idx;
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
    }
}
