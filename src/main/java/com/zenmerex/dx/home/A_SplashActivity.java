/*
 * Splash screen that decides how long to stay before opening A_MainActivity, and whether to show a
 * clickable ad in the meantime. onCreate sets the API city code, binds the views and loads the ad
 * cached by an earlier run. startMain then either shows that cached ad (when offline, or when the
 * fetch fails) or fetches a fresh one with Task_news_ad. Every path arms message 1 on ADHandler,
 * which opens the main screen. showAD, called once an ad image finishes loading, swaps that
 * deadline for a longer one and enables clicks, while stopShowAd and the nulled handler keep late
 * image callbacks from acting after the splash is left.
 */
package com.zenmerex.dx.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.CacheObjectUtils;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.NetworkUtil;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.R_news_ad;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;
import com.zenmerex.gaodelbs.LbsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeoutException;

/**
 * 
 * 无网络逻辑：从Cache缓存获取广告
 */
@SuppressLint("HandlerLeak")
public class A_SplashActivity extends Activity implements View.OnClickListener {
    /**
     * Set to the running ad request, since start() returns the task itself; the error callback
     * reads it.
     */
    private Task_news_ad mTask_news_ad;
    /**
     * Shared by all three image loads: results are cached in memory and on disk, decoded as
     * RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), scaled exactly to the crop size, and
     * faded in over 1000 ms.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(1000)).build();

    /**
     * Crop size asked of BizUtils.getCropImageUrl. It is computed in onCreate before any image
     * load starts.
     */
    private int width, height;
    /**
     * iv_cache shows the cached ad (offline or after a fetch error), and iv_splash shows a freshly
     * fetched one.
     */
    private ImageView iv_cache = null;
    private ImageView iv_splash = null;
    /**
     * The ad that is shown and passed on click. It starts as the cached copy and is replaced by
     * fresh data when the fetch succeeds; null means there is no ad, which sends the user straight
     * on.
     */
    private ResInformation ads = null;
    private View tv_ad = null;
    /**
     * Lives as long as the activity. onDestroy nulls it, so showAD and the error callback, which
     * can run late, check it first.
     */
    private ADHandler adHandler = new ADHandler();
    // 是否中止显示广告
    private boolean stopShowAd = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout so the main screen is not started after the splash is gone,
        // then nulls the handler as a marker for the late callbacks.
        if (adHandler != null) {
            adHandler.removeMessages(1);
            adHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported to the push SDK, paired with the onPause call below.
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_splash);
        width = ScreenUtils.getScreenWidth(this);
        // Leaves 130 dp off the screen height: for example, a 1920 px screen at density 3 gives
        // 1920 - 390 = 1530 px.
        height = ScreenUtils.getScreenHeight(this)
                - ScreenUtils.dp2PxInt(this, 130);
        BizUtils.checkUmengOnlineConfig(this);
        // City code for API calls, chosen in order: a location the user saved, then the sticky
        // LbsInfo, then the saved config value with a fixed default. It is set here, before the ad
        // request goes out.
        if (BizUtils.hasUserSavedLocation()) {
            APIClient.setCc(MApplication.getApp().getCurrentConfig()
                    .getString("userCityCode", "4201"));
        } else {
            // Returns the last LbsInfo posted as sticky, or null if none has been posted.
            LbsInfo mLbsInfo = EventBus.getDefault().getStickyEvent(
                    LbsInfo.class);
            if (mLbsInfo != null) {
                APIClient.setCc(mLbsInfo.getCityCode());
            } else {
                APIClient.setCc(MApplication.getApp().getCurrentConfig()
                        .getString("userCityCode", "4201"));
            }
        }
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        tv_ad = findViewById(R.id.tv_ad);
        iv_cache = (ImageView) findViewById(R.id.iv_cache);
        // Hidden until showAD confirms that the ad has a web target.
        tv_ad.setVisibility(View.GONE);
        // Written by Task_news_ad.onSuccess on an earlier run; null on first launch or when
        // nothing was saved.
        ads = (ResInformation) CacheObjectUtils.readSimpleCacheObject(
                getApplicationContext(), "ads");
        startMain();
    }

    private void startMain() {
        // Offline: with no cached ad, go to the main screen at once; otherwise show the cached
        // image and give it 2 s.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (ads == null) {
                adHandler.sendEmptyMessage(1);
            } else {
                // The cached image goes in iv_cache; INVISIBLE hides iv_splash but keeps its
                // layout space.
                iv_splash.setVisibility(View.INVISIBLE);
                iv_cache.setVisibility(View.VISIBLE);
                MApplication
                        .getApplication()
                        .getImageLoader()
                        .displayImage(
                                BizUtils.getCropImageUrl(width, height, 100,
                                        ads.getImage()), iv_cache, options,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(
                                            String imageUri, View view) {
                                        LogUtils.d("onLoadingStarted");
                                    }

                                    @Override
                                    public void onLoadingFailed(
                                            String imageUri, View view,
                                            FailReason failReason) {
                                        LogUtils.d("onLoadingFailed");
                                    }

                                    @Override
                                    public void onLoadingComplete(
                                            String imageUri, View view,
                                            Bitmap loadedImage) {
                                        LogUtils.d("onLoadingComplete+"
                                                + imageUri);
                                        // Only a completed load offers the ad. A failed or
                                        // cancelled load just logs, and the 2 s timeout proceeds.
                                        showAD();
                                    }

                                    @Override
                                    public void onLoadingCancelled(
                                            String imageUri, View view) {
                                        LogUtils.d("onLoadingCancelled");
                                    }
                                });
                // Deadline for the image. If it loads at 1.5 s, showAD replaces this with a
                // deadline at 4.5 s; if it has not loaded by 2 s, the main screen opens.
                adHandler.sendEmptyMessageDelayed(1, 2 * 1000L);
            }
        } else {
            // Online: fetch a fresh ad. The base task's onSuccess caches it before this subclass
            // displays it.
            mTask_news_ad = new Task_news_ad(this) {
                protected void onException(Exception e)
                        throws RuntimeException {
                    super.onException(e);
                    // A timeout only logs; the 2 s message armed after start() then moves on
                    // without an ad.
                    if (e instanceof TimeoutException) {
                        LogUtils.e("mTask_news_ad 超时");
                    } else {
                        LogUtils.e("mTask_news_ad 错误");
                        // Any other failure falls back like the offline path, under the 2 s timer
                        // already armed: with no cached ad go now, else show the cached image.
                        if (ads == null) {
                            // onDestroy has nulled the handler once the user has left the splash.
                            if (adHandler != null) {
                                adHandler.sendEmptyMessage(1);
                            }
                        } else {
                            if (mTask_news_ad != null) {
                                iv_splash.setVisibility(View.INVISIBLE);
                            }
                            // As in the offline path, the cached ad shows in iv_cache.
                            iv_cache.setVisibility(View.VISIBLE);
                            MApplication
                                    .getApplication()
                                    .getImageLoader()
                                    .displayImage(
                                            BizUtils.getCropImageUrl(width,
                                                    height, 100,
                                                    ads.getImage()), iv_cache,
                                            options, new ImageLoadingListener() {

                                                @Override
                                                public void onLoadingStarted(
                                                        String imageUri,
                                                        View view) {
                                                    LogUtils.d("onLoadingStarted");
                                                }

                                                @Override
                                                public void onLoadingFailed(
                                                        String imageUri,
                                                        View view,
                                                        FailReason failReason) {
                                                    LogUtils.d("onLoadingFailed");
                                                }

                                                @Override
                                                public void onLoadingComplete(
                                                        String imageUri,
                                                        View view,
                                                        Bitmap loadedImage) {
                                                    LogUtils.d("onLoadingComplete+"
                                                            + imageUri);
                                                    // As in the other loads, a completed image lets
                                                    // showAD extend the timer and enable the click.
                                                    showAD();
                                                }

                                                @Override
                                                public void onLoadingCancelled(
                                                        String imageUri,
                                                        View view) {
                                                    LogUtils.d("onLoadingCancelled");
                                                }
                                            });
                        }
                    }
                }

                protected void onSuccess(R_news_ad data) throws Exception {
                    // Runs first so that the new ad is written to the cache before it is shown.
                    super.onSuccess(data);
                    // When any level of the response is missing, nothing is displayed and the 2 s
                    // timer ends the splash.
                    if (data != null && data.getData() != null
                            && data.getData().getInformation() != null) {
                        // Fresh data replaces the cached ad so a click passes the new one; its
                        // image goes in iv_splash.
                        ads = data.getData().getInformation();
                        MApplication
                                .getApplication()
                                .getImageLoader()
                                .displayImage(
                                        BizUtils.getCropImageUrl(width, height,
                                                100, ads.getImage()),
                                        iv_splash, options,
                                        new ImageLoadingListener() {

                                            @Override
                                            public void onLoadingStarted(
                                                    String imageUri, View view) {
                                                LogUtils.d("onLoadingStarted");
                                            }

                                            @Override
                                            public void onLoadingFailed(
                                                    String imageUri,
                                                    View view,
                                                    FailReason failReason) {
                                                LogUtils.d("onLoadingFailed");
                                            }

                                            @Override
                                            public void onLoadingComplete(
                                                    String imageUri,
                                                    View view,
                                                    Bitmap loadedImage) {
                                                LogUtils.d("onLoadingComplete+"
                                                        + imageUri);
                                                showAD();
                                            }

                                            @Override
                                            public void onLoadingCancelled(
                                                    String imageUri, View view) {
                                                LogUtils.d("onLoadingCancelled");
                                            }
                                        });
                    }
                };
            }.start();
            // Armed right after the request starts, so a slow or silent fetch cannot hold the
            // splash past 2 s unless showAD extends it.
            adHandler.sendEmptyMessageDelayed(1, 2 * 1000L);
        }
    }

    /**
     * 显示广告界面
     */
    private void showAD() {
        // Becomes true once message 1 has run, so an image that finishes after the main screen
        // opened does nothing.
        if (stopShowAd) {
            // 手动停止广告
            return;
        }
        // Null after onDestroy; arming the timer then is skipped.
        if (adHandler == null) {
            return;
        }
        if (ads != null) {
            // Only an ad whose target starts with http in any case (so https too) becomes
            // clickable. Other ads stay on the 2 s timer.
            if (StringUtils.areNotEmpty(ads.getTargeturl())
                    && ads.getTargeturl().toLowerCase().startsWith("http")) {
                // Replaces the pending timeout with one 3 s after load completion, giving the user
                // time to tap the image or the label.
                adHandler.removeMessages(1);
                iv_splash.setOnClickListener(this);
                tv_ad.setVisibility(View.VISIBLE);
                tv_ad.setOnClickListener(this);
                adHandler.sendEmptyMessageDelayed(1, 1000L * 3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a rapid repeat tap, as judged by BizUtils.isDoubleClick.
        if (BizUtils.isDoubleClick()) {
            return;
        }
        if (ads == null) {
            return;
        }
        // Repeats the target check from showAD; a click on an ad without an http target does
        // nothing.
        if (StringUtils.isEmpty(ads.getTargeturl())
                || !ads.getTargeturl().toLowerCase().startsWith("http")) {
            return;
        }

        // Cancels the timeout so that the handler does not start the main screen a second time.
        if (adHandler != null) {
            adHandler.removeMessages(1);
        }
        Intent i = new Intent(this, A_MainActivity.class);
        Bundle bundle = new Bundle();
        // The ad travels to A_MainActivity as a Serializable extra under the key ad.
        bundle.putSerializable("ad", ads);
        i.putExtras(bundle);
        // Uses the same flags as the timed exit, so both exits open the main screen the same way
        // before finishing the splash.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Handles only what 1, the timeout that ends the splash. As an inner class it refers to the
     * activity, and onDestroy removes its pending messages.
     */
    class ADHandler extends Handler {
        public ADHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Set before leaving so that image callbacks arriving later skip showAD.
                stopShowAd = true;
                Intent intent = new Intent();
                intent.setClass(A_SplashActivity.this, A_MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Sets the application's update flag; only this timed exit sets it, and the
                // ad-click path does not.
                MApplication.setIsUpdate(true);
                startActivity(intent);
                finish();
            }
        }
    }
}
