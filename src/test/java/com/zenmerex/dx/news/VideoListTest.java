/*
 * Drives the video tab of a started app against the local test server. A helper brings up the
 * channel under a chosen network type and waits for its list to settle, and then each test taps a
 * row's image. On Wi-Fi the tap plays the clip inside the list's own player: its pause/start
 * button toggles playback, and its close button hides the player and leaves it idle. On a mobile
 * network the tap only shows the no-Wi-Fi toast.
 */
package com.zenmerex.dx.news;

import static com.zenmerex.dx.news.JobTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.zenmerex.AppTestSupport;
import com.zenmerex.TestServer;
import com.zenmerex.dx.home.A_MainActivity;
import com.zenmerex.dx.video.V_DjVideoView;
import com.zenmerex.dxxwhw.R;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Play a video in the list of a video channel. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * The server, phone() and the network type are all set before startApp, so the app starts
     * under them. The wait needs three titles on tab 2 and the pull-to-refresh content back at top
     * 0, and it fails the test after 20 s.
     */
    private F_NewsListFragment videoChannel(int network) {
        TestServer.server();
        phone();
        network(network);
        A_MainActivity main = AppTestSupport.startApp(60000);
        tapTab(main, 2);
        F_NewsListFragment f = list(main, 2);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.newsTitles(main, 2).size() == 3
                && f.getPtrFrameLayout().getContentView().getTop() == 0, 20000));
        return f;
    }

    @Test
    public void tappingARowsImagePlaysItInTheList() {
        F_NewsListFragment f = videoChannel(ConnectivityManager.TYPE_WIFI);
        tap(row(f, "3001").findViewById(R.id.video_item_image));
        V_DjVideoView player = (V_DjVideoView) f.getView().findViewById(R.id.listVideoView);
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        // Runs the posted main-looper tasks so that the player's visibility and playback state are
        // settled before they are asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(TestServer.url() + "/media/sunrise.mp4", player.getVideoUrl());
        assertTrue(video.isPlaying());
        // One button both pauses and resumes, so after two clicks the video must be playing again.
        player.findViewById(R.id.iv_video_pause_start).performClick();
        assertEquals(VideoView.STATE_PAUSED, video.getCurrentState());
        player.findViewById(R.id.iv_video_pause_start).performClick();
        assertTrue(video.isPlaying());
        player.findViewById(R.id.iv_video_close).performClick();
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(VideoView.STATE_IDLE, video.getCurrentState());
        // No toast at all shows that the Wi-Fi path skipped the mobile-network warning.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onAMobileNetworkPlayingWarns() {
        F_NewsListFragment f = videoChannel(ConnectivityManager.TYPE_MOBILE);
        tap(row(f, "3001").findViewById(R.id.video_item_image));
        assertEquals(f.getString(R.string.video_no_wifi), ShadowToast.getTextOfLatestToast());
    }
}
