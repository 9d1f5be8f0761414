/*
 * Runs app Task classes that no screen opens directly against the test NewsServer. Each Task is
 * subclassed so that onSuccess calls super and then stores the response in got[0]. The shared list
 * listener stores data or "error" instead. result() waits for that slot and empties it, so tasks
 * must be started and awaited one at a time. Logins use fresh uids from System.nanoTime, so server
 * accounts and favourites from other tests don't mix in. logout() ends each test's session.
 */
package com.zenmerex.dx.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dx.common.selectcity.Task_common_head;
import com.zenmerex.dx.common.selectcity.Task_new_citylist;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.home.Task_news_fav;
import com.zenmerex.dx.user.Task_del_user_favorite;
import com.zenmerex.dx.user.Task_mymessagesp;
import com.zenmerex.dx.user.Task_third_login;
import com.zenmerex.dx.user.Task_user_favorite;
import com.zenmerex.dx.user.vo.ThireLoginParam;
import com.zenmerex.dxxwapi.IR_Data;
import com.zenmerex.dxxwapi.I_LoadData;
import com.zenmerex.dxxwapi.domain.comm.R_common_reply;
import com.zenmerex.dxxwapi.domain.head.R_head_get;
import com.zenmerex.dxxwapi.domain.head.R_head_search;
import com.zenmerex.dxxwapi.domain.news.R_news_chnl;
import com.zenmerex.dxxwapi.domain.news.R_news_citylist;
import com.zenmerex.dxxwapi.domain.news.R_news_digg;
import com.zenmerex.dxxwapi.domain.news.R_news_fav;
import com.zenmerex.dxxwapi.domain.news.R_news_getactivity;
import com.zenmerex.dxxwapi.domain.news.R_news_substa;
import com.zenmerex.dxxwapi.domain.news.R_news_unsubchnl;
import com.zenmerex.dxxwapi.domain.news.ResChannel;
import com.zenmerex.dxxwapi.domain.news.ResCity;
import com.zenmerex.dxxwapi.domain.user.Favorited;
import com.zenmerex.dxxwapi.domain.user.Message;
import com.zenmerex.dxxwapi.domain.user.R_user_delfav;
import com.zenmerex.dxxwapi.domain.user.R_user_favlist;
import com.zenmerex.dxxwapi.domain.user.R_user_msglist;
import com.zenmerex.dxxwapi.domain.user.R_user_openid_login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.NewsServer;

/** The calls no screen opens, each run as its Task is built by app code, against the server. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /**
     * The server handle lets tests read server-side state directly: comments, article likes and
     * push ids.
     */
    private NewsServer server;
    private Activity act;
    /**
     * This one-slot array can be written from anonymous Task subclasses and the listener, while
     * the test thread reads it.
     */
    private final Object[] got = new Object[1];
    /**
     * This listener is for tasks that take an I_LoadData. On error it stores the string "error",
     * so casting the result to a response type would then fail.
     */
    private final I_LoadData<Object> list = new I_LoadData<Object>() {
        public void doLoadSuccess(boolean isRefresh, IR_Data data) { got[0] = data; }
        public void doLoadError(boolean isRefresh) { got[0] = "error"; }
        public Context getContext() { return act; }
    };

    @Before
    public void setUp() {
        server = TestServer.server();
        // A bare, fully set-up Activity serves as the Context for every task.
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void logout() {
        MApplication.getApp().Logout();
    }

    /** What the last task handed on, once it has. */
    @SuppressWarnings("unchecked")
    private <T> T result() {
        // The assertion fails if no task hands on a result within 20 s. Clearing the slot makes
        // the next call wait for the next task.
        assertTrue(AppTestSupport.waitUntil(() -> got[0] != null, 20000));
        T t = (T) got[0];
        got[0] = null;
        return t;
    }

    /**
     * Platform 2 is used, with the uid also as the screen name and an empty image URL. Calling
     * super.onSuccess first keeps the app's own login handling before the response is recorded.
     */
    private void login(String uid) {
        ThireLoginParam p = new ThireLoginParam();
        p.setPlatform(2);
        p.setUid(uid);
        p.setScreen_name(uid);
        p.setProfile_image_url("");
        new Task_third_login(act, p) {
            protected void onSuccess(R_user_openid_login r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        result();
    }

    private String commentId(String content) {
        // This scans all server comments for exact content and returns the first id as a string.
        // It returns null when none match.
        for (Map<String, Object> c : server.comments()) if (content.equals(c.get("content"))) return "" + c.get("id");
        return null;
    }

    private void reply(String cid, String content) {
        // Every reply goes to article 1001. An empty cid is used for the first comment in
        // aReplyToMyCommentIsInMyMessages.
        new Task_commonreply(act, "1001", cid, content) {
            protected void onSuccess(R_common_reply r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        result();
    }

    @Test
    public void cityListComesSortedByInitial() {
        new Task_new_citylist(act) {
            protected void onSuccess(R_news_citylist r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        List<String> names = new ArrayList<String>();
        for (ResCity c : this.<R_news_citylist>result().getData().getList()) names.add(c.getName());
        // The exact order of the names is asserted, not just which cities are present.
        assertEquals(Arrays.asList("武汉", "北京", "广州", "襄阳", "宜昌"), names);
    }

    private int substa(String id) {
        new Task_news_substa(act, id) {
            protected void onSuccess(R_news_substa r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        // Status 1 before unsubscribing and 0 after is what the tests expect for a subscribed and
        // an unsubscribed channel.
        return this.<R_news_substa>result().getData().getStatus();
    }

    @Test
    public void unsubscribingDropsTheChosenChannelsButNotTheLocalOne() {
        login("chnl" + System.nanoTime());
        assertEquals(1, substa("4"));
        new Task_newschnl(act) {
            protected void onSuccess(R_news_chnl r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        List<ResChannel> drop = new ArrayList<ResChannel>();
        // The list to drop holds channel 4 and every channel marked local. The checks after show
        // only channel 4 turns to 0, while channel 2 stays at 1.
        for (ResChannel c : this.<R_news_chnl>result().getData().getList()) if (c.getId() == 4 || c.isLoc()) drop.add(c);
        new Task_news_unsubchnl(act, drop) {
            protected void onSuccess(R_news_unsubchnl r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        result();
        assertEquals(0, substa("4"));
        assertEquals(1, substa("2"));
    }

    private List<Favorited> favourites() {
        new Task_user_favorite(list, "", "nearer", true).start();
        // The cast assumes success; an error would have left "error" in the slot.
        return this.<R_user_favlist>result().getData().getList();
    }

    @Test
    public void serverFavouritesAreListedAndDeleted() {
        login("fav" + System.nanoTime());
        new Task_news_fav(act, "1002", false) {
            protected void onSuccess(R_news_fav r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        result();
        List<Favorited> favs = favourites();
        assertEquals(1, favs.size());
        // The single favourite must point at article 1002. Its favid then drives the delete.
        assertEquals(1002L, favs.get(0).getInfoid());
        new Task_del_user_favorite(act, favs.get(0).getFavid()) {
            protected void onSuccess(R_user_delfav r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        result();
        assertTrue(favourites().isEmpty());
    }

    @Test
    public void aReplyToMyCommentIsInMyMessages() {
        String me = "msg" + System.nanoTime(), mine = "我的评论 " + me, theirs = "回复 " + me;
        login(me);
        // The first login comments, a second user replies to that comment, then the first user
        // logs back in to read messages.
        reply("", mine);
        login("other" + System.nanoTime());
        reply(commentId(mine), theirs);
        login(me);
        new Task_mymessagesp(list, "nearer", "", true).start();
        Message m = this.<R_user_msglist>result().getData().getList().get(0);
        assertEquals(commentId(theirs), m.getId());
        assertEquals(1001L, m.getArgs().getId());
        // Reltime must look like two-digit month-day and hour:minute, for example "08-01 07:45".
        // The message itself goes into the failure text.
        assertTrue(m.getReltime(), m.getReltime().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void articleLikeIsCountedAndTakenBack() {
        login("digg" + System.nanoTime());
        int before = server.articleLikes(1002);
        // Option 1 should add one like, then option 0 should take it back, leaving the count at
        // its starting value.
        for (int option : new int[] {1, 0}) {
            new Task_newdigg(act, "1002", option) {
                protected void onSuccess(R_news_digg r) throws Exception { super.onSuccess(r); got[0] = r; }
            }.start();
            result();
            assertEquals(before + option, server.articleLikes(1002));
        }
    }

    @Test
    public void activityDetail() {
        new Task_news_getactivity(act, "7001") {
            protected void onSuccess(R_news_getactivity r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        assertEquals("7001", this.<R_news_getactivity>result().getData().getData().getId());
    }

    @Test
    public void tipOffSearchAndDetail() {
        new Task_headearch(list, "积水", "", "nearer", true).start();
        R_head_search found = result();
        assertEquals("8001", found.getData().getList().get(0).getId());
        // The same tip-off's time must read the same in the search list and in the detail.
        assertEquals("08-01 07:45", found.getData().getList().get(0).getReltime());
        new Task_common_head(act, 8001L) {
            protected void onSuccess(R_head_get r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        assertEquals("08-01 07:45", this.<R_head_get>result().getData().getClue().getReltime());
    }

    @Test
    public void pushIdIsRegistered() {
        String id = "rid" + System.nanoTime();
        new Task_news_regpushid(act, id) {
            protected void onSuccess(ResponseBase r) throws Exception { super.onSuccess(r); got[0] = r; }
        }.start();
        result();
        // The push id must appear among the server's stored values, whatever key it is stored
        // under.
        assertTrue(server.pushIds().containsValue(id));
    }
}
