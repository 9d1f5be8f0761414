/*
 * Plays a video through Vitamio inside a RelativeLayout that can sit over a list row's image,
 * shrink to a small window in the bottom-right corner when that row scrolls away, or fill the
 * screen in landscape. The host calls initView once to find the child views and screen sizes, then
 * listInit or detailsInit to place the player, then initDjVideoView to attach listeners and load
 * videoUrl. While playing, a 500 ms Handler loop (uiRunnable) updates the seek bar and time label,
 * hides idle controls, and keeps the pause state and network warnings in step; onVideoFinish stops
 * that loop and playback. Placement works by changing the shared lp params of video_rl, which
 * videoMove, videoFollowImage, detailsInit and onConfigurationChanged each rewrite before applying
 * them.
 */
package com.zenmerex.dx.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.ViewUtils;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.news.Adp_NewsList;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.FileUtils;
import com.zenmerex.dx.utils.ToastUtils;
import com.zenmerex.dxxwhw.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.ScreenResolution;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles clicks on its own buttons and receives Vitamio info and buffering callbacks, so the host
 * only has to forward scroll, lifecycle and configuration events.
 */
public class V_DjVideoView extends RelativeLayout implements View.OnClickListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Return codes of getNetworkType; TYPE_ERROR also covers having no active network at all.
     */
    public static final int TYPE_ERROR = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    private Activity mActivity;
    private ImageView detailsImage;
    private VideoView mVideoView;
    private RelativeLayout video_rl;
    private RelativeLayout rl_video_rotate;
    /**
     * True when the player sits on a details page rather than over a list. It decides whether the
     * float bar shows at start, how portrait size is restored, and what a tap on iv_video_float_ll
     * does.
     */
    private boolean detailsVideo = false;
    private ImageView iv_video_rotate;
    private ImageView iv_video_pause_start;
    private View videoImage;
    /**
     * 视频缓冲进度
     */
    private TextView download_rate;
    private ProgressBar pb_video_loading;
    /**
     * Screen size read once in initView; landscape layout uses them swapped, as height and width.
     */
    private int allWidth;
    private int allHeight;
    /**
     * On-screen position of the list, filled once while its y value is still 0 and then reused as
     * the top reference for videoFollowImage.
     */
    int[] lt = new int[2];
    /**
     * Starts at -1024 so videoFollowImage can tell that no left offset has been recorded yet; the
     * first measured x of the row image is then kept for all later calls.
     */
    int imageLeft = -1024;
    private int imageHeight;
    private int imageWidth;
    /**
     * Pixel size of the small corner window, computed in initView.
     */
    private int floatVideoWidth;
    private int floatVideoHeight;
    private RelativeLayout mMediaController;
    /**
     * 视频播放总时间进度
     */
    private SeekBar media_controller_progress;
    /**
     * Created in initView; it runs uiRunnable, so initView must come before initDjVideoView,
     * onVideoFinish or videoDestroy.
     */
    private Handler videoHandler;
    /**
     * 视频当前时间
     */
    private int videoviewTime;
    private TextView tv_video_time;
    /**
     * 视频最大时间
     */
    private String videoMaxTime;
    /**
     * 视频播放头部
     */
    private RelativeLayout video_title_ll;
    private ImageView iv_video_close;
    /**
     * 视频标记时间，x秒内，无操作，底部滑动删除
     */
    private Date videoMediaTime;
    /**
     * The same LayoutParams object that video_rl holds, so every placement method changes it in
     * place and then calls setLayoutParams to apply it.
     */
    private RelativeLayout.LayoutParams lp;
    private ImageView iv_video_close_float;
    private String hms;
    private RelativeLayout ll_drawerlayout;
    private LinearLayout iv_video_float_ll;
    private View v_video_bg;
    private Adp_NewsList adp_videoList;
    private ListView mListView;
    private String videoUrl;
    /**
     * Layout params of the drawer content view; captured only when both it and rl_bottomtoolbar
     * are non-null, and used to turn the drawer gravity on and off.
     */
    private DrawerLayout.LayoutParams userLp;
    private ImageView iv_video_close_error;
    private LinearLayout rl_bottomtoolbar;
    /**
     * When true, the seek bar and time label are hidden and the loop skips the time text.
     */
    private boolean isVideoLive = false;
    /**
     * Adapter position of the row the player covers; videoMove uses it as a string key for
     * getAdpView and to test whether that row is on screen.
     */
    private int clickItemPosition;
    /**
     * Last seen network type; starts at -1, which matches no TYPE_ code. The loop compares against
     * it so the mobile-data toast appears only when the type changes to mobile.
     */
    private int wifiState = -1;

    public V_DjVideoView(Context context) {
        super(context);
        // Each constructor only inflates the layout into this view; child lookups and listeners
        // wait for initView.
        LayoutInflater.from(getContext()).inflate(R.layout.inc_video_view_rl, this);
    }

    public V_DjVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.inc_video_view_rl, this);
    }

    public V_DjVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.inc_video_view_rl, this);
    }

    public void setDetailsVideo(boolean detailsVideo) {
        this.detailsVideo = detailsVideo;
    }

    /**
     * Looks for the title bar inside the given view first, for hosts whose title bar is not in the
     * activity's own hierarchy.
     */
    public void initView(Context context, Activity activity, View view) {
        video_title_ll = (RelativeLayout) view.findViewById(R.id.video_title_ll);
        initView(context, activity);
    }

    public void initView(Context context, Activity activity) {
        mActivity = activity;
        //设置vitamio
        Vitamio.isInitialized(activity);
        // Falls back to the activity only when the view-based lookup did not find the title bar.
        if (video_title_ll == null)
            video_title_ll = (RelativeLayout) activity.findViewById(R.id.video_title_ll);
        allHeight = ScreenResolution.getResolution(mActivity.getBaseContext()).second;
        allWidth = ScreenResolution.getResolution(mActivity.getBaseContext()).first;
        // The width integer is converted through FileUtils.dip2px, and the height keeps the ratio
        // of the two integers. For example, if dip2px returned 320 and the integers were 160 and
        // 90, the height would be 320 * 90 / 160 = 180.
        floatVideoWidth = FileUtils.dip2px(activity, MApplication.getApp().getResources().getInteger(R.integer.video_float_width));
        floatVideoHeight = floatVideoWidth * MApplication.getApp().getResources().getInteger(R.integer.video_float_height) / MApplication.getApp().getResources().getInteger(R.integer.video_float_width);
        video_rl = (RelativeLayout) findViewById(R.id.video_rl);
        pb_video_loading = (ProgressBar) findViewById(R.id.pb_video_loading);
        download_rate = (TextView) findViewById(R.id.download_rate);
        iv_video_close_float = (ImageView) findViewById(R.id.iv_video_close_float);
        iv_video_close_error = (ImageView) findViewById(R.id.iv_video_close_error);
        iv_video_float_ll = (LinearLayout) findViewById(R.id.iv_video_float_ll);
        v_video_bg = findViewById(R.id.v_video_bg);
        media_controller_progress = (SeekBar) findViewById(R.id.media_controller_progress);
        tv_video_time = (TextView) findViewById(R.id.tv_video_time);
        iv_video_pause_start = (ImageView) findViewById(R.id.iv_video_pause_start);
        mMediaController = (RelativeLayout) findViewById(R.id.media_controller);
        iv_video_rotate = (ImageView) findViewById(R.id.iv_video_rotate);
        iv_video_close = (ImageView) findViewById(R.id.iv_video_close);
        rl_video_rotate = (RelativeLayout) findViewById(R.id.rl_video_rotate);
        ll_drawerlayout = (RelativeLayout) activity.findViewById(R.id.ll_drawerlayout);
        if (rl_bottomtoolbar != null && ll_drawerlayout != null) {
            userLp = (DrawerLayout.LayoutParams) ll_drawerlayout.getLayoutParams();
        }
        // Kept as a shared reference; later placement code edits these fields rather than creating
        // new params.
        lp = (RelativeLayout.LayoutParams) video_rl.getLayoutParams();

        // The whole player stays hidden until initDjVideoView makes it visible.
        setVisibility(GONE);
        iv_video_close_error.setVisibility(GONE);
        iv_video_float_ll.setVisibility(GONE);

        setVideoFitChangeListener();
        rl_video_rotate.setOnClickListener(this);
        iv_video_pause_start.setOnClickListener(this);
        // The tag holds the play state: "start" means playing (the button shows the pause icon)
        // and "pause" means paused. onClick, videoMove and uiRunnable read the tag rather than
        // asking the player.
        iv_video_pause_start.setTag("start");
        iv_video_close.setOnClickListener(this);
        iv_video_close_float.setOnClickListener(this);
        iv_video_float_ll.setOnClickListener(this);
        iv_video_close_error.setOnClickListener(this);
        media_controller_progress.setOnSeekBarChangeListener(seekBarChangeListener);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        // Decodes into RGB565 frames for the surface.
        mVideoView.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
        videoHandler = new Handler();
    }

    /**
     * Addition of layout change listeners needs API 11, so the listener is only attached on
     * versions above Honeycomb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setVideoFitChangeListener() {
        //硬件加速屏幕视频适配
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Every change to video_rl's bounds (float window, full screen, following the row)
            // refits the picture to the new parent size. This happens only while playing or
            // paused, because before preparation there is nothing to scale.
            video_rl.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (mVideoView.isPlaying() || mVideoView.getCurrentState() == VideoView.STATE_PAUSED)
                        mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_FIT_PARENT, 0);
                }
            });
        }
    }

    public void setIsVideoLive(boolean isVideoLive) {
        this.isVideoLive = isVideoLive;
    }

    /**
     * 初始化视频播放
     */
    public void initDjVideoView() {
        // Does nothing unless initView has already set mActivity.
        if (mActivity != null) {
            // Starts the polling loop; it keeps rescheduling itself until onVideoFinish or
            // videoDestroy removes it.
            videoHandler.postDelayed(uiRunnable, 500);
            wifiState = getNetworkType(getContext());
            if (wifiState == TYPE_MOBILE) {
                ToastUtils.showToast(getContext(), getResources().getString(R.string.video_no_wifi));
            }
            v_video_bg.setVisibility(View.VISIBLE);
            pb_video_loading.setVisibility(VISIBLE);
            download_rate.setVisibility(VISIBLE);
            // Resets the button to the playing state, since onPrepared starts playback on its own.
            iv_video_pause_start.setTag("start");
            iv_video_pause_start.setImageDrawable(getResources().getDrawable(io.vov.vitamio.R.drawable.mediacontroller_pause));
            download_rate.setText("");
            iv_video_rotate.setImageDrawable(getResources().getDrawable(R.drawable.biz_video_expand));
            tv_video_time.setText("");
            // Clears the idle timestamp so the five-second hide countdown starts fresh.
            videoMediaTime = null;
            setVisibility(VISIBLE);
            media_controller_progress.setProgress(0);
            mMediaController.setVisibility(VISIBLE);

            if (isVideoLive) {
                media_controller_progress.setVisibility(GONE);
                tv_video_time.setVisibility(GONE);
            } else {
                media_controller_progress.setVisibility(VISIBLE);
                tv_video_time.setVisibility(VISIBLE);
            }

            if (detailsVideo) {
                iv_video_float_ll.setVisibility(VISIBLE);
            } else {
                iv_video_float_ll.setVisibility(GONE);
            }
            iv_video_close_float.setVisibility(GONE);

            // On a player error, shows the failure text and the error close button and pauses;
            // returning true marks the error as handled.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    download_rate.setVisibility(View.VISIBLE);
                    pb_video_loading.setVisibility(View.GONE);
                    iv_video_close_error.setVisibility(View.VISIBLE);
                    download_rate.setText(getResources().getString(R.string.video_load_fail));
                    mVideoView.pause();
                    return true;
                }
            });
            mVideoView.setOnInfoListener(this);
            mVideoView.setOnBufferingUpdateListener(this);

            //设置播放加载路径
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ToastUtils.showToast(mActivity, getResources().getString(R.string.system_no_fit));
                onVideoFinish();
            } else {
                if (mVideoView != null) {
                    mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            onVideoFinish();
                        }
                    });
                    // Starts playback only if the view is still visible and not already playing,
                    // so a player closed by onVideoFinish while loading stops instead of starting.
                    // The seek bar max is the duration in milliseconds, and the label takes
                    // seconds: for example, 125000 ms gives max 125000 and
                    // videoDurationDisplay(125).
                    mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.setUseCache(false);
                            if (!mVideoView.isPlaying() && getVisibility() == VISIBLE) {
                                int videoMaxInt = (int) mVideoView.getDuration();
                                media_controller_progress.setMax(videoMaxInt);
                                long videoMaxTimeLong = mVideoView.getDuration();
                                videoMaxTime = BizUtils.videoDurationDisplay((int) (videoMaxTimeLong / 1000));
                                mediaPlayer.start();
                                mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_FIT_PARENT, 0);
                                v_video_bg.setVisibility(View.GONE);
                                pb_video_loading.setVisibility(View.GONE);
                            } else {
                                mediaPlayer.stop();
                            }

                        }
                    });
                    // A null or empty URL shows the load-failure state in place of loading.
                    if (videoUrl != null && !videoUrl.equals("") && !videoUrl.isEmpty())
                        mVideoView.setVideoPath(videoUrl);
                    else {
                        download_rate.setVisibility(View.VISIBLE);
                        pb_video_loading.setVisibility(View.GONE);
                        iv_video_close_error.setVisibility(View.VISIBLE);
                        download_rate.setText(getResources().getString(R.string.video_load_fail));
                        if (mVideoView.isPlaying()) {
                            mVideoView.stopPlayback();
                        }
                    }
                }
            }
        }
    }

    /**
     * 视频播放完成
     */
    public void onVideoFinish() {
        // Guarded because both views are only set by initView.
        if ((video_rl != null) && mVideoView != null) {
            // Stops the polling loop before playback is stopped, so no tick reads a released
            // player.
            videoHandler.removeCallbacks(uiRunnable);
            // Clearing the URL makes savePGTime ignore this view afterwards, and playback needs a
            // new URL before it can restart.
            videoUrl = null;
            media_controller_progress.setProgress(0);
            mVideoView.stopPlayback();
            if (video_title_ll != null)
                video_title_ll.setVisibility(View.VISIBLE);
            // Forcing portrait also runs onConfigurationChanged if the activity was in landscape,
            // which restores the title bar and toolbar.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setVisibility(GONE);
        }
    }

    /**
     * 重新打开设置暂停时间
     */
    public void setPGTime() {
        // Restores a position stored app-wide by savePGTime, then resets it to 0 so it is applied
        // only once; a stored 0 means start from the beginning.
        if (MApplication.getVideoPauseTime() > 0) {
            mVideoView.seekTo((int) MApplication.getVideoPauseTime());
            videoviewTime = (int) MApplication.getVideoPauseTime();
            MApplication.setVideoPauseTime(0);
        }
    }

    /**
     * 保存暂停时间
     */
    public void savePGTime(String videoUrl) {
        // The argument must not be null, because equals is called on it; the position is stored
        // only when it matches the URL of the current video.
        if (videoUrl.equals(this.videoUrl)) {
            MApplication.setVideoPauseTime(mVideoView.getCurrentPosition());
        }
    }

    /**
     * 视频详情设置
     */
    public void detailsInit(ImageView video_item_image) {
        // Puts the player at full width with no margins and sizes both the row image and this view
        // from the screen width and the image ratio integers through ViewUtils.setViewHeight.
        detailsImage = video_item_image;
        setDetailsVideo(true);
        lp.width = allWidth;
        lp.setMargins(0, 0, 0, 0);
        ViewUtils.setViewHeight(detailsImage, ScreenUtils.getScreenWidth(mActivity), MApplication.getApp().getResources().getInteger(R.integer.video_image_width), MApplication.getApp().getResources().getInteger(R.integer.video_image_height));
        ViewUtils.setViewHeight(this, ScreenUtils.getScreenWidth(mActivity), MApplication.getApp().getResources().getInteger(R.integer.video_image_width), MApplication.getApp().getResources().getInteger(R.integer.video_image_height));
    }

    /**
     * 视频一级页面设置
     */
    public void listInit(String videoUrl, ListView mListView, View videoLin, boolean isVideoLive, int clickItemPosition, Adp_NewsList adp_videoList) {
        // Records the URL and the row image's current size, then places the player over that
        // image.
        this.videoUrl = videoUrl;
        // getHeight and getWidth return 0 until the row has been laid out, so this needs a
        // measured row.
        imageHeight = videoLin.getHeight();
        imageWidth = videoLin.getWidth();
        this.adp_videoList = adp_videoList;
        videoFollowImage(videoLin, mListView);
        this.setIsVideoLive(isVideoLive);
        this.clickItemPosition = clickItemPosition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_pause_start:
                //每次点击播放暂停按钮
                wifiState = getNetworkType(getContext());
                if (wifiState == TYPE_MOBILE) {
                    ToastUtils.showToast(getContext(), getResources().getString(R.string.video_no_wifi));
                }
                videoMediaTime = null;
                // A "start" tag means playback is running, so the tap pauses; otherwise it resumes
                // and marks the state as playing again.
                if (iv_video_pause_start.getTag().toString().equals("start")) {
                    videoPause();
                } else {
                    mVideoView.start();
                    iv_video_pause_start.setTag("start");
                    iv_video_pause_start.setImageDrawable(getResources().getDrawable(io.vov.vitamio.R.drawable.mediacontroller_pause));
                }
                break;
            case R.id.rl_video_rotate:
                videoMediaTime = null;
                btnRotate();
                break;
            case R.id.iv_video_close:
                onVideoFinish();
                break;
            case R.id.iv_video_float_ll:
                // In portrait on a list page, a tap goes to landscape full screen and hides the
                // float bar. In landscape or on a details page, the tap only shows or hides the
                // controls.
                if (!((mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) && (!detailsVideo))) {
                    if (mMediaController.getVisibility() != VISIBLE) {
                        mMediaController.setVisibility(VISIBLE);
                    } else {
                        mMediaController.setVisibility(GONE);
                    }
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    iv_video_float_ll.setVisibility(GONE);
                }
                break;
            case R.id.iv_video_close_float:
                onVideoFinish();
                break;
            case R.id.iv_video_close_error:
                onVideoFinish();
                break;
        }
    }

    /**
     * 点击全屏按钮
     */
    private void btnRotate() {
        // Only requests the other orientation; the layout change itself happens in
        // onConfigurationChanged.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            LogUtils.e("481");
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * In landscape, width and height are the screen values from initView swapped. For example,
     * 1080 x 1920 measured in portrait gives 1920 wide by 1080 tall, with the title and bottom
     * toolbar hidden and the window set to full screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoMediaTime = null;
        if (mVideoView != null) {
            if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
                lp.width = allHeight;
                lp.height = allWidth;
                this.getLayoutParams().width = allHeight;
                this.getLayoutParams().height = allWidth;
                lp.setMargins(0, 0, 0, 0);

                mMediaController.setVisibility(VISIBLE);
                if (rl_bottomtoolbar != null)
                    rl_bottomtoolbar.setVisibility(GONE);
                //手势滑动打开详情
                if (!(ll_drawerlayout == null || userLp == null)) {
                    // DrawerLayout treats a child without horizontal gravity as content rather
                    // than a drawer, so the swipe drawer is off in landscape and comes back with
                    // LEFT in portrait.
                    userLp.gravity = Gravity.NO_GRAVITY;
                }
                if (video_title_ll != null)
                    video_title_ll.setVisibility(View.GONE);
                iv_video_rotate.setImageDrawable(getResources().getDrawable(R.drawable.biz_video_shrink));
                iv_video_float_ll.setVisibility(VISIBLE);
                iv_video_close_float.setVisibility(GONE);
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
            } else {
                // setFlags changes only the bits in the mask, so this clears FLAG_FULLSCREEN and
                // leaves the system bar visible again.
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消全屏
                // On a details page, the video height is taken from the row image if it is known,
                // or else from the ratio. For example, a width of 1080 with a 16:9 ratio gives
                // 1080 * 9 / 16 = 607 after integer division.
                if (detailsVideo) {
                    lp.width = allWidth;
                    if (detailsImage != null)
                        lp.height = detailsImage.getHeight();
                    else
                        lp.height = allWidth * MApplication.getApp().getResources().getInteger(R.integer.video_image_height) / MApplication.getApp().getResources().getInteger(R.integer.video_image_width);
                    // This container spans the full screen height, while video_rl keeps only the
                    // image height at the top.
                    this.getLayoutParams().width = allWidth;
                    this.getLayoutParams().height = allHeight;
                    lp.setMargins(0, 0, 0, 0);
                }
                if (rl_bottomtoolbar != null)
                    rl_bottomtoolbar.setVisibility(VISIBLE);
                //手势滑动打开详情
                if (!(ll_drawerlayout == null || userLp == null)) {
                    userLp.gravity = Gravity.LEFT;
                }
                if (video_title_ll != null)
                    video_title_ll.setVisibility(VISIBLE);
                iv_video_rotate.setImageDrawable(getResources().getDrawable(R.drawable.biz_video_expand));
            }
            // Applying lp triggers a new layout, and the layout listener then refits the picture.
            video_rl.setLayoutParams(lp);
        }
    }

    //拖动seekbar时，控制媒体播放
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mVideoView != null) {
                wifiState = getNetworkType(getContext());
                if (wifiState == TYPE_MOBILE) {
                    ToastUtils.showToast(getContext(), getResources().getString(R.string.video_no_wifi));
                }
                //当拖动进度条停止时获取当前SeekBar值，表示将当前播放的视频跳转到指定播放位置
                videoMediaTime = null;
                mVideoView.seekTo(seekBar.getProgress());
                // Resets the button to the playing icon and tag after the seek.
                iv_video_pause_start.setTag("start");//更换按钮背景
                iv_video_pause_start.setImageDrawable(getResources().getDrawable(io.vov.vitamio.R.drawable.mediacontroller_pause));
                // The label here is built from the progress milliseconds with the mm:ss pattern,
                // while the loop builds it with videoDurationDisplay.
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                hms = formatter.format(seekBar.getProgress());
                tv_video_time.setText(hms + "/" + videoMaxTime);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            videoMediaTime = null;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

    };

    /**
     * Must be set, or passed to listInit, before initDjVideoView loads the video.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void toggleMediaController() {
        if (mMediaController.getVisibility() != VISIBLE) {
            mMediaController.setVisibility(VISIBLE);
        } else {
            mMediaController.setVisibility(GONE);
        }
    }

    /**
     * 视频滚动滑动
     */
    private int firstVisibleItem = 1;
    private int visibleItemCount = 5;
    private int totalItemCount = 24;

    /**
     * Uses the counts stored by setVideoMoveCount (defaults 1, 5 and 24 until then) together with
     * a list and adapter saved earlier. adp_videoList comes from listInit and mListView from a
     * previous call that passes the list.
     */
    public void videoMove() {
        videoMove(firstVisibleItem, visibleItemCount, totalItemCount, mListView, adp_videoList);
    }

    /**
     * Meant to receive the list scroll values so the no-argument videoMove can reuse them.
     */
    public void setVideoMoveCount(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * Works only in portrait. If the clicked row is among the visible rows, the player follows its
     * image; otherwise it becomes the corner window while playing, or is hidden while paused. For
     * example, first 3 and count 5 keeps row 6 attached (3 <= 6 < 8), while row 8 floats.
     */
    public void videoMove(int firstVisibleItem, int visibleItemCount, int totalItemCount, ListView mListView, Adp_NewsList adp_videoList) {
        this.mListView = mListView;
        // The adapter must return a view for this position key, because findViewById is called on
        // the result directly.
        videoImage = adp_videoList.getAdpView("" + clickItemPosition).findViewById(R.id.video_item_image);

        if (videoImage != null && lp != null && mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if ((firstVisibleItem <= clickItemPosition) && (clickItemPosition < (firstVisibleItem + visibleItemCount))) {
                videoFollowImage(videoImage, mListView);
            } else {
                //小窗口
                if (iv_video_pause_start.getTag().toString().equals("pause")) {
                    iv_video_float_ll.setVisibility(GONE);
                    video_rl.setVisibility(GONE);
                } else {
                    iv_video_float_ll.setVisibility(VISIBLE);
                    iv_video_close_float.setVisibility(VISIBLE);
                    video_rl.setVisibility(VISIBLE);
                    mMediaController.setVisibility(GONE);
                    lp.height = floatVideoHeight;
                    lp.width = floatVideoWidth;
                    // Anchors the small window to the bottom-right corner, 10 dp in from each
                    // edge; videoFollowImage clears these rules again.
                    lp.addRule(ALIGN_PARENT_BOTTOM);
                    lp.addRule(ALIGN_PARENT_RIGHT);
                    lp.setMargins(0, 0, FileUtils.dip2px(mActivity, 10), FileUtils.dip2px(mActivity, 10));
                }
            }
            // Applies whichever placement was set above.
            video_rl.setLayoutParams(lp);
        }
    }

    /**
     * 紧随图片移动
     */
    private void videoFollowImage(View videoImage, ListView mListView) {
        int[] location = new int[2];
        videoImage.getLocationInWindow(location);
        if (imageLeft == -1024)
            imageLeft = location[0];
        if (lt[1] == 0) {
            mListView.getLocationOnScreen(lt);
        }
        // Keeps the error close button in step with the player's error state while the row is
        // visible.
        if (mVideoView.getCurrentState() == VideoView.STATE_ERROR) {
            iv_video_close_error.setVisibility(VISIBLE);
        } else {
            iv_video_close_error.setVisibility(View.GONE);
        }
        iv_video_float_ll.setVisibility(GONE);
        iv_video_close_float.setVisibility(GONE);
        video_rl.setVisibility(VISIBLE);
        lp.height = imageHeight;
        lp.width = imageWidth;
        // A value of 0 removes the bottom and right anchors that the float window added.
        lp.addRule(ALIGN_PARENT_BOTTOM, 0);
        lp.addRule(ALIGN_PARENT_RIGHT, 0);
        lp.setMargins(imageLeft, location[1] - lt[1], 0, allHeight - location[1] - imageHeight - FileUtils.dip2px(mActivity, getResources().getDimension(R.dimen.news_topbar_height) + getResources().getDimension(R.dimen.main_foot_height)));
    }

    /**
     * 视频继续
     */
    public void videoResume() {
    }

    /**
     * 销毁页面
     */
    public void videoDestroy() {
        //视频页面退出销毁
        onVideoFinish();
        videoHandler.removeCallbacks(uiRunnable);
    }

    /**
     * 视频暂停
     */
    public void videoPause() {
        //视频暂停
        if (mVideoView != null) {
            // Sets the tag before pausing, so that uiRunnable and onInfo see the paused state.
            iv_video_pause_start.setTag("pause");
            iv_video_pause_start.setImageDrawable(getResources().getDrawable(io.vov.vitamio.R.drawable.mediacontroller_play));
            mVideoView.pause();
        }
    }


    /**
     * Buffering start pauses only a playing video and shows the spinner. Buffering end always
     * restarts playback; if the tag says "pause", the next loop tick pauses it again within about
     * 500 ms.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    pb_video_loading.setVisibility(View.VISIBLE);
                    download_rate.setText("");
                    download_rate.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mVideoView.start();
                pb_video_loading.setVisibility(View.GONE);
                download_rate.setVisibility(View.GONE);
                v_video_bg.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        download_rate.setText("" + percent + "%");
        if (percent >= 100) {
            download_rate.setVisibility(View.GONE);
        }

    }


    /**
     * Runs every 500 ms while the loop is active. Each tick updates progress, counts down control
     * hiding, keeps the pause state, hides the loading overlays once the position moves, updates
     * the time label and checks the network.
     */
    private Runnable uiRunnable = new Runnable() {
        @Override
        public void run() {
            // Progress is in milliseconds, matching the max set in onPrepared.
            videoviewTime = (int) mVideoView.getCurrentPosition();
            media_controller_progress.setProgress(videoviewTime);
            long videoTimeLong = mVideoView.getCurrentPosition();

            //控制栏显示5秒无操作后隐藏
            if (mMediaController.getVisibility() == View.VISIBLE && v_video_bg.getVisibility() == View.GONE) {
                Date now = new Date();
                if (videoMediaTime == null) {
                    videoMediaTime = now;
                } else {
                    long longCount = now.getTime() - videoMediaTime.getTime();
                    if (longCount >= 5000) {
                        videoMediaTime = null;
                        mMediaController.setVisibility(View.GONE);
                    }
                }
            } else {
                videoMediaTime = null;
            }
            //滑动关闭详情隐藏视频
            if (ll_drawerlayout != null && ll_drawerlayout.getVisibility() == VISIBLE) {
                videoPause();
            }

            // Enforces the tag, so a player restarted by onInfo or by seeking stays paused when
            // the user chose pause.
            if (iv_video_pause_start.getTag().toString().equals("pause") && mVideoView.isPlaying()) {
                mVideoView.pause();
            }

            //播放位置有效时隐藏加载框和黑背景
            if ((!mVideoView.isPlaying() || videoviewTime != mVideoView.getCurrentPosition()) && mVideoView.getCurrentPosition() != 0) {
                if (pb_video_loading.getVisibility() == View.VISIBLE) {
                    pb_video_loading.setVisibility(View.GONE);
                }
                if (v_video_bg.getVisibility() == View.VISIBLE) {
                    v_video_bg.setVisibility(View.GONE);
                }
            }

            // Live streams have no time label, and on-demand video waits until onPrepared has set
            // videoMaxTime.
            if (!isVideoLive) {
                if (videoMaxTime != null) {
                    hms = BizUtils.videoDurationDisplay((int) (videoTimeLong / 1000));
                    tv_video_time.setText(hms + "/" + videoMaxTime);
                }
            }

            // Warns only when the network changes to mobile while the view is visible, not on
            // every tick.
            if (getVisibility() == VISIBLE) {
                if (wifiState != getNetworkType(getContext())) {
                    wifiState = getNetworkType(getContext());
                    if (wifiState == TYPE_MOBILE) {
                        ToastUtils.showToast(getContext(), getResources().getString(R.string.video_no_wifi));
                    }
                }
            }

            // Reschedules itself; the loop ends only when removeCallbacks is called.
            videoHandler.postDelayed(uiRunnable, 500);
        }

    };

    /**
     * Maps the active network to a type code. No active network, and any type other than mobile or
     * Wi-Fi, both give TYPE_ERROR.
     */
    public int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {// 判断移动网络
            return TYPE_MOBILE;// 当前使用2G/3G/4G网络
        } else if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;// 当前使用无线网络
        }
        return TYPE_ERROR;// 当前网络连接不可用
    }
}
