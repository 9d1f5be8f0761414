/*
 * Opens the video detail and comment screen the way an item action does (model 13 with a video id,
 * passed to BizUtils.doAction on Wi-Fi). It then checks playback, the comment list, posting,
 * closed comments, and the single retry after the video request fails. open waits until the title
 * is filled and the network-error view is gone before a test touches the screen.
 */
package com.zenmerex.dx.video;

import static com.zenmerex.AppTestSupport.tap;
import static com.zenmerex.AppTestSupport.waitUntil;
import static com.zenmerex.dx.common.CommentTestSupport.*;
import static org.junit.Assert.*;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.core.Jobs;
import com.zenmerex.dx.news.JobTestSupport;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import io.vov.vitamio.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {
    private A_VideoCommentListActivity open(String id) {
        JobTestSupport.network(ConnectivityManager.TYPE_WIFI);
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("model", 13);
        item.put("id", id);
        BizUtils.doAction(Jobs.start(), item);
        A_VideoCommentListActivity a = AppTestSupport.startNext(A_VideoCommentListActivity.class);
        assertTrue(waitUntil(() -> ((TextView) a.findViewById(R.id.video_detils_title)).getText().length() > 0
                && a.findViewById(R.id.ll_neterror).getVisibility() == View.GONE, 60000));
        return a;
    }

    @Test
    public void playsTheVideoListsItsCommentsAndPostsOne() {
        A_VideoCommentListActivity a = open("3001");
        assertEquals("长江日出延时摄影", ((TextView) a.findViewById(R.id.video_detils_title)).getText().toString());
        assertTrue(((VideoView) a.findViewById(R.id.surface_view)).isPlaying());
        // A row matching "4" must already be in the first page of comments.
        assertNotNull(row((ListView) a.findViewById(R.id.lv_pulltorefresh), "4"));
        tap(a.findViewById(R.id.video_send_bt));
        String text = "评论 " + System.nanoTime();
        send(a, text);
        // The comment dialog closes when the post finishes; only then are the toast, the new head
        // row and the stored infoid checked.
        assertTrue(waitUntil(() -> dialog(a) == null, 60000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(text, a.getListItems().get(0).getContent());
        // String.valueOf makes the check pass whether the server stored infoid as a number or as
        // text.
        assertEquals("3001", String.valueOf(stored(text).get("infoid")));
    }

    @Test
    public void commentsOffHidesSending() {
        A_VideoCommentListActivity a = open("3003");
        TextView footer = (TextView) a.findViewById(R.id.cube_views_load_more_default_footer_text_view);
        assertTrue(waitUntil(() -> "评论已关闭".equals(footer.getText().toString()), 60000));
        // assertNotEquals with VISIBLE accepts either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.video_send_bt).getVisibility());
    }

    @Test
    public void videoThatCannotBeLoadedIsAskedForOnceMore() {
        // Each failure comes 1.5 s after its request, once the list's refresh header has closed.
        TestServer.server().fail("/news/getvideo", 500, 1500);
        try {
            JobTestSupport.network(ConnectivityManager.TYPE_WIFI);
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("model", 13);
            item.put("id", "3001");
            BizUtils.doAction(Jobs.start(), item);
            // Reset after doAction and before the activity starts, so the count covers only this
            // screen's toasts.
            ShadowToast.reset();
            A_VideoCommentListActivity a = AppTestSupport.startNext(A_VideoCommentListActivity.class);
            assertTrue(waitUntil(() -> row((ListView) a.findViewById(R.id.lv_pulltorefresh), "4") != null, 20000));
            // The first answer and the retry after the comments came; then no more.
            assertFalse(waitUntil(() -> ShadowToast.shownToastCount() > 2, 8000));
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(a.getString(R.string.servers_fail), ShadowToast.getTextOfLatestToast());
        } finally {
            // Cleared in finally so later tests get the video again.
            TestServer.server().fail("/news/getvideo", 0);
        }
    }
}
