package com.zenmerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.home.A_SplashActivity;
import com.zenmerex.dx.news.F_NewsListFragment;
import com.zenmerex.dx.news.NewsFragmentPagerAdapter;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as the host does: the main looper is idled and its clock moved on (50 ms a step)
 * between short real sleeps, so background tasks, RxJava io() work and delayed messages all land.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** True once cond holds; false when timeoutMs of real time have passed. */
    public static boolean waitUntil(BooleanSupplier cond, long timeoutMs) {
        // timeoutMs is real time, counted in nanoseconds: 20000 ms gives an end 2×10^10 ns after
        // now.
        long end = System.nanoTime() + timeoutMs * 1000000L;
        while (true) {
            // Idling before the first check lets already posted work count, so a condition that
            // already holds returns true without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                // The real sleep gives io() threads and background tasks time to finish and post
                // back; idling the looper never waits for other threads.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Moves the looper clock 50 ms so delayed messages come due: a message delayed 150 ms
            // runs within three turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits (wall-clock time, which BizUtils.isDoubleClick reads) until the app's one-second double-click guard has passed. */
    public static void pastDoubleClick() {
        try {
            Field last = BizUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The guard passes once 1001 ms of wall time have gone since the last click. A click
            // at t with now at t+400 sleeps 601 ms. The field is read by name, so renaming it
            // throws IllegalStateException.
            long wait = last.getLong(null) + 1001 - System.currentTimeMillis();
            if (wait > 0) Thread.sleep(wait);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user's tap, once what is pending has run and the app's double-click guard has passed. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        pastDoubleClick();
        view.performClick();
    }

    /** Builds and resumes the next activity the app started, if it is a cls; else null. */
    public static <T extends Activity> T startNext(Class<T> cls) {
        // Only peeks, so an activity of another class stays queued for a later startNext.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        // The intent leaves the queue only once it is known to be a cls.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The start: launches A_SplashActivity and waits until A_MainActivity shows tabs and the first channel's news. */
    public static A_MainActivity startApp(long timeoutMs) {
        // Clears the guard so the first click after start is not taken for a double click.
        pastDoubleClick();
        Robolectric.buildActivity(A_SplashActivity.class).setup();
        // A one-element array, because the lambda cannot assign a local; the activity is built
        // once, as soon as its intent appears.
        final A_MainActivity[] main = new A_MainActivity[1];
        boolean shown = waitUntil(() -> {
            if (main[0] == null) {
                main[0] = startNext(A_MainActivity.class);
            }
            // Tabs and first-channel titles must both be filled; an empty list means the data has
            // not arrived yet.
            return main[0] != null && !tabs(main[0]).isEmpty() && !newsTitles(main[0], 0).isEmpty();
        }, timeoutMs);
        if (!shown) {
            throw new AssertionError("main screen not shown within " + timeoutMs + " ms");
        }
        return main[0];
    }

    /** The channel tabs' texts. */
    public static List<String> tabs(Activity main) {
        ViewGroup group = (ViewGroup) main.findViewById(R.id.mRadioGroup_content);
        List<String> tabs = new ArrayList<String>();
        // A missing group gives an empty list, not an exception, so waitUntil can keep polling
        // before the layout exists.
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            tabs.add(((TextView) group.getChildAt(i)).getText().toString().trim());
        }
        return tabs;
    }

    /** The news titles the list of channel idx holds. */
    public static List<String> newsTitles(Activity main, int idx) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        List<String> titles = new ArrayList<String>();
        // Empty while the pager or adapter is missing or has no page idx yet.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() <= idx) {
            return titles;
        }
        F_NewsListFragment f = (F_NewsListFragment) ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(idx);
        for (ResInformation info : f.getListItems()) {
            titles.add(info.getTitle());
        }
        return titles;
    }
}
