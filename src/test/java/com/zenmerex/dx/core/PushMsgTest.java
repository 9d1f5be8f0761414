/*
 * Sends the JPush notification-opened broadcast with a JSON extra and checks that the app starts
 * A_MainActivity with FLAG_ACTIVITY_NEW_TASK, which then opens the target. Type t 2 opens an
 * article, and t 13 opens a video comment list through onNewIntent of a running main screen. An
 * unknown t opens the model-error web page. The test server is started before each test.
 */
package com.zenmerex.dx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.video.A_VideoCommentListActivity;
import com.zenmerex.dxxwhw.Manifest;
import com.zenmerex.dxxwhw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** An opened JPush notification, sent as JPush sends it, opens its target through the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.server();
        MApplication.setIsUpdate(true);
    }

    /** Sends the notification-opened broadcast; returns the intent the app started for the main screen. */
    private Intent open(String extra) {
        // The broadcast carries the app's package as category and requires the JPush message
        // permission; idling the looper afterwards lets the receiver run and start the main
        // screen.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra), Manifest.permission.JPUSH_MESSAGE);
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(A_MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return main;
    }

    @Test
    public void articlePushStartsMainWhichOpensTheArticle() {
        // The main screen is built from the intent open returned, so the push extras reach it; t 2
        // with i 1001 must open the article whose headline is checked below.
        Robolectric.buildActivity(A_MainActivity.class, open("{\"t\":2,\"i\":1001}")).setup();
        A_HtmlBrowserActivity article = AppTestSupport.startNext(A_HtmlBrowserActivity.class);
        assertNotNull(article);
        final WebView web = (WebView) ((ViewGroup) article.findViewById(R.id.ll_htmlwebview)).getChildAt(0);
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("武汉地铁新线今日开通运营"), 20000));
    }

    @Test
    public void videoPushReachesRunningMainThroughOnNewIntent() {
        ActivityController<A_MainActivity> main = Robolectric.buildActivity(A_MainActivity.class).setup();
        // Clears what setup started, so startNext afterwards sees only what onNewIntent started.
        shadowOf(app).clearNextStartedActivities();
        // newIntent hands the push intent to the already resumed main screen instead of building a
        // new one.
        main.newIntent(open("{\"t\":13,\"i\":1006}"));
        A_VideoCommentListActivity video = AppTestSupport.startNext(A_VideoCommentListActivity.class);
        assertNotNull(video);
        final TextView title = (TextView) video.findViewById(R.id.video_detils_title);
        assertTrue(AppTestSupport.waitUntil(() -> "江滩跑步节现场".equals(title.getText().toString()), 20000));
    }

    @Test
    public void unknownTypeOpensTheModelErrorPage() {
        Robolectric.buildActivity(A_MainActivity.class, open("{\"t\":30,\"i\":1009}")).setup();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(A_WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        // The unknown type 30 reaches the page as the model query parameter on the server's
        // modelerror path.
        assertEquals(TestServer.url() + "/intl/modelerror?model=30", web.getStringExtra("url"));
    }
}
