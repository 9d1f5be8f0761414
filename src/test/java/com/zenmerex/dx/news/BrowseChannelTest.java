/*
 * Robolectric tests that start the app against the local test server, set up like a phone, and
 * work the channel lists through the gestures in JobTestSupport. They cover the banner, the row
 * layouts, tabs, paging, pull-to-refresh and failures. Each test calls start() first, acts on the
 * views, then checks views, started intents, toasts and the fragment's list items. Waits go
 * through AppTestSupport.waitUntil with a time limit. offline() changes the process-wide default
 * ProxySelector and the server keeps failure settings, so online() resets both after every test.
 */
package com.zenmerex.dx.news;

import static com.zenmerex.dx.news.JobTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.common.banner.PointViewPlayer;
import com.zenmerex.dx.core.A_HtmlBrowserActivity;
import com.zenmerex.dx.core.A_WebBrowserActivity;
import com.zenmerex.dx.core.Screens;
import com.zenmerex.dx.common.ReadCacheHashList;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwhw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Browse a channel. */
@RunWith(RobolectricTestRunner.class)
public class BrowseChannelTest {
    /**
     * TestServer.server() runs first so the server exists before the app's first request. phone()
     * must come before startApp so touch mode and the orientation callback are in place when the
     * main activity is created.
     */
    private A_MainActivity start() {
        TestServer.server();
        phone();
        return AppTestSupport.startApp(60000);
    }

    /**
     * This runs after each test, including failed ones. offline(false) brings back wifi and the
     * saved ProxySelector. The fail call passes a count of 0 for /news/list, replacing the 1 that
     * listAnswerMarkedFailedEndsTheRefreshAndKeepsTheList sets.
     */
    @After
    public void online() {
        offline(false);
        TestServer.server().fail("/news/list", 0);
    }

    /**
     * Robolectric takes the intent off the application's queue of started activities, so each call
     * returns a newer one. It returns null when nothing was started, and
     * tapOnTheSpaceAboveTheListOpensNothing relies on that.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bannerAndRowsOpenTheirScreensAndReadRowsTurnGrey() {
        BizUtils.getReadCacheHashList().remove("1002");
        A_MainActivity main = start();
        F_NewsListFragment f = list(main, 0);
        ViewGroup banner = f.getBanner();
        assertEquals("武汉地铁新线今日开通运营", ((TextView) banner.findViewById(R.id.tv_descr)).getText().toString());
        // The page counter is two views: page_tv holds "1" and page_size holds "/3", which join to
        // "1/3".
        assertEquals("1/3", ((TextView) banner.findViewById(R.id.page_tv)).getText() + "" + ((TextView) banner.findViewById(R.id.page_size)).getText());
        PointViewPlayer player = null;
        // If the banner has no PointViewPlayer, player stays null and the wait below throws inside
        // its lambda.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof PointViewPlayer) player = (PointViewPlayer) banner.getChildAt(i);
        }
        // The lambda needs an effectively final copy of player.
        PointViewPlayer shown = player;
        // tap() aims at the centre of its view, which is (0,0) until layout gives the player a
        // width.
        assertTrue(AppTestSupport.waitUntil(() -> shown.getWidth() > 0, 1000));
        AppTestSupport.pastDoubleClick();
        tap(player);
        Intent opened = next();
        assertEquals(A_HtmlBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("id"));

        // row() scrolls each item onto the screen before returning its view. Each of the three
        // items shows a different layout: large images, normal, and a second image.
        assertEquals(View.VISIBLE, row(f, "1001").findViewById(R.id.ll_largeimages).getVisibility());
        assertEquals(View.VISIBLE, row(f, "1002").findViewById(R.id.rl_normal).getVisibility());
        assertEquals(View.VISIBLE, row(f, "1003").findViewById(R.id.item_image_2).getVisibility());
        TextView title = (TextView) row(f, "1002").findViewById(R.id.item_title);
        int gray = main.getResources().getColor(R.color.act_doing_text_gray);
        assertNotEquals(gray, title.getCurrentTextColor());
        AppTestSupport.pastDoubleClick();
        tapRow(f, "1002");
        opened = next();
        assertEquals(A_WebBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("id"));
        // This runs any list update posted to the main looper before the title colour is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gray, ((TextView) row(f, "1002").findViewById(R.id.item_title)).getCurrentTextColor());
        assertTrue(ReadCacheHashList.read(main).containsKey("1002"));
    }

    @Test
    public void tabsFollowTapsAndSwipes() {
        A_MainActivity main = start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.mRadioGroup_content);
        tapTab(main, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // The drag goes from x 280 to x 40, a leftward swipe that should move the pager from page
        // 2 to page 3.
        drag(pager, 280, 200, 40, 200);
        // The swipe only counts once the page, the tab selection and page 3's two loaded titles
        // all agree within 20 s.
        assertTrue(AppTestSupport.waitUntil(() -> pager.getCurrentItem() == 3 && tabs.getChildAt(3).isSelected()
                && AppTestSupport.newsTitles(main, 3).size() == 2, 20000));
        assertFalse(tabs.getChildAt(2).isSelected());
        assertEquals("夏日荷花图集", AppTestSupport.newsTitles(main, 3).get(0));
    }

    @Test
    public void scrollingToTheEndLoadsFartherPagesAndPullingRefreshes() {
        A_MainActivity main = start();
        F_NewsListFragment f = list(main, 0);
        ListView lv = listView(f);
        // The drag must start with the last row on screen so that pulling up reaches the load-more
        // footer.
        scrollTo(lv, lv.getCount() - 1);
        drag(lv, 160, 300, 160, 100);
        // After one load-more, the list should hold 36 items; index 35 is the last of them.
        assertTrue(AppTestSupport.waitUntil(() -> f.getListItems().size() == 36, 20000));
        assertEquals("要闻速递 第26条", AppTestSupport.newsTitles(main, 0).get(35));
        scrollTo(lv, lv.getCount() - 1);
        drag(lv, 160, 300, 160, 100);
        // This lambda never becomes true, so the call just waits 1 s and its result is ignored.
        // That gives any extra page load time to arrive before the count is checked.
        AppTestSupport.waitUntil(() -> false, 1000);
        assertEquals(36, f.getListItems().size());
        assertEquals(View.GONE, lv.findViewById(R.id.cube_views_load_more_default_footer_text_view).getVisibility());
        // The pull-to-refresh below should start a new refresh, not meet one still running.
        assertTrue(AppTestSupport.waitUntil(() -> !f.getPtrFrameLayout().isRefreshing(), 5000));
        scrollTo(lv, 0);
        // Dragging the pull frame down from y 50 to y 350 while at the top triggers a refresh,
        // which cuts the list back to 20 items.
        drag(f.getPtrFrameLayout(), 160, 50, 160, 350);
        assertTrue(AppTestSupport.waitUntil(() -> f.getListItems().size() == 20, 20000));
        assertEquals("武汉地铁新线今日开通运营", AppTestSupport.newsTitles(main, 0).get(0));
    }

    @Test
    public void failedRefreshKeepsTheCachedList() {
        A_MainActivity main = start();
        F_NewsListFragment f = list(main, 0);
        assertTrue(AppTestSupport.waitUntil(() -> !f.getPtrFrameLayout().isRefreshing(), 5000));
        // With the proxy pointed at a closed local port, the refresh's connection fails.
        offline(true);
        scrollTo(listView(f), 0);
        drag(f.getPtrFrameLayout(), 160, 50, 160, 350);
        assertTrue(AppTestSupport.waitUntil(() -> main.getString(R.string.net_fail).equals(ShadowToast.getTextOfLatestToast()), 20000));
        AppTestSupport.waitUntil(() -> false, 1000);
        assertEquals(20, AppTestSupport.newsTitles(main, 0).size());
        // The cached 20 rows stay, so the error panel, which covers the list, stays hidden.
        assertEquals(View.GONE, f.getView().findViewById(R.id.ll_neterror).getVisibility());
    }

    @Test
    public void failedLoadWithoutCacheShowsRetryPanelWhoseTapLoads() {
        A_MainActivity main = start();
        // Going offline before tab 3 is first opened makes that channel's first load fail while it
        // has no items.
        offline(true);
        tapTab(main, 3);
        F_NewsListFragment f = list(main, 3);
        assertTrue(AppTestSupport.waitUntil(() -> f.getView() != null
                && f.getView().findViewById(R.id.ll_neterror).getVisibility() == View.VISIBLE
                && main.getString(R.string.net_error_reload).equals(((TextView) f.getView().findViewById(R.id.tv_neterror)).getText().toString()), 20000));
        offline(false);
        // The panel's own click handler starts the reload; the network has to be back first.
        f.getView().findViewById(R.id.ll_neterror).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.newsTitles(main, 3).size() == 2, 20000));
        assertEquals(View.GONE, f.getView().findViewById(R.id.ll_neterror).getVisibility());
    }

    @Test
    public void stalledRefreshGivesUpAfterFifteenSecondsAndKeepsTheList() {
        A_MainActivity main = start();
        F_NewsListFragment f = list(main, 0);
        assertTrue(AppTestSupport.waitUntil(() -> !f.getPtrFrameLayout().isRefreshing(), 5000));
        scrollTo(listView(f), 0);
        // The server answers nothing while the pull runs; the wait ends before the connection's
        // own 20 s read timeout.
        synchronized (TestServer.server()) {
            drag(f.getPtrFrameLayout(), 160, 50, 160, 350);
            assertTrue(f.getPtrFrameLayout().isRefreshing());
            // This passes only if the refresh ends within 15 s while the server sends nothing. The
            // 20 rows checked after must still be there.
            assertTrue(AppTestSupport.waitUntil(() -> !f.getPtrFrameLayout().isRefreshing(), 15000));
        }
        assertEquals(20, AppTestSupport.newsTitles(main, 0).size());
    }

    @Test
    public void listAnswerMarkedFailedEndsTheRefreshAndKeepsTheList() {
        A_MainActivity main = start();
        F_NewsListFragment f = list(main, 0);
        assertTrue(AppTestSupport.waitUntil(() -> !f.getPtrFrameLayout().isRefreshing(), 5000));
        // The next /news/list answer comes back marked as failed, unlike the connection failures
        // in the tests above.
        TestServer.server().fail("/news/list", 1);
        scrollTo(listView(f), 0);
        drag(f.getPtrFrameLayout(), 160, 50, 160, 350);
        assertTrue(f.getPtrFrameLayout().isRefreshing());
        assertTrue(AppTestSupport.waitUntil(() -> !f.getPtrFrameLayout().isRefreshing(), 5000));
        assertEquals(20, AppTestSupport.newsTitles(main, 0).size());
    }

    @Test
    public void refreshedBannerReplacesTheOldOne() {
        A_MainActivity main = start();
        F_NewsListFragment f = list(main, 0);
        ViewGroup banner = f.getBanner();
        assertTrue(AppTestSupport.waitUntil(() -> banner.getChildCount() > 0 && !f.getPtrFrameLayout().isRefreshing(), 5000));
        // The banner's last child is taken as the old text view. It is compared by identity, so
        // any new view counts as replaced.
        View oldText = banner.getChildAt(banner.getChildCount() - 1);
        scrollTo(listView(f), 0);
        drag(f.getPtrFrameLayout(), 160, 50, 160, 350);
        assertTrue(AppTestSupport.waitUntil(() -> banner.getChildAt(banner.getChildCount() - 1) != oldText, 10000));
        // Two children after the refresh means the new banner replaced the old one rather than
        // being added beside it.
        assertEquals(2, banner.getChildCount());
    }

    @Test
    public void tapOnTheSpaceAboveTheListOpensNothing() {
        A_MainActivity main = start();
        ListView lv = listView(list(main, 0));
        scrollTo(lv, 0);
        AppTestSupport.pastDoubleClick();
        // Minus the header count is passed as the row, so the tap lands in the space before the
        // first adapter row.
        Screens.tapRow(lv, -lv.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
    }
}
