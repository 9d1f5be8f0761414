// Stand-in for Vitamio's VideoView: decodes nothing. A state machine: setVideoPath -> preparing, then
// (posted to the main looper) prepared + OnPreparedListener; start -> playing, pause -> paused,
// stopPlayback -> idle; seekTo sets the position. Error, completion, info and buffering come only
// from the test hooks fire*, also posted to the main looper.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int VIDEO_LAYOUT_FIT_PARENT = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player = new MediaPlayer(this);
    private int state = STATE_IDLE;
    private long position;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnErrorListener onError;
    private MediaPlayer.OnInfoListener onInfo;
    private MediaPlayer.OnBufferingUpdateListener onBuffering;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PREPARING) return;
            state = STATE_PREPARED;
            if (onPrepared != null) onPrepared.onPrepared(player);
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoChroma(int chroma) {
    }

    /**
     * The body is empty in this stub, so the surface keeps its own size. Vitamio's VideoView
     * resizes the surface to the chosen layout and aspect ratio.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    /**
     * The path is never opened or checked, so preparing cannot fail here. Vitamio's VideoView
     * opens the source and reports a bad one through OnErrorListener.
     */
    public void setVideoPath(String path) {
        handler.removeCallbacks(prepared);
        position = 0;
        state = STATE_PREPARING;
        handler.post(prepared);
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETED) state = STATE_PLAYING;
    }

    public void pause() {
        if (state == STATE_PLAYING) state = STATE_PAUSED;
    }

    public void stopPlayback() {
        handler.removeCallbacks(prepared);
        state = STATE_IDLE;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /**
     * This only stores the value. The position never advances while "playing", so
     * getCurrentPosition gives the last seek, or 0 after setVideoPath. In Vitamio the position
     * moves with the video.
     */
    public void seekTo(long msec) {
        position = msec;
    }

    /** Nothing is decoded, so the length is unknown: 0. */
    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return position;
    }

    public int getCurrentState() {
        return state;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBuffering = l;
    }

    /** Test hook: the player fails; state becomes STATE_ERROR and OnErrorListener gets (what, extra). */
    public void fireError(final int what, final int extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(prepared);
                state = STATE_ERROR;
                if (onError != null) onError.onError(player, what, extra);
            }
        });
    }

    /** Test hook: the video ends; state becomes STATE_PLAYBACK_COMPLETED and OnCompletionListener is called. */
    public void fireCompletion() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = STATE_PLAYBACK_COMPLETED;
                if (onCompletion != null) onCompletion.onCompletion(player);
            }
        });
    }

    /** Test hook: OnInfoListener gets (what, extra), e.g. MediaPlayer.MEDIA_INFO_BUFFERING_START/END. */
    public void fireInfo(final int what, final int extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfo != null) onInfo.onInfo(player, what, extra);
            }
        });
    }

    /** Test hook: OnBufferingUpdateListener gets percent. */
    public void fireBufferingUpdate(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onBuffering != null) onBuffering.onBufferingUpdate(player, percent);
            }
        });
    }
}
