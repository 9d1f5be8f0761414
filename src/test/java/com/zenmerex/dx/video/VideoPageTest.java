package com.zenmerex.dx.video;

import static com.zenmerex.dx.common.CommentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import io.vov.vitamio.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {
    private A_VideoCommentListActivity open(String id) {
        TestServer.server();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("model", 13);
        item.put("id", id);
        BizUtils.doAction(host(), item);
        A_VideoCommentListActivity a = AppTestSupport.startNext(A_VideoCommentListActivity.class);
        assertTrue(waitUntil(() -> ((TextView) a.findViewById(R.id.video_detils_title)).getText().length() > 0
                && a.findViewById(R.id.ll_neterror).getVisibility() == View.GONE));
        return a;
    }

    @Test
    public void playsTheVideoListsItsCommentsAndPostsOne() {
        A_VideoCommentListActivity a = open("3001");
        assertEquals("长江日出延时摄影", ((TextView) a.findViewById(R.id.video_detils_title)).getText().toString());
        assertTrue(((VideoView) a.findViewById(R.id.surface_view)).isPlaying());
        assertNotNull(row((ListView) a.findViewById(R.id.lv_pulltorefresh), "4"));
        tap(a.findViewById(R.id.video_send_bt));
        String text = "J14 评论 " + System.nanoTime();
        send(a, text);
        assertTrue(waitUntil(() -> dialog(a) == null));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(text, a.getListItems().get(0).getContent());
        assertEquals("3001", String.valueOf(stored(text).get("infoid")));
    }

    @Test
    public void commentsOffHidesSending() {
        A_VideoCommentListActivity a = open("3003");
        TextView footer = (TextView) a.findViewById(R.id.cube_views_load_more_default_footer_text_view);
        assertTrue(waitUntil(() -> "评论已关闭".equals(footer.getText().toString())));
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.video_send_bt).getVisibility());
    }
}
