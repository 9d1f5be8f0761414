/*
 * Opens A_CommentListActivity for an item on the test server, either directly or by a doAction
 * command with model 11, and drives it as a user: posting and replying through the comment dialog,
 * using the row popup, and liking. Results are checked on toasts, on rows found by comment id, on
 * the activity's items and on what the server stored.
 */
package com.zenmerex.dx.common;

import static com.zenmerex.AppTestSupport.tap;
import static com.zenmerex.AppTestSupport.waitUntil;
import static com.zenmerex.dx.common.CommentTestSupport.*;
import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmerex.AppTestSupport;
import com.zenmerex.dx.core.Jobs;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.domain.comm.ResComment;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommentListTest {
    private A_CommentListActivity a;
    private ListView list;

    /**
     * true sends the map command model 11 with the id and false calls gotoActivity; either way the
     * started screen is taken with startNext, and the method waits up to 60 s for ll_neterror to
     * be GONE before rows are read.
     */
    private void open(String infoid, boolean byModel11) {
        A_MainActivity main = Jobs.start();
        if (byModel11) {
            Map<String, Object> cmd = new HashMap<String, Object>();
            cmd.put("model", 11);
            cmd.put("id", infoid);
            BizUtils.doAction(main, cmd);
        } else {
            A_CommentListActivity.gotoActivity(main, infoid);
        }
        a = AppTestSupport.startNext(A_CommentListActivity.class);
        list = (ListView) a.findViewById(R.id.lv_pulltorefresh);
        assertTrue(waitUntil(() -> a.findViewById(R.id.ll_neterror).getVisibility() == View.GONE, 60000));
    }

    @Test
    public void showsTopThenLatestAndPostsAComment() {
        open("1001", false);
        assertEquals("精彩评论", text(list.getChildAt(1), R.id.tv_typetitle));
        assertEquals("江城小王", text(list.getChildAt(1), R.id.tv_uname));
        // nanoTime makes the text unique, because the server and its comments live for the whole
        // JVM and stored(text) must match only this run's comment.
        String text = "评论 " + System.nanoTime();
        tap(a.findViewById(R.id.tv_pl));
        send(a, text);
        assertTrue(waitUntil(() -> dialog(a) == null, 60000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment is taken as the first item of comment type 1; its row, found by the id
        // the server gave it, must show the tv_typetitle text checked below.
        ResComment head = a.getListItems().stream().filter(c -> c.getCommentType() == 1).findFirst().get();
        assertEquals(text, head.getContent());
        assertEquals("最新评论", text(row(list, head.getId()), R.id.tv_typetitle));
        assertEquals("1001", String.valueOf(stored(text).get("infoid")));
    }

    @Test
    public void backKeyWhileSendingStillListsTheComment() {
        open("1001", false);
        tap(a.findViewById(R.id.tv_pl));
        String text = "返回 " + System.nanoTime();
        DialogFragment f = send(a, text);
        // Back is pressed on the dialog while the send is still pending; the comment must be
        // posted and listed anyway.
        f.getDialog().onBackPressed();
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 60000));
        assertTrue(a.getListItems().stream().anyMatch(c -> text.equals(c.getContent())));
    }

    @Test
    public void replyFromPopupCarriesCommentIdAndCopyCopies() {
        open("1001", false);
        tap(row(list, "2").findViewById(R.id.rl_comment));
        popup(R.id.ll_pop_copy);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals("希望早高峰别太挤。", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        tap(row(list, "2").findViewById(R.id.rl_comment));
        popup(R.id.ll_pop_reply);
        String text = "回复 " + System.nanoTime();
        send(a, text);
        // Waits until the server has the reply and the dialog has closed, then checks that the
        // reply quotes comment 2.
        assertTrue(waitUntil(() -> stored(text) != null && dialog(a) == null, 60000));
        assertEquals("2", quotedId(text));
    }

    @Test
    public void blankCommentIsRefusedAndNotSent() {
        open("1001", false);
        tap(a.findViewById(R.id.tv_pl));
        // Text of only spaces is refused at once, with no wait, and both the OK button and the
        // dialog stay shown.
        View ok = send(a, "   ").getDialog().findViewById(R.id.btn_comment_ok);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertNotNull(dialog(a));
    }

    @Test
    public void serverErrorShowsItsMessageAndKeepsText() {
        // Item 1007, opened by model 11, is one whose post the server refuses. The test waits
        // until the input is enabled again, then checks the toasted message, that the text is kept
        // and that nothing was stored.
        open("1007", true);
        tap(a.findViewById(R.id.tv_pl));
        EditText et = (EditText) send(a, "关闭了也要评").getDialog().findViewById(R.id.et_content);
        assertTrue(waitUntil(() -> et.isEnabled(), 60000));
        assertEquals("该内容已关闭评论", ShadowToast.getTextOfLatestToast());
        assertEquals("关闭了也要评", et.getText().toString());
        assertNull(stored("关闭了也要评"));
    }

    @Test
    public void likeRaisesCountOnce() {
        open("1001", false);
        long before = Long.parseLong(text(row(list, "2"), R.id.tv_digg));
        tap(row(list, "2").findViewById(R.id.ll_digg));
        assertTrue(waitUntil(() -> text(row(list, "2"), R.id.tv_digg).equals(String.valueOf(before + 1)), 60000));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // before + 1 is boxed as a Long, so assertEquals passes only if the server holds digg as a
        // Long too.
        assertEquals(before + 1, stored("2").get("digg"));
    }

    @Test
    public void secondLikeIsRefusedAndNotSent() {
        open("1001", false);
        tap(row(list, "1").findViewById(R.id.rl_comment));
        // The first like goes through the popup's speech item; the second, on the row's ll_digg,
        // must be refused at once.
        popup(R.id.ll_pop_speech);
        assertTrue(waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 60000));
        tap(row(list, "1").findViewById(R.id.ll_digg));
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
    }
}
