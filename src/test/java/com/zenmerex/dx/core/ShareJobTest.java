/*
 * Runs the share sheet from three kinds of screens opened from the main screen. It checks the
 * sheet's labels, the copied article link, the toast for a successful, cancelled and failed share,
 * and how many shares the test server records. The UMSocialService stub is told how to answer
 * before an item is tapped. NewsServer's count, read before and after a share, shows whether that
 * share reached the server.
 */
package com.zenmerex.dx.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import com.umeng.socialize.controller.UMSocialService;
import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.common.A_ShowImageActivity;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.video.A_VideoCommentListActivity;
import com.zenmerex.dxxwhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    /**
     * Positions in the sheet's list, as the label check in the first test lays it out: 0
     * weixin_circle, 1 weixin, 2 qq, 4 sina, 7 the copy-link text.
     */
    private static final int COPY_LINK = 7, WEIXIN = 1, QQ = 2, SINA = 4;

    @Test
    public void shareListCopiesTheLinkAndADonePostIsReportedOnce() {
        NewsServer server = TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        A_HtmlBrowserActivity page = Screens.open(main, 2, "1001", A_HtmlBrowserActivity.class);
        page.findViewById(R.id.tv_share).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        List<String> labels = new ArrayList<String>();
        ListView items = list.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            labels.add(items.getItemAtPosition(i).toString());
        }
        // Pins the whole order, so the index constants above hold only while this list stays the
        // same.
        assertEquals(Arrays.asList("weixin_circle", "weixin", "qq", "qzone", "sina", "sms", "email", page.getString(R.string.copy_link)), labels);
        shadowOf(list).clickOnItem(COPY_LINK);
        assertEquals(page.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        ClipboardManager cb = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TestServer.url() + "/intl/article?id=1001", cb.getPrimaryClip().getItemAt(0).getText().toString());

        // Read after the copy, so anything the copy reported is left out of the count.
        int before = server.shares(1001);
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.tv_share).performClick();
        UMSocialService.answerNextShare(200);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(WEIXIN);
        assertEquals(page.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // Exactly one new toast, so the success message is not shown twice.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        AppTestSupport.waitUntil(() -> server.shares(1001) > before, 10000);
        // An always-false condition just waits 500 ms, giving a second report time to reach the
        // server before the count is checked.
        AppTestSupport.waitUntil(() -> false, 500);
        assertEquals(before + 1, server.shares(1001));
    }

    @Test
    public void cancelledShareSaysCancelledAndSendsNothing() {
        NewsServer server = TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        A_ShowImageActivity page = Screens.open(main, 3, "1003", A_ShowImageActivity.class);
        int before = server.shares(1003);
        page.findViewById(R.id.iv_share).performClick();
        // Armed before QQ is tapped; with this answer the test expects the cancel toast and no
        // change in the server's count.
        UMSocialService.answerNextShare(40000);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(QQ);
        assertEquals(page.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitUntil(() -> false, 500);
        assertEquals(before, server.shares(1003));
    }

    @Test
    public void failedShareShowsItsCode() {
        TestServer.server();
        A_MainActivity main = AppTestSupport.startApp(60000);
        A_VideoCommentListActivity page = Screens.open(main, 13, "1006", A_VideoCommentListActivity.class);
        AppTestSupport.tap(page.findViewById(R.id.tv_share));
        // No answer is armed for this share, and the test expects ST_CODE_FAILED appended to the
        // share_fail_code text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(SINA);
        assertEquals(page.getString(R.string.share_fail_code) + UMSocialService.ST_CODE_FAILED, ShadowToast.getTextOfLatestToast());
    }
}
