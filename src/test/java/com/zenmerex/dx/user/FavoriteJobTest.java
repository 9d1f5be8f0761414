/*
 * Covers the favourites flow against the test server. The first test collects three items,
 * toggling each on, off and on. It then checks the favourites list order, which activity and id
 * each row opens, and deletion by selection. The second test fills the local favourites cache to
 * 200 entries and expects every collect button to refuse. The third collects a web page and checks
 * that the server's favourite record appears and then goes away after a cancel.
 */
package com.zenmerex.dx.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.common.A_ShowImageActivity;
import com.zenmerex.dx.common.FavCacheHashList;
import com.zenmerex.dx.core.A_HtmlBrowserActivity;
import com.zenmerex.dx.core.A_WebBrowserActivity;
import com.zenmerex.dx.core.Screens;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.video.A_VideoCommentListActivity;
import com.zenmerex.dxxwapi.domain.user.Favorited;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteJobTest {

    @Test
    public void collectedItemsAreListedNewestFirstOpenByModelAndSelectedOnesAreDeleted() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        // The items are collected in the order 1001, 1003, 1006, so newest-first gives 1006, 1003,
        // 1001 in the list below.
        toggleTwice(Screens.open(main, 2, "1001", A_HtmlBrowserActivity.class));
        toggleTwice(Screens.open(main, 3, "1003", A_ShowImageActivity.class));
        toggleTwice(Screens.open(main, 13, "1006", A_VideoCommentListActivity.class));

        AppTestSupport.tap(main.findViewById(R.id.ll_favorite));
        A_FavoriteActivity fav = AppTestSupport.startNext(A_FavoriteActivity.class);
        ListView lv = (ListView) fav.findViewById(R.id.listView);
        // Titles are read from the adapter, so this checks the order of the data, not of the
        // laid-out views.
        assertEquals(Arrays.asList("江滩跑步节现场", "樱花季图集", "武汉地铁新线今日开通运营"), titles(lv));
        List<Class<?>> opens = Arrays.<Class<?>>asList(A_VideoCommentListActivity.class, A_ShowImageActivity.class, A_HtmlBrowserActivity.class);
        List<String> ids = Arrays.asList("1006", "1003", "1001");
        // Row i must start the activity at opens.get(i) with the matching id extra. For example,
        // row 0 is 1006 and opens the video comment list.
        for (int i = 0; i < 3; i++) {
            Screens.tapRow(lv, i);
            Intent next = shadowOf(fav).getNextStartedActivity();
            assertEquals(opens.get(i).getName(), next.getComponent().getClassName());
            assertEquals(ids.get(i), next.getExtras().get("id"));
        }

        // This enters edit mode and selects all. Tapping row 2 then unticks the oldest item, so
        // the delete removes rows 0 and 1 and leaves only 1001's title.
        fav.findViewById(R.id.btn_top_bar_right).performClick();
        fav.findViewById(R.id.iv_selectall).performClick();
        Screens.tapRow(lv, 2);
        fav.findViewById(R.id.btn_delete).performClick();
        assertEquals(Arrays.asList("武汉地铁新线今日开通运营"), titles(lv));
        assertEquals(View.GONE, fav.findViewById(R.id.ll_nodata).getVisibility());
        // After a delete the unticked "select all" selects all again.
        fav.findViewById(R.id.btn_top_bar_right).performClick();
        fav.findViewById(R.id.iv_selectall).performClick();
        fav.findViewById(R.id.btn_delete).performClick();
        // Deleting every row must empty the adapter and bring up the no-data panel.
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void collectingIsRefusedAtTheCapOf200() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        // Writes 200 entries straight into the local cache with ids 90000 to 90199, none of which
        // collide with the ids collected below.
        FavCacheHashList full = FavCacheHashList.read(main);
        for (int i = 0; i < 200; i++) {
            full.putInformation("" + (90000 + i), "收藏 " + i, "2024-08-01", "2", null, "20240801000000");
        }
        // The cache is saved before any page opens, so each collect button sees it full.
        full.save(main);
        for (Activity page : Arrays.asList(Screens.open(main, 2, "1001", A_HtmlBrowserActivity.class),
                Screens.open(main, 3, "1003", A_ShowImageActivity.class),
                Screens.open(main, 13, "1006", A_VideoCommentListActivity.class))) {
            page.findViewById(R.id.iv_collect).performClick();
            assertEquals(page.getString(R.string.collect_upline), ShadowToast.getTextOfLatestToast());
        }
        // The count stays at 200 and id 1001 has no position, which shows that none of the refused
        // collects was stored.
        assertEquals(200, FavCacheHashList.read(main).getAll().size());
        assertEquals(null, FavCacheHashList.read(main).getPosition(1001));
    }

    @Test
    public void webPageCollectGoesToTheServer() {
        NewsServer server = TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        A_WebBrowserActivity web = Screens.open(main, 1, "1002", A_WebBrowserActivity.class);
        // doAction opens model-1 pages with the bottom bar off (rl_menu gone); the tap is the button's own
        web.findViewById(R.id.iv_collect).performClick();
        // This collect is checked on the server, so the test waits up to 10 s for the success
        // toast instead of checking at once as toggleTwice does.
        assertTrue(AppTestSupport.waitUntil(() -> web.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        Object owner = null;
        // Finds the server record with infoid 1002 and keeps its owner. If several records match,
        // the last one wins.
        for (Map<String, Object> f : server.favourites()) {
            if (((Number) f.get("infoid")).longValue() == 1002) {
                owner = f.get("owner");
            }
        }
        assertTrue(owner != null);
        // The local cache records the item too, as its first entry.
        assertEquals("1002", "" + FavCacheHashList.read(main).getAll().get(0).getInfoid());

        web.findViewById(R.id.iv_collect).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> web.getString(R.string.collect_cancel).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the cancel, no server record may pair infoid 1002 with the same owner. Records for
        // other items or other owners are allowed.
        for (Map<String, Object> f : server.favourites()) {
            assertTrue(((Number) f.get("infoid")).longValue() != 1002 || !owner.equals(f.get("owner")));
        }
    }

    /** Collect, cancel, collect again, with the toasts the user sees. */
    private static void toggleTwice(Activity page) {
        // Each click flips the collected state, so three clicks end collected. The toast after
        // each click must match the expected one in turn.
        String[] toasts = {page.getString(R.string.collect_success), page.getString(R.string.collect_cancel), page.getString(R.string.collect_success)};
        for (String toast : toasts) {
            page.findViewById(R.id.iv_collect).performClick();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Casts each adapter item to Favorited, so any other kind of item in the adapter ends the test
     * with a ClassCastException.
     */
    private static List<String> titles(ListView lv) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            l.add(((Favorited) lv.getAdapter().getItem(i)).getTitle());
        }
        return l;
    }
}
