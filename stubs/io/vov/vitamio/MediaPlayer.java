// Stand-in for Vitamio's MediaPlayer: the handle VideoView gives its listeners; start/stop drive that view.
package io.vov.vitamio;

import io.vov.vitamio.widget.VideoView;

public class MediaPlayer {
    public static final int VIDEOCHROMA_RGB565 = 0;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    private final VideoView view;

    public MediaPlayer(VideoView view) {
        this.view = view;
    }

    public void setUseCache(boolean useCache) {
    }

    /**
     * This only moves the owning VideoView's state to playing, and only from prepared, paused or
     * completed. Vitamio's player starts decoding and playback.
     */
    public void start() {
        view.start();
    }

    public void stop() {
        view.stopPlayback();
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
