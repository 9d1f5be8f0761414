/*
 * Tests the my-comments screen against the test server. Each test first posts comments through
 * APIClient or raw HTTP. It then opens the screen through BizUtils.doAction with model 8 or 9,
 * which must land on tab 0 or 1, and waits until that tab's fragment holds the posted text. After
 * that it likes a comment, copies and answers a reply, or refreshes while offline and still
 * answers. Rows are found by comment id through the shared comment helpers, and the opened
 * activity is kept in a for the later steps.
 */
package com.zenmerex.dx.user;

import static com.zenmerex.AppTestSupport.tap;
import static com.zenmerex.AppTestSupport.waitUntil;
import static com.zenmerex.dx.common.CommentTestSupport.*;
import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.core.Jobs;
import com.zenmerex.dx.news.JobTestSupport;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.comm.ResComment;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCommentTest {
    /**
     * Set by open() and used by the later steps of each test. It is null until open() runs.
     */
    private A_MyCommentActivity a;

    /** Opens my comments as a model-8/9 command does and waits for tab idx to list a comment with this text. */
    private ListView open(int model, int idx, String text) {
        Map<String, Object> cmd = new HashMap<String, Object>();
        cmd.put("model", model);
        BizUtils.doAction(Jobs.start(), cmd);
        a = AppTestSupport.startNext(A_MyCommentActivity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        assertEquals(idx, pager.getCurrentItem());
        // The wait polls the fragment's items, not its views, for up to 60 s.
        F_MyCommentFragment f = (F_MyCommentFragment) a.createFragmentByIndex(idx);
        assertTrue(waitUntil(() -> f.getListItems().stream().anyMatch(c -> text.equals(c.getContent())), 60000));
        return (ListView) f.getView().findViewById(R.id.lv_pulltorefresh);
    }

    /**
     * Returns the id of the first ResComment whose content matches the text, skipping items of
     * other types. Returns null when nothing matches.
     */
    private static String idOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ResComment && text.equals(((ResComment) o).getContent())) return ((ResComment) o).getId();
        }
        return null;
    }

    @Test
    public void myCommentsListMineAndLikeOne() throws Exception {
        TestServer.server();
        String mine = "我的 " + System.nanoTime();
        String id = APIClient.common_reply("1002", "", mine).getData().getComment().getId();
        ListView list = open(8, 0, mine);
        // A comment can be in the data before its row is laid out, so this waits up to 5 s for the
        // row. If the row never appears, the failure shows at the tap.
        AppTestSupport.waitUntil(() -> row(list, id) != null, 5000);
        tap(row(list, id).findViewById(R.id.ll_digg));
        assertTrue(waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 60000));
        // A new comment starts with no likes, so one successful like must show a count of 1.
        assertEquals("1", text(row(list, id), R.id.tv_digg));
    }

    @Test
    public void repliesToMeListedThenCopiedAndAnswered() throws Exception {
        TestServer.server();
        String mine = "原评 " + System.nanoTime(), theirs = "别人回复 " + System.nanoTime();
        String id = APIClient.common_reply("1002", "", mine).getData().getComment().getId();
        // Posted as form data with cid set to the first comment's id and a different hd_tid, so
        // the reply comes from another user to that comment. The text is URL-encoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "/common/reply").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(("id=1002&hd_tid=other&cid=" + id + "&content=" + URLEncoder.encode(theirs, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        ListView list = open(9, 1, theirs);
        // The reply's id is only known from the list, so it is looked up by its text.
        String rid = idOf(list, theirs);
        AppTestSupport.waitUntil(() -> row(list, rid) != null, 5000);
        tap(row(list, rid).findViewById(R.id.rl_comment));
        popup(R.id.ll_pop_copy);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(theirs, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        tap(row(list, rid).findViewById(R.id.rl_comment));
        popup(R.id.ll_pop_reply);
        String answer = "回复 " + System.nanoTime();
        send(a, answer);
        // The reply dialog closing marks the send as done. The answer must then quote the reply's
        // id.
        assertTrue(waitUntil(() -> dialog(a) == null, 60000));
        assertEquals(rid, quotedId(answer));
    }

    @Test
    public void failedRefreshKeepsTheListAReplyIsAddedTo() throws Exception {
        TestServer.server();
        String mine = "刷新 " + System.nanoTime();
        String id = APIClient.common_reply("1002", "", mine).getData().getComment().getId();
        ListView list = open(8, 0, mine);
        F_MyCommentFragment f = (F_MyCommentFragment) a.createFragmentByIndex(0);
        // Waits out the first load so that the drag below starts a new refresh.
        assertTrue(waitUntil(() -> !f.getPtrFrameLayout().isRefreshing(), 5000));
        JobTestSupport.offline(true);
        // The finally block turns the network back on even if the wait fails.
        try {
            JobTestSupport.scrollTo(list, 0);
            JobTestSupport.drag(f.getPtrFrameLayout(), 160, 50, 160, 350);
            assertTrue(waitUntil(() -> a.getString(R.string.net_fail).equals(ShadowToast.getTextOfLatestToast()), 20000));
        } finally {
            JobTestSupport.offline(false);
        }
        tap(row(list, id).findViewById(R.id.rl_comment));
        popup(R.id.ll_pop_reply);
        String answer = "再回复 " + System.nanoTime();
        send(a, answer);
        assertTrue(waitUntil(() -> dialog(a) == null && idOf(list, answer) != null, 60000));
        // After the failed refresh, the original comment is still listed under the same id.
        assertEquals(id, idOf(list, mine));
    }
}
