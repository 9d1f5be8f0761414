/*
 * Calls APIClient directly against the test server: channel and paged news listing, posting a
 * reply and reading it back, and switching the base URL. setUp only calls TestServer.server().
 * After the second test calls it again in finally, requests are expected to succeed once more.
 */
package com.zenmerex.dxxwapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenmerex.TestServer;
import com.zenmerex.dxxwapi.domain.comm.R_common_latest;
import com.zenmerex.dxxwapi.domain.comm.R_common_reply;
import com.zenmerex.dxxwapi.domain.comm.ResComment;
import com.zenmerex.dxxwapi.domain.news.R_news_chnl;
import com.zenmerex.dxxwapi.domain.news.R_news_list;
import com.zenmerex.dxxwapi.domain.news.ResChannel;
import com.zenmerex.dxxwapi.domain.news.ResInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class APIClientTest {

    @Before
    public void setUp() {
        TestServer.server();
    }

    @Test
    public void listsChannelsAndNewsPagesAndShowsAPostedReply() {
        // Area code 4201 must make the channel marked isLoc be titled 武汉; if several are marked,
        // the last one wins.
        APIClient.setCc("4201");
        R_news_chnl chnl = APIClient.news_chnl();
        assertTrue(chnl.isSucceed());
        String local = null;
        for (ResChannel c : chnl.getData().getList()) if (c.isLoc()) local = c.getTitle();
        assertEquals("武汉", local);

        String cateid = "" + chnl.getData().getList().get(0).getId();
        List<ResInformation> first = APIClient.news_list(cateid, "", "nearer", false).getData().getList();
        // The last id of the first page is the cursor for the "farther" page, whose first item
        // must be a different one.
        String last = first.get(first.size() - 1).getId();
        R_news_list next = APIClient.news_list(cateid, last, "farther", false);
        assertTrue(next.getData().getList().size() > 0);
        assertTrue(!next.getData().getList().get(0).getId().equals(last));

        String text = "好消息 " + System.nanoTime();
        // Replies to comment 1 on item 1001; the newest comment must then be this reply, quoting
        // comment 1.
        R_common_reply reply = APIClient.common_reply("1001", "1", text);
        assertTrue(reply.getMsg(), reply.isSucceed());
        R_common_latest latest = APIClient.common_latest("1001", "", "nearer");
        ResComment head = latest.getData().getList().get(0);
        assertEquals(reply.getData().getComment().getId(), head.getId());
        assertEquals(text, head.getContent());
        assertEquals("1", "" + head.getQuoteList().get(0).getComid());
    }

    @Test
    public void requestsGoToTheUrlSetLast() throws Exception {
        int unused;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so a request to it fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            unused = s.getLocalPort();
        }
        assertTrue(APIClient.news_chnl().isSucceed());
        APIClient.setAPI_URL("http://127.0.0.1:" + unused);
        try {
            APIClient.news_chnl();
            // Reached only if the new URL is ignored and the old server still answers.
            fail("the request went to the earlier URL");
        } catch (RetrofitError expected) {
        } finally {
            TestServer.server();
        }
        assertTrue(APIClient.news_chnl().isSucceed());
    }
}
