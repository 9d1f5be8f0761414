// Stand-in for Vitamio's R: its two player-button drawables are the app's placeholders.
package io.vov.vitamio;

public final class R {
    public static final class drawable {
        public static final int mediacontroller_pause = com.zenmerex.dxxwhw.R.drawable.mediacontroller_pause;
        public static final int mediacontroller_play = com.zenmerex.dxxwhw.R.drawable.mediacontroller_play;
    }
}
