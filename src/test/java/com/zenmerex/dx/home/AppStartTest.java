/*
 * Starts the app from the splash with the test server up and checks that the main screen shows the
 * server's four channel tabs and that the first tab's list holds 20 titles, the first and last of
 * them pinned.
 */
package com.zenmerex.dx.home;

import static org.junit.Assert.assertEquals;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashLeadsToMainScreenWithServersChannelsAndNews() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        assertEquals(Arrays.asList("要闻", "武汉", "视频", "图片"), AppTestSupport.tabs(main));
        List<String> news = AppTestSupport.newsTitles(main, 0);
        assertEquals(20, news.size());
        assertEquals("武汉地铁新线今日开通运营", news.get(0));
        assertEquals("要闻速递 第10条", news.get(19));
    }
}
