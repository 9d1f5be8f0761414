/*
 * Sends feedback through the reply screen reached from the drawer and checks the result on both
 * sides. On the app side it checks the toast and whether the screen finishes; on the server side
 * it checks whether the text reached the feedback list. Texts carry System.nanoTime so that kept()
 * cannot match an entry left by another test.
 */
package com.zenmerex.dx.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.NewsServer;

/** Feedback from the drawer's ll_reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * JUnit builds a new instance for each test, so this field starts the server before every
     * test.
     */
    private final NewsServer server = TestServer.server();

    /**
     * Starts the app, opens the feedback screen, types the text and presses the send control. The
     * caller checks what happens next.
     */
    private static A_ReplyActivity send(String text) {
        AppTestSupport.tap(AppTestSupport.startApp(60000).findViewById(R.id.ll_reply));
        A_ReplyActivity reply = AppTestSupport.startNext(A_ReplyActivity.class);
        assertNotNull(reply);
        ((EditText) reply.findViewById(R.id.et_leftmessage)).setText(text);
        reply.findViewById(R.id.ll_account).performClick();
        return reply;
    }

    private boolean kept(String text) {
        return server.feedback().stream().anyMatch(f -> text.equals(f.get("content")));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        String text = "希望增加夜间模式 " + System.nanoTime();
        A_ReplyActivity reply = send(text);
        assertTrue(AppTestSupport.waitUntil(reply::isFinishing, 10000));
        assertEquals(reply.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());
        assertTrue(kept(text));
    }

    @Test
    public void blankFeedbackIsNotSent() {
        int before = server.feedback().size();
        A_ReplyActivity reply = send(" \n ");
        assertEquals(reply.getString(R.string.write_reply_msg), ShadowToast.getTextOfLatestToast());
        // A fixed half-second wait, whose result is ignored, gives any stray send time to reach
        // the server before the counts are compared.
        AppTestSupport.waitUntil(() -> false, 500);
        assertEquals(before, server.feedback().size());
        assertFalse(reply.isFinishing());
    }

    @Test
    public void serverRefusalSaysSoAndKeepsTheScreen() {
        // A nanoTime prefix followed by 256 more characters makes a unique text that the server is
        // expected to refuse.
        String text = System.nanoTime() + String.join("", Collections.nCopies(256, "长"));
        A_ReplyActivity reply = send(text);
        String fail = reply.getString(R.string.reply_fail);
        assertTrue(AppTestSupport.waitUntil(() -> fail.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(reply.isFinishing());
        assertFalse(kept(text));
    }
}
