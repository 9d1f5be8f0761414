/*
 * Shows web content in a WebView, either a plain URL or a news article fetched by id and rendered
 * from a template, together with a native video view and a bottom toolbar for comments, sharing
 * and favorites. The activity registers with the app's web browser manager in onCreate and
 * unregisters in finish. findViews builds the WebView, its settings and clients and the
 * WebInterface that initData later uses to load pages. initData chooses the mode: without an "id"
 * extra it loads the URL at once; with one, getNewsWebData fetches the article, fills the share
 * fields and loads the filled template. The loading/error overlay (ll_neterror, iv_loading,
 * tv_neterror) is shared by every load path, and the static WebInterface.isShowingPic flag gates
 * the swipe-to-comments, touch-to-exit and pinch-to-resize behaviour.
 */
package com.zenmerex.dx.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.AndroidVersionCheckUtils;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.af.common.util.ViewUtils;
import com.zenmerex.dx.common.A_CommentListActivity;
import com.zenmerex.dx.common.F_CommentFragment;
import com.zenmerex.dx.common.FavCacheHashList;
import com.zenmerex.dx.common.FavNetCacheHashList;
import com.zenmerex.dx.news.Task_news_getarticle;
import com.zenmerex.dx.user.E_Fav_refresh;
import com.zenmerex.dx.user.E_UserLoginForPaper;
import com.zenmerex.dx.user.ThirdLoginUtil;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.video.V_DjVideoView;
import com.zenmerex.dxxwapi.domain.news.Picture;
import com.zenmerex.dxxwapi.domain.news.R_news_getarticle;
import com.zenmerex.dxxwapi.domain.news.ResArticle;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Suppresses lint warnings for the JavaScript interface and for enabling JavaScript, both of which
 * findViews sets up.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class A_HtmlBrowserActivity extends BaseActivity {

    @ViewInject(R.id.tv_pl)
    private TextView tv_pl;
    @ViewInject(R.id.ll_htmlwebview)
    private LinearLayout ll_webview;
    private WebView mWebView;
    @ViewInject(R.id.bottom_menu)
    private RelativeLayout bottom_menu;

    // Comes from the bundle and is forced to false in plain-URL mode; it chooses between
    // WebInterface.loadUrl and openUrl for link clicks and is required for the swipe to the
    // comment list.
    boolean can_show_toolbar = false;
    @ViewInject(R.id.rl_menu)
    private RelativeLayout rl_menu;
    // Set by hideBottomMenu. While it is true, a back press closes the page's image player and
    // restores the menu instead of leaving.
    boolean is_back = false;
    // Set to true only when an article fetch fails. Tapping the error overlay clears it before
    // retrying, so repeated taps start only one new fetch.
    boolean canRetry = false;
    // 错误的界面
    protected String errorHtml = "";
    private LinearLayout ll_neterror;
    private TextView tv_neterror;
    private ImageView iv_loading;
    private Animation mRotateAnimation;
    private ScaleGestureDetector mScaleGestureDetector;
    private String mSharetitle = "";
    private String mUrl = "";
    private String shareString = "";
    private String shareUrl = "";
    private String id;
    private FavCacheHashList mCacheHashList;
    private FavNetCacheHashList mNetCacheHashList;
    @ViewInject(R.id.iv_collect)
    private ImageView iv_collect;
    private boolean isCollect = false;
    // Holds the last font-size script sent to the page; the menu methods also log it when they run
    // after the WebView is destroyed.
    private String js;
    private String mThumb;
    // 当前正在播放的view
    @ViewInject(R.id.webVideoView)
    private V_DjVideoView mVideoView;
    private boolean showCommentActivity = true;//内容是否支持评论 true--支持 false--不支持
    private boolean canChangeFontSize = true;//内容是否支持字号调节 true--支持 false--不支持
    private WebInterface mWebInterface;
    // CSS class suffix taken from BizUtils.getFontSize and appended to the page's "content" class.
    private String fontsize = "";
    private ArrayList<Picture> pics;
    @ViewInject(R.id.tv_close)
    private TextView m_tv_close;
    // Filled from the fetched article, so comment and share actions used before a fetch succeeds
    // pass an empty id.
    private String mNewsID = "";//资讯ID
    @ViewInject(R.id.rl_coments)
    private RelativeLayout m_rl_coments;
    @ViewInject(R.id.tv_coments)
    private TextView m_tv_coments;// 照片评论数目
    @ViewInject(R.id.tv_share)
    private TextView m_tv_share;// 照片分享

    // 关闭页面按钮点击事件
    @OnClick(R.id.tv_close)
    protected void tv_closeOnClick(View v) {
        // The video is stopped as well, so playback does not continue after the page closes.
        finish();
        if (mVideoView!=null){
            mVideoView.onVideoFinish();
        }
    }

    @OnClick(R.id.tv_back)
    protected void tv_backOnClick(View v) {
        finish();
        if (mVideoView!=null){
            mVideoView.onVideoFinish();
        }
    }

    // 评论按钮点击事件
    @OnClick(R.id.tv_pl)
    protected void tv_plOnClick(View v) {
        // Only pauses the video, because the comment dialog opens over this page.
        if (mVideoView!=null){
            mVideoView.videoPause();
        }
        F_CommentFragment.showDialog(this.getSupportFragmentManager(), mNewsID ,"");
    }
    // 评论跳转事件
    @OnClick(R.id.rl_coments)
    protected void rl_comentsOnClick(View v) {
        // The comment list is a separate activity, so the video is stopped rather than paused.
        if (mVideoView!=null){
            mVideoView.onVideoFinish();
        }
        A_CommentListActivity.gotoActivity(this,mNewsID);
    }

    // 分享
    @OnClick(R.id.tv_share)
    protected void tv_shareOnClick(View v) {
        if (mVideoView!=null){
            mVideoView.videoPause();
        }
        // An empty description is replaced by a single space, so BizUtils.share never receives
        // empty text.
        if (shareString.length() == 0) {
            shareString = " ";
        }
        BizUtils.share(this,mNewsID, mSharetitle, shareString, shareUrl, mThumb);
    }

    // The text is always set, but the badge is shown only for positive counts. For example, 0
    // hides it, while 42 is passed to BizUtils.showRecount and made visible.
    private void setComentsNum(long num) {
        m_tv_coments.setText(num+"");
        if (num <= 0) {
            m_tv_coments.setVisibility(View.GONE);
        } else {
            BizUtils.showRecount(m_tv_coments, (int) num);
            m_tv_coments.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with the removal in finish.
        MApplication.getApp().getWebBrowserManager().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        MApplication.getApp().getWebBrowserManager().removeActivity(this);
        super.finish();
    }

    // 事件敏感区
    private boolean turnoffComment;
    // Coordinates are kept in fields because the down and up events arrive in separate onTouch
    // calls.
    float startX = 0;
    float startY = 0;
    float endX = 0;
    float endY = 0;
    float disX = 0;
    float disY = 0;

    // API 11 is needed for setDisplayZoomControls, which is guarded by a version check below.
    @TargetApi(11)
    @Override
    protected void findViews(Bundle savedInstanceState) {
        mRotateAnimation = ImageLoaderUtil.getLoadingAnimation();
        // The WebView is created in code and added to its container only once; the null check
        // keeps a repeated call from adding a second one.
        if (mWebView == null) {
            mWebView = new WebView(this);
            ll_webview.addView(mWebView);
        }
        // The video view's height is derived from the screen width and the width/height integer
        // resources, so its aspect ratio stays fixed.
        mVideoView.initView(this, this);
        mVideoView.setDetailsVideo(true);
        // 处理宽度，防止比例变换
        ViewUtils.setViewHeight(
                mVideoView,
                ScreenUtils.getScreenWidth(this),
                MApplication.getApp().getResources()
                        .getInteger(R.integer.video_image_width),
                MApplication.getApp().getResources()
                        .getInteger(R.integer.video_image_height));
        // 配置webview
        mWebInterface = new WebInterface(this, mWebView, mVideoView);
        ll_neterror = (LinearLayout) findViewById(R.id.ll_neterror);
        tv_neterror = (TextView) findViewById(R.id.tv_neterror);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        // The tap acts only after a failed article fetch. It shows the spinner again and
        // refetches.
        ll_neterror.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRetry) {
                    canRetry = false;
                    iv_loading.setVisibility(View.VISIBLE);
                    iv_loading.startAnimation(mRotateAnimation);
                    tv_neterror.setText(R.string.loading);
                    getNewsWebData();
                }
            }
        });

        // 解决webview不全屏
        LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(lp);

        // Turns pinch gestures into font-size class changes. onScale compares the current span
        // with the span recorded at the gesture's start, not with the previous event. Within one
        // gesture the size therefore moves at most one step from fontsize, and the field itself
        // only changes at the next gesture's start.
        mScaleGestureDetector = new ScaleGestureDetector(this,
                new OnScaleGestureListener() {

                    float currentSpan;
                    int flag = 0;//1代表放大  2代表缩小  0代表无变化

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // Applies the step chosen by the previous gesture to fontsize. Until this
                        // point, only the page and the stored setting carry the change.
                        if (flag == 1) {
                            fontsize = BizUtils.changeLargerFont(fontsize);
                        } else if (flag == 2) {
                            fontsize = BizUtils.changeSmallerFont(fontsize);
                        }
                        currentSpan = mScaleGestureDetector.getCurrentSpan();
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float afterSpan = mScaleGestureDetector.getCurrentSpan();
                        // Example: the fingers start 300 px apart and spread to 420 px. The
                        // difference of 120 exceeds 100, so the page gets the next larger class
                        // and flag becomes 1.
                        if (afterSpan - currentSpan > 100) {// 大于100认为是放大
                            js = String.format("javascript:document.getElementById('content').setAttribute('class','content %s')",
                                    BizUtils.changeLargerFont(fontsize));
                            mWebView.loadUrl(js);
                            BizUtils.showFontSizeToast(getApplicationContext(),
                                    BizUtils.changeLargerFont(fontsize));
                            BizUtils.setFontSize(BizUtils
                                    .changeLargerFont(fontsize));//记录当前的大小
                            flag = 1;
                        } else if (currentSpan - afterSpan > 100) {
                            js = String.format("javascript:document.getElementById('content').setAttribute('class','content %s')",
                                    BizUtils.changeSmallerFont(fontsize));
                            mWebView.loadUrl(js);
                            BizUtils.showFontSizeToast(getApplicationContext(),
                                    BizUtils.changeSmallerFont(fontsize));
                            BizUtils.setFontSize(BizUtils
                                    .changeSmallerFont(fontsize));//记录当前的大小
                            flag = 2;
                        } else {
                            // If the span ends within 100 px of the start, flag is 0 and the next
                            // gesture leaves fontsize unchanged.
                            flag = 0;
                        }
                        return true;
                    }
                });

        // Built-in pinch zoom stays enabled, but on Honeycomb and later its on-screen buttons are
        // hidden.
        mWebView.getSettings().setBuiltInZoomControls(true);
        // 隐藏webview的默认缩放按钮
        if (AndroidVersionCheckUtils.hasHoneycomb()) {
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        // 自适应屏幕
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished lifts the block after a load without a
        // tracked error.
        mWebView.getSettings().setBlockNetworkImage(true);
        // 滚动条覆盖在内容之上
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Page scripts reach mWebInterface under the name "zenmerex".
        mWebView.addJavascriptInterface(mWebInterface, "zenmerex");
        // 自适应屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 应用缓存最大8MB
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        // 配置webview的应用缓存目录
        String appCachePath = getDir("cache", Context.MODE_PRIVATE).getPath();
        // 开启应用程序缓存功能
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAppCacheEnabled(true);
        // 开启本地文件读取功能
        mWebView.getSettings().setAllowFileAccess(true);
        // 开启DOM Storage
        mWebView.getSettings().setDomStorageEnabled(true);
        // Read before any article HTML is built, because getNewsWebData inserts it into the
        // template.
        fontsize = BizUtils.getFontSize();
        // 允许webview使用缓存页面
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 页面关闭中时不再处理加载进度
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress updates are ignored once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        // 设置webview屏幕触摸监听事件
        mWebView.setOnTouchListener(new SwipeToCommentsListener());
        WebViewClient wvc = new WebViewClient() {
            // Carries an error code from onReceivedError to the onPageFinished that follows it.
            int mErrorCode = 0;

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                // Form resubmission is always resent, without asking the user.
                resend.sendToTarget();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isFinishing()) {
                    return;
                }
                // Only host-lookup and proxy-authentication errors keep the error overlay up. For
                // example, after a timeout, onReceivedError shows the overlay and this method then
                // hides it and shows the page. mErrorCode is reset only in this branch.
                if (mErrorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || mErrorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                    ll_neterror.setVisibility(View.VISIBLE);
                    iv_loading.setVisibility(View.INVISIBLE);
                    iv_loading.clearAnimation();
                    tv_neterror.setText(R.string.net_error_reload);
                    mErrorCode = 0;
                } else {
                    ll_neterror.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    view.getSettings().setBlockNetworkImage(false);
                    super.onLoadResource(view, url);
                }
            }

            // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    final String url) {
                // Both branches return true, so the WebView never navigates by itself;
                // WebInterface handles every link.
                if (!can_show_toolbar) {
                    mWebInterface.loadUrl(view, url);
                    return true;
                } else {
                    mWebInterface.openUrl(view, url);
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // canRetry is not set here, so tapping the overlay after a page error does
                // nothing.
                super.onReceivedError(view, errorCode, description, failingUrl);
                mErrorCode = errorCode;
                tv_neterror.setText(R.string.net_error_reload);
                ll_neterror.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.INVISIBLE);
                iv_loading.clearAnimation();
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // The default WebViewClient implementation cancels the request, so the page with
                // the certificate error is not loaded.
                super.onReceivedSslError(view, handler, error);
                tv_neterror.setText(R.string.net_error_reload);
                ll_neterror.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.INVISIBLE);
                iv_loading.clearAnimation();
            }

        };
        mWebView.setWebViewClient(wvc);

    }

    // Opens the comment list on a right-to-left swipe. Example: down at (500, 300) and up at (350,
    // 330) gives disX 150 and disY 30, a ratio of 5. That passes both the 120 px and the ratio-2
    // tests. A perfectly horizontal swipe gives disY 0, and the float division yields infinity,
    // which also passes.
    private class SwipeToCommentsListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float screenWidth = ScreenUtils.getScreenWidth(A_HtmlBrowserActivity.this);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                endX = event.getX();
                endY = event.getY();
                disX = startX - endX;
                disY = Math.abs(endY - startY);
                if (disX > 120 && (disX / disY) > 2) {
                    if (can_show_toolbar && !turnoffComment
                            && WebInterface.isShowingPic.equals("1")&&showCommentActivity) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), A_CommentListActivity.class);
                        intent.putExtra("infoid", mNewsID);
                        startActivity(intent);
                    }
                }
            }
            // Returning false leaves the event to the WebView, so scrolling and clicks still work.
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With the video visible, touches below the status bar plus the video's height enable
        // touch-to-exit, and touches on the video disable it.
        if (mVideoView.getVisibility() == View.VISIBLE) {
            if (ev.getY() > (getStatusBarHeight() + mVideoView.getHeight())) {
                setTouchToExit(true);
            } else {
                setTouchToExit(false);
            }
        } else {
            if (WebInterface.isShowingPic.equals("1")){
                setTouchToExit(true);
            }else{
                setTouchToExit(false);
            }
        }
        // Pinch events go to the detector only when font changes are allowed and isShowingPic is
        // "1". The super call always runs, so views still receive every event.
        if (canChangeFontSize) {
            if (WebInterface.isShowingPic.equals("1")) {
                mScaleGestureDetector.onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取status_bar height(系统状态栏)
     *
     * @return
     */
    public int getStatusBarHeight() {
        // The top of the visible display frame is the height taken by the status bar.
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData(intent.getExtras());
    }


    private void setBottomToolbar() {
        if (can_show_toolbar) {
            rl_menu.setVisibility(View.VISIBLE);
        } else {
            rl_menu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // The overlay shows the spinner until the page finishes loading or the fetch fails.
        registerEventBus();
        ll_neterror.setVisibility(View.VISIBLE);
        iv_loading.startAnimation(mRotateAnimation);
        iv_loading.setVisibility(View.VISIBLE);
        tv_neterror.setText(R.string.loading);
        // A missing or empty bundle shows a toast and closes the page.
        if (bundle == null || bundle.isEmpty()) {
            ToastUtils.show(this,
                    getResources().getString(R.string.html_detail_unuseful_url));
            finish();
        } else {
            can_show_toolbar = bundle
                    .getBoolean("can_show_toolbar");
            setBottomToolbar();
            // Plain-URL mode. The toolbar visibility already follows the bundle flag, but the flag
            // is then forced off, so links go through loadUrl.
            if (!bundle.containsKey("id")) {
                can_show_toolbar = false;
                setUrl(getIntent().getStringExtra("url"));
                mSharetitle = getIntent().getStringExtra("title");
                mThumb = getIntent().getStringExtra("thumb");
                mWebView.setVisibility(View.VISIBLE);
                mWebInterface.loadUrl(mWebView, mUrl);
            } else {
                // Article mode. Both favorites lists are read here, because the fetch callback and
                // the collect button both query them.
                id = bundle.getString("id");
                getNewsWebData();
                mCacheHashList = FavCacheHashList.read(this);
                mNetCacheHashList = FavNetCacheHashList.read(this);
                iv_collect.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isCollect) {
                            // Local favorites are capped at 200 entries; at the cap, the click
                            // only shows a toast.
                            if (mCacheHashList.getAll().size() >= 200) {
                                com.zenmerex.dx.utils.ToastUtils.showToast(A_HtmlBrowserActivity.this,
                                        getResources().getString(R.string.collect_upline));
                            } else {
                                // Stores the article with model "1", a "yyyy-MM-dd" date, a
                                // "yyyyMMddHHmmss" timestamp and the article's pictures.
                                String model = "1";
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat sdfdate = new SimpleDateFormat("yyyyMMddHHmmss");
                                String date = sdf.format(new Date());
                                String curDate = sdfdate.format(new Date());
                                mCacheHashList.putInformation(mNewsID,
                                        mSharetitle, date, model, pics,curDate);
                                iv_collect
                                        .setImageResource(R.drawable.news_btn_collect_visited);
                                isCollect = true;
                                ToastUtils.show(A_HtmlBrowserActivity.this,
                                        getResources().getString(R.string.collect_success));
                            }
                        } else {
                            mCacheHashList.remove(mNewsID);
                            mCacheHashList.save(A_HtmlBrowserActivity.this);
                            iv_collect.setImageResource(R.drawable.news_btn_collect);
                            isCollect = false;
                            ToastUtils.show(A_HtmlBrowserActivity.this,
                                    getResources().getString(R.string.collect_cancel));
                        }
                        // Runs after every click, including at the cap. Other screens are told to
                        // refresh, and the list is saved again.
                        EventBus.getDefault().post(new E_Fav_refresh());
                        mCacheHashList.save(A_HtmlBrowserActivity.this);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and detached from its parent before destroy(). The field is then
        // nulled, which is how showBottomMenu and hideBottomMenu detect a destroyed page.
        unRegisterEventBus();
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            ViewGroup vp = (ViewGroup) mWebView.getParent();
            if (vp != null) {
                vp.removeView(mWebView);
            }
            mWebInterface = null;
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        if (mVideoView!=null){
            mVideoView.onVideoFinish();
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        // Resumes the WebView along with the activity. onPause pauses it and also stops the video.
        mWebView.onResume();
        super.onResume();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
        if(mVideoView!=null){
            mVideoView.onVideoFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The third-party login SSO callback is forwarded only for RESULT_OK and only when a
        // handler is registered for the request code.
        if (resultCode == RESULT_OK) {
            UMSsoHandler ssoHandler = ThirdLoginUtil.mController.getConfig()
                    .getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    // Puts no "id" extra, so initData takes the plain-URL path.
    public static void gotoActivity(Context context, String title, String url,
                                    String thumb) {
        Intent intent = new Intent();
        intent.setClass(context, A_HtmlBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("thumb", thumb);
        intent.putExtra("can_show_toolbar", false);
        context.startActivity(intent);
    }

    // The "id" extra selects the article path in initData.
    public static void gotoActivity(Context context, String newsID,
                                    boolean can_show_toolbar) {
        Intent intent = new Intent();
        intent.setClass(context, A_HtmlBrowserActivity.class);
        intent.putExtra("id", newsID);
        intent.putExtra("can_show_toolbar", can_show_toolbar);
        context.startActivity(intent);
    }

    private void getNewsWebData() {
        new Task_news_getarticle(this, id) {
            @Override
            protected void onSuccess(R_news_getarticle data) throws Exception {
                super.onSuccess(data);
                // On a server error, the message appears on the overlay and in a toast, the menu
                // is hidden and tapping the overlay retries.
                if (data.isError()) {
                    canRetry = true;
                    ll_neterror.setVisibility(View.VISIBLE);
                    tv_neterror.setText(data.getMsg());
                    iv_loading.setVisibility(View.INVISIBLE);
                    iv_loading.clearAnimation();
                    rl_menu.setVisibility(View.GONE);
                    com.zenmerex.dx.utils.ToastUtils.showToast(getContext(), data.getMsg());
                } else {
                    setBottomToolbar();
                    ResArticle article = data.getData().getData();
                    setUrl(article.getUrl());
                    mSharetitle = article.getTitle();
                    shareString = article.getDesc();
                    shareUrl = article.getShareurl();
                    mThumb = article.getImage();
                    pics = article.getPics();
                    // Turning comments off hides both the comment input and the comment-count
                    // entry.
                    turnoffComment = article.turnoffComment();
                    if (turnoffComment) {
                        tv_pl.setVisibility(View.GONE);
                        m_rl_coments.setVisibility(View.GONE);
                    }
                    // Model "21" hides the menu and disables comments and font changes. Any other
                    // non-empty model re-enables both, and a null or empty model leaves the
                    // previous flags in place.
                    if (article.getData().get("model") != null
                            && !((String) article.getData().get("model")).isEmpty()) {
                        if (((String) article.getData().get("model")).equals("21")) {
                            rl_menu.setVisibility(View.GONE);
                            showCommentActivity = false;
                            canChangeFontSize = false;
                        }else{
                            showCommentActivity = true;
                            canChangeFontSize = true;
                        }
                    }
                    String tmpl = article.getTmpl();
                    Map newsData = article.getData();
                    // The template is filled with the article data, and fontsize is then added to
                    // the content class. For example, with fontsize "X", class="content" becomes
                    // class="content X".
                    String html = BizUtils.getReplacedHtml(tmpl, newsData);
                    html = html.replace("class=\"content\"",
                            "class=\"content " + fontsize + "\"");
                    setComentsNum( article.getRepcount());
                    mNewsID = article.getId();
                    mWebView.setVisibility(View.VISIBLE);
                    // The HTML is loaded with a null base URL as UTF-8 text.
                    mWebView.loadDataWithBaseURL(null, html, "text/html",
                            "utf-8", null);
                    // The favorite icon checks both the network and the local lists, using the
                    // request id rather than the article's own id.
                    if (mNetCacheHashList.containsKey(id)
                            || mCacheHashList.containsKey(id)) {
                        isCollect = true;
                        iv_collect
                                .setImageResource(R.drawable.news_btn_collect_visited);
                    } else {
                        isCollect = false;
                        iv_collect.setImageResource(R.drawable.news_btn_collect);
                    }
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                // After an exception, the toolbar is reset, and tapping the overlay refetches.
                super.onException(e);
                setBottomToolbar();
                canRetry = true;
                tv_neterror.setText(R.string.net_error_reload);
                ll_neterror.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.INVISIBLE);
                iv_loading.clearAnimation();
            }
        }.start();
    }

    /**
     * 显示底部菜单
     */
    public void showBottomMenu() {
        // Posted to the UI thread because it changes views. After the WebView is destroyed, an
        // analytics event and a log line with id and js are recorded instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    MobclickAgent.onEvent(A_HtmlBrowserActivity.this, "id:" + id + ";URL"
                            + js);
                    LogUtils.e("id:" + id + ";URL" + js);
                } else {
                    bottom_menu.setVisibility(View.VISIBLE);
                    is_back = false;
                }
            }
        });
    }

    /**
     * 隐藏底部菜单
     *
     * @param doneback 隐藏后所要调用的js方法
     */
    public void hideBottomMenu(final String doneback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    MobclickAgent.onEvent(A_HtmlBrowserActivity.this, "id:" + id + ";URL"
                            + js);
                    LogUtils.e("id:" + id + ";URL" + js);
                } else {
                    bottom_menu.setVisibility(View.GONE);
                    is_back = true;
                    // Calls the named page function with no arguments. For example, "cb" becomes
                    // "javascript:cb()".
                    mWebView.loadUrl("javascript:" + doneback + "()");
                }
            }
        });
    }

    // EventBus delivers this on the main thread after a login, and the article is fetched again.
    public void onEventMainThread(E_UserLoginForPaper event) {
        getNewsWebData();
    }

    @Override
    public void onBackPressed() {
        // While the page has hidden the menu, back closes the image player and shows the menu
        // again.
        if (is_back) {
            is_back = false;
            mWebView.loadUrl("javascript:mcp.news.detail.closeImgPlayer()");
            showBottomMenu();
        } else {
            // In landscape, back first switches to portrait, and only a later press closes the
            // page.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // 横屏时先退回竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        }
    }

}
