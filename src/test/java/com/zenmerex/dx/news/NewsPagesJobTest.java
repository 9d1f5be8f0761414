/*
 * Robolectric tests for the search page, special pages and feature pages. Each starts the app
 * against the test server, opens a page through Screens or the search label, then checks lists,
 * tags, footers and toasts. Offline steps use JobTestSupport.offline inside try/finally, because
 * this class has no @After to restore the network. openSearch and ids are helpers shared by the
 * search tests.
 */
package com.zenmerex.dx.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.common.A_CommentListActivity;
import com.zenmerex.dx.core.Screens;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.RD_news_hot;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsPagesJobTest {

    /**
     * The hot-word tags must match, in order, the list that APIClient.news_hot() returns for the
     * same server.
     */
    @Test
    public void searchShowsHotWordsFindsTheTappedOrTypedWordLoadsMoreAndOpensAResult() {
        A_SearchNewsActivity s = openSearch();
        ViewGroup tags = (ViewGroup) s.findViewById(R.id.tc_container);
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            words.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        assertEquals(((RD_news_hot) APIClient.news_hot().getData()).getList(), words);
        Screens.find(tags, TextView.class, "地铁").performClick();
        TextView et = (TextView) s.findViewById(R.id.et_search);
        assertEquals("地铁", et.getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_pager).getVisibility());
        // getInstance() is static, so the same fragment shows the results of the tag search and of
        // the typed search.
        F_SearchNewsFragment results = F_SearchNewsFragment.getInstance();
        assertTrue(AppTestSupport.waitUntil(() -> ids(results.getListItems()).equals(Arrays.asList("1001", "1008")), 10000));
        // Row 1 is the second result, 1008. A tap on it must open comments with infoid 1008.
        Screens.tapRow(Screens.find(s.findViewById(R.id.ll_pager), ListView.class, null), 1);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(A_CommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1008", next.getStringExtra("infoid"));

        et.setText("要闻速递");
        // The search key on the IME starts the search, the same as tapping a tag.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppTestSupport.waitUntil(() -> results.getListItems().size() == 20, 10000));
        // A footer click loads the next page, taking the list from 20 to 26 items; index 25 is the
        // 26th.
        Screens.footer(Screens.find(s.findViewById(R.id.ll_pager), ListView.class, null)).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> results.getListItems().size() == 26, 10000));
        assertEquals("要闻速递 第26条", results.getListItems().get(25).getTitle());

        // Offline, one failed page is reported once and the list shows the failure in its footer.
        View footer = Screens.footer(Screens.find(s.findViewById(R.id.ll_pager), ListView.class, null));
        TextView footerText = (TextView) footer.findViewById(R.id.cube_views_load_more_default_footer_text_view);
        ShadowToast.reset();
        JobTestSupport.offline(true);
        // finally restores the network even when the wait fails, since the proxy change would
        // otherwise last into later tests.
        try {
            footer.performClick();
            assertTrue(AppTestSupport.waitUntil(() -> s.getString(R.string.net_fail_touch_more).equals(footerText.getText().toString()), 10000));
        } finally {
            JobTestSupport.offline(false);
        }
        assertEquals(s.getString(R.string.net_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void tapOnTheSpaceAboveTheResultsOpensNothing() {
        A_SearchNewsActivity s = openSearch();
        Screens.find(s.findViewById(R.id.tc_container), TextView.class, "地铁").performClick();
        assertTrue(AppTestSupport.waitUntil(() -> F_SearchNewsFragment.getInstance().getListItems().size() == 2, 10000));
        ListView lv = Screens.find(s.findViewById(R.id.ll_pager), ListView.class, null);
        Screens.tapRow(lv, -lv.getHeaderViewsCount());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void blankKeywordAsksForOneAndSearchesNothing() {
        A_SearchNewsActivity s = openSearch();
        TextView et = (TextView) s.findViewById(R.id.et_search);
        et.setText("  ");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(s.getString(R.string.search_input_key), ShadowToast.getTextOfLatestToast());
        // This only waits 500 ms, so a search wrongly started by the blank key would have time to
        // show results.
        AppTestSupport.waitUntil(() -> false, 500);
        assertEquals(View.GONE, s.findViewById(R.id.ll_pager).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_container).getVisibility());
        // The fragment keeps no items, so the blank keyword started no search.
        assertTrue(F_SearchNewsFragment.getInstance().getListItems().isEmpty());
    }

    @Test
    public void specialShowsHeaderArticlesByColumnAndTagsScrollToTheirColumn() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        A_SpecialActivity sp = Screens.open(main, 4, "1004", A_SpecialActivity.class);
        assertTrue(AppTestSupport.waitUntil(() -> sp.getListItems().size() == 3, 10000));
        assertEquals(Arrays.asList("4101", "4102", "4103"), ids(sp.getListItems()));
        assertEquals("关注汛期进展，学习防汛知识。", ((TextView) sp.findViewById(R.id.tv_title)).getText().toString());
        ImageView head = (ImageView) sp.findViewById(R.id.iv_title);
        assertTrue(AppTestSupport.waitUntil(() -> head.getDrawable() != null, 10000));
        ViewGroup tags = (ViewGroup) sp.findViewById(R.id.tc_container);
        assertEquals("最新进展", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("防汛知识", ((TextView) tags.getChildAt(1)).getText().toString());
        ListView lv = Screens.find(sp.getWindow().getDecorView(), ListView.class, null);
        tags.getChildAt(1).performClick();
        // The second tag should select the list position equal to the header count plus 2, the
        // third row after the headers.
        assertTrue(AppTestSupport.waitUntil(() -> lv.getSelectedItemPosition() == lv.getHeaderViewsCount() + 2, 10000));
    }

    @Test
    public void featureListsItsNewsUnderItsFocusImageAndLoadsMore() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        A_FeatureActivity fe = Screens.open(main, 5, "500", A_FeatureActivity.class);
        assertTrue(AppTestSupport.waitUntil(() -> fe.getListItems().size() == 3, 10000));
        assertEquals(Arrays.asList("5001", "5002", "5003"), ids(fe.getListItems()));
        ImageView focus = (ImageView) fe.findViewById(R.id.feature_title_iv);
        assertTrue(AppTestSupport.waitUntil(() -> focus.isShown() && focus.getDrawable() != null, 10000));
        View footer = Screens.footer(Screens.find(fe.getWindow().getDecorView(), ListView.class, null));
        // The footer is INVISIBLE once the first page has loaded, before any load-more.
        assertTrue(AppTestSupport.waitUntil(() -> footer.getVisibility() == View.INVISIBLE, 10000));
        // Offline, one failed page is reported once.
        ShadowToast.reset();
        JobTestSupport.offline(true);
        try {
            footer.performClick();
            assertTrue(AppTestSupport.waitUntil(() -> fe.getString(R.string.net_fail).equals(ShadowToast.getTextOfLatestToast()), 10000));
            AppTestSupport.waitUntil(() -> false, 1000);
        } finally {
            JobTestSupport.offline(false);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        footer.performClick();
        // With the network back, the click shows the footer with its text hidden. The unchanged
        // ids prove no items were added.
        assertTrue(AppTestSupport.waitUntil(() -> footer.getVisibility() == View.VISIBLE
                && footer.findViewById(R.id.cube_views_load_more_default_footer_text_view).getVisibility() == View.GONE, 10000));
        assertEquals(Arrays.asList("5001", "5002", "5003"), ids(fe.getListItems()));
    }

    @Test
    public void featureTapOnTheSpaceAboveItsNewsOpensNothing() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        A_FeatureActivity fe = Screens.open(main, 5, "500", A_FeatureActivity.class);
        assertTrue(AppTestSupport.waitUntil(() -> fe.getListItems().size() == 3, 10000));
        ListView lv = Screens.find(fe.getWindow().getDecorView(), ListView.class, null);
        Screens.tapRow(lv, -lv.getHeaderViewsCount());
        assertNull(shadowOf(fe).getNextStartedActivity());
    }

    /**
     * Feature 501's news cannot be read, so the page must show the data_load_fail toast, an empty
     * list and the error panel.
     */
    @Test
    public void featureWhoseNewsCannotBeReadSaysDataLoadFail() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        A_FeatureActivity fe = Screens.open(main, 5, "501", A_FeatureActivity.class);
        assertTrue(AppTestSupport.waitUntil(() -> fe.getString(R.string.data_load_fail).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(fe.getListItems().isEmpty());
        assertEquals(View.VISIBLE, fe.findViewById(R.id.ll_neterror).getVisibility());
    }

    private static A_SearchNewsActivity openSearch() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        // The click goes to the label's parent, which the code treats as the clickable search
        // entry.
        View label = Screens.find(main.getWindow().getDecorView(), TextView.class, main.getString(R.string.label_search));
        ((View) label.getParent()).performClick();
        A_SearchNewsActivity s = AppTestSupport.startNext(A_SearchNewsActivity.class);
        // More than one tag means the hot words have arrived, so tests can tap them at once.
        assertTrue(AppTestSupport.waitUntil(() -> ((ViewGroup) s.findViewById(R.id.tc_container)).getChildCount() > 1, 10000));
        return s;
    }

    /**
     * This collects ids in list order so whole lists can be compared with Arrays.asList.
     */
    private static List<String> ids(List<ResInformation> items) {
        List<String> l = new ArrayList<String>();
        for (ResInformation i : items) {
            l.add(i.getId());
        }
        return l;
    }
}
