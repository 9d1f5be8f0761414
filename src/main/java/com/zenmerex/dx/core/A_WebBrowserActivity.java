/*
 * Shows a web page in a WebView built in code, in one of two modes chosen by the intent extras: a
 * plain URL with title and thumb, or a news id whose article is fetched with Task_news_getarticle.
 * In the second mode the URL, share text, comment count and favourite state come from the reply.
 * findViews configures the WebView, the "zenmerex" JS bridge (WebInterface) and the client
 * callbacks, and initData relies on mWebView and mWebInterface already being set. showBottomMenu
 * and hideBottomMenu toggle bottom_menu and is_back, and onBackPressed reads is_back to decide
 * between closing the image player and finishing. The activity joins the app's web browser manager
 * in onCreate and leaves it in finish.
 */
package com.zenmerex.dx.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.AndroidVersionCheckUtils;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.dx.common.A_CommentListActivity;
import com.zenmerex.dx.common.F_CommentFragment;
import com.zenmerex.dx.common.FavCacheHashList;
import com.zenmerex.dx.common.FavNetCacheHashList;
import com.zenmerex.dx.home.Task_news_fav;
import com.zenmerex.dx.news.Task_news_getarticle;
import com.zenmerex.dx.user.E_Fav_refresh;
import com.zenmerex.dx.user.ThirdLoginUtil;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.utils.NetworkUtil;
import com.zenmerex.dxxwapi.domain.news.Picture;
import com.zenmerex.dxxwapi.domain.news.R_news_fav;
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

/**
 * Lint warnings for the JS interface and enabled JavaScript are suppressed; findViews does both.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class A_WebBrowserActivity extends BaseActivity {

    /** webview */
    private WebView mWebView;
    /** webview控件 */
    @ViewInject(R.id.ll_webview)
    private LinearLayout ll_webview;
    /** 关闭 */
    @ViewInject(R.id.tv_close)
    private TextView m_tv_close;
    /** 评论条数 */
    @ViewInject(R.id.tv_coments)
    private TextView m_tv_coments;
    /** 分享 */
    @ViewInject(R.id.tv_share)
    private TextView m_tv_share;
    
    @ViewInject(R.id.rl_coments)
    private RelativeLayout m_rl_coments;
    @ViewInject(R.id.iv_collect)
    private ImageView iv_collect;
    @ViewInject(R.id.bottom_menu)
    private RelativeLayout bottom_menu;
    private String js;
    // Bridge exposed to page scripts as "zenmerex" and used for page loads, except the javascript:
    // calls made directly on mWebView; onDestroy sets it to null.
    private WebInterface mWebInterface;
    private Animation mRotateAnimation;

    @ViewInject(R.id.tv_pl)
    private TextView tv_pl;

    // Article pictures from getNewsWebData, saved with the favourite entry when the article is
    // collected.
    private ArrayList<Picture> pics;

    // Copied from the article; when true, the comment button, the count and the right-edge swipe
    // to comments are all off.
    private boolean turnoffComment;
    // Read from the intent and forced false in URL mode; it controls rl_menu visibility and
    // whether link clicks use openUrl or loadUrl.
    boolean can_show_toolbar = false;
    // True while the page has hidden bottom_menu through hideBottomMenu; Back then closes the
    // image player instead of finishing.
    boolean is_back = false;
    // Set true when the article request fails or returns an error.
    boolean canRetry = false;

    @OnClick(R.id.tv_close)
    protected void tv_closeOnClick(View v) {
        // Goes through the overridden finish, so the activity is removed from the web browser
        // manager.
        finish();
    }

    @OnClick(R.id.tv_back)
    protected void tv_backOnClick(View v) {
        finish();
    }

    @OnClick(R.id.tv_pl)
    protected void tv_plOnClick(View v) {
        // mNewsID stays "" until the article reply arrives, so an early tap opens the dialog with
        // an empty id.
        F_CommentFragment.showDialog(getSupportFragmentManager(), mNewsID, "");
    }

    @OnClick(R.id.rl_coments)
    protected void rl_comentsOnClick(View v) {
        A_CommentListActivity.gotoActivity(this, mNewsID);
    }

    @OnClick(R.id.tv_share)
    protected void tv_shareOnClick(View v) {
        // shareString is "" in URL mode or when the article has an empty desc; a single space is
        // passed to BizUtils.share instead.
        if (shareString.length() == 0) {
            shareString = " ";
        }
        BizUtils.share(this, mNewsID, mSharetitle, shareString, mUrl, mThumb);
    }

    // Shows the badge only for positive counts: 0 or below hides it, while 12 goes through
    // BizUtils.showRecount (cast to int) and is shown.
    private void setComentsNum(long num) {
        m_tv_coments.setText("" + num);
        if (num <= 0) {
            m_tv_coments.setVisibility(View.GONE);
        } else {
            BizUtils.showRecount(m_tv_coments, (int) num);
            m_tv_coments.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content view is set, so it runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with removeActivity in finish.
        MApplication.getApp().getWebBrowserManager().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // Unregisters before finishing; the close and back buttons, onBackPressed and the
        // missing-bundle path in initData all end here.
        MApplication.getApp().getWebBrowserManager().removeActivity(this);
        super.finish();
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    protected void findViews(Bundle savedInstanceState) {
        mRotateAnimation = ImageLoaderUtil.getLoadingAnimation();

        // The WebView is created and added to ll_webview only once; a repeated call keeps the
        // existing view.
        if (mWebView == null) {
            mWebView = new WebView(this);
             ll_webview.addView(mWebView);
        }
        // The bridge is rebuilt around the current WebView each time this runs.
        mWebInterface = new WebInterface(this, mWebView);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(lp);

        mWebView.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from Honeycomb on, so older devices keep the
        // on-screen zoom buttons while newer ones keep pinch zoom without them.
        if (AndroidVersionCheckUtils.hasHoneycomb()) {
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // 设置webview不加载图片内容
        mWebView.getSettings().setBlockNetworkImage(true);
        // 滚动条覆盖在内容外侧
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // 提供JS调用的接口
        mWebView.addJavascriptInterface(mWebInterface, "zenmerex");

        // 大视图
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // 缓存
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        // The app cache goes in the app's private "cache" directory, which getDir creates if it is
        // absent.
        String cacheDirPath = getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true); // 可以读取文件
        mWebView.getSettings().setDomStorageEnabled(true);// 启用DOM存储
        fontsize = BizUtils.getFontSize();
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存策略

        // A finishing activity ignores progress updates, including the super call; at 100 the
        // WebView is shown and only then is the swipe listener installed.
        mWebView.setWebChromeClient(new  WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!isFinishing()) {
                    if(newProgress == 100 ) {

                        mWebView.setVisibility(View.VISIBLE);
                        /************** 滑动手势事件  start **************/

                        mWebView.setOnTouchListener(new  View.OnTouchListener()  {

                            @Override
                            public boolean onTouch(View view, MotionEvent  motionEvent) {
                                // The width is read on each touch event, so the right-edge test
                                // follows the current screen width.
                                float width =  ScreenUtils.getScreenWidth(A_WebBrowserActivity. this);
                                if (motionEvent.getAction() ==  MotionEvent.ACTION_DOWN) {
                                    startX = motionEvent.getX();
                                }
                                if (motionEvent.getAction() ==  MotionEvent.ACTION_UP) {
                                    endX = motionEvent.getX();

                                    // The swipe needs a press within 80 px of the right edge and a
                                    // horizontal move of more than 20 px in either direction. For
                                    // example, width 1080, startX 1020 and endX 900 give 60 < 80
                                    // and disX 120 > 20, so it fires.
                                    disX =  Math.abs(endX - startX);
                                    if (disX > 20 && width - startX < 80) {
                                        // Comments open only with the toolbar enabled, comments
                                        // on, and WebInterface.isShowingPic equal to "1".
                                        if( can_show_toolbar && !turnoffComment &&   WebInterface.isShowingPic.equals("1")) {
                                            Intent intent = new  Intent();
                                            intent.setClass(getApplicationContext(),   A_CommentListActivity. class );
                                            intent.putExtra("infoid", mNewsID);
                                            startActivity(intent);
                                        }
                                    }
                                }
                                // Returning false leaves the event to the WebView, so scrolling
                                // and zooming keep working.
                                return false;
                            }
                        });
                        /************** 滑动手势事件  end **************/
                        }
                    super.onProgressChanged(view, newProgress);
                }
            }
        });
        WebViewClient wvc = new WebViewClient() {

            // Last error code from onReceivedError, kept per client instance.
            int mErrorCode = 0;

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Form resubmission is always accepted, so reposting a form reloads without
                // asking.
                resend.sendToTarget();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isFinishing()) {
                    // Only host-lookup and proxy-auth errors load the error page again when a page
                    // finishes. The code is then reset, so the error page's own finish does not
                    // load it again.
                    if (mErrorCode == WebViewClient.ERROR_HOST_LOOKUP || mErrorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                        mWebInterface.loadUrl(view, "file:///android_asset/weberror.html");
                        mErrorCode = 0;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link click is handled here and returns true, so the WebView never
                // navigates on its own. Without the toolbar the link loads in place; with it, the
                // link goes through openUrl.
                if (!can_show_toolbar) {
                    mWebInterface.loadUrl(view, url);
                } else {
                    mWebInterface.openUrl(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The code is kept for onPageFinished, and any load error switches to the bundled
                // error page at once.
                mErrorCode = errorCode;
                mWebInterface.loadUrl(view, "file:///android_asset/weberror.html");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // super gives the default SSL handling, which cancels the load, and the bundled
                // error page is then shown.
                super.onReceivedSslError(view, handler, error);
                mWebInterface.loadUrl(view, "file:///android_asset/weberror.html");
            }

        };
        mWebView.setWebViewClient(wvc);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced before initData, because URL mode reads url, title and thumb
        // through getIntent() and not from the bundle.
        setIntent(intent);
        initData(intent.getExtras());
    }

    // Affects only rl_menu; bottom_menu is toggled separately by showBottomMenu and
    // hideBottomMenu.
    private void setBottomToolbar() {
        if (can_show_toolbar) {
            rl_menu.setVisibility(View.VISIBLE);
        } else {
            rl_menu.setVisibility(View.GONE);
        }
    }

    @ViewInject(R.id.rl_menu)
    private RelativeLayout rl_menu;

    @Override
    protected void initData(Bundle bundle) {
        // Without extras there is nothing to load, so a message is shown and the activity closes.
        if (bundle == null) {
            ToastUtils.show(this, getString(R.string.html_detail_unuseful_url));
            finish();
            return;
        } else {
            // A missing key reads as false.
            can_show_toolbar = bundle.getBoolean("can_show_toolbar");
            setBottomToolbar();
            // Without an "id" extra this is URL mode. The toolbar flag is cleared, so links load
            // in place and the swipe to comments stays off.
            if (!bundle.containsKey("id")) {
                can_show_toolbar = false;
                setUrl(getIntent().getStringExtra("url"));
                mSharetitle = getIntent().getStringExtra("title");
                mThumb = getIntent().getStringExtra("thumb");
                mWebView.setVisibility(View.VISIBLE);
                // Loads at once; no article request is made in this mode.
                mWebInterface.loadUrl(mWebView, mUrl);
            } else {
                // Article mode: getNewsWebData fetches the article, and the two favourite caches
                // read next are used by its reply and by the collect button.
                id = bundle.getString("id");
                getNewsWebData();
                mCacheHashList = FavCacheHashList.read(this);
                mNetCacheHashList = FavNetCacheHashList.read(this);
                iv_collect.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a network the tap only shows a toast; neither cache changes.
                        if (NetworkUtil.isNetworkAvailable(A_WebBrowserActivity.this)) {
                            // The current isCollect is captured when the task is built, and
                            // onSuccess flips it afterwards.
                            new Task_news_fav(A_WebBrowserActivity.this, mNewsID, isCollect) {

                                @Override
                                protected void onSuccess(R_news_fav data) throws Exception {
                                    super.onSuccess(data);
                                    // Adding stores the article in the local cache with model "1",
                                    // the day in yyyy-MM-dd form and a full yyyyMMddHHmmss
                                    // timestamp.
                                    if (!isCollect) {
                                        String model = "1";
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        SimpleDateFormat sdfdate = new SimpleDateFormat("yyyyMMddHHmmss");
                                        String date = sdf.format(new Date());
                                        String curDate = sdfdate.format(new Date());
                                        mCacheHashList.putInformation(mNewsID, mSharetitle, date, model, pics, curDate);
                                        iv_collect.setImageResource(R.drawable.news_btn_collect_visited);
                                        isCollect = true;
                                        ToastUtils.show(A_WebBrowserActivity.this,
                                                A_WebBrowserActivity.this.getResources().getString(R.string.collect_success));
                                    } else {
                                        // Removing deletes the id from both the local and the
                                        // network cache and saves each.
                                        mCacheHashList.remove(mNewsID);
                                        mNetCacheHashList.remove(mNewsID);
                                        mCacheHashList.save(A_WebBrowserActivity.this);
                                        mNetCacheHashList.save(A_WebBrowserActivity.this);
                                        iv_collect.setImageResource(R.drawable.news_btn_collect);
                                        isCollect = false;
                                        ToastUtils.show(A_WebBrowserActivity.this,
                                                A_WebBrowserActivity.this.getResources().getString(R.string.collect_cancel));
                                    }
                                    // Other screens are told to refresh favourites, and the local
                                    // cache is saved again on both paths, which is what persists
                                    // an add.
                                    EventBus.getDefault().post(new E_Fav_refresh());
                                    mCacheHashList.save(A_WebBrowserActivity.this);
                                }
                            }.start();
                        } else {
                            ToastUtils.show(A_WebBrowserActivity.this, getString(R.string.collect_fail));
                        }
                    }
                });

            }
        }
    }

    // Public and posted to the UI thread, so callers on other threads can reload mUrl through
    // loadSelectedWeb.
    public void reload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadSelectedWeb();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop, hide, drop child views, detach from the parent, then destroy, so
        // destroy runs on a WebView no longer in the layout.
        if (mWebView != null) {
            mWebView.stopLoading();
            // 先隐藏，再销毁所有视图
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            ViewGroup parent = ((ViewGroup) mWebView.getParent());
            if (parent != null) {
                parent.removeView(mWebView);
            }
            // The bridge is dropped before destroy.
            mWebInterface = null;
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void loadSelectedWeb() {
        mWebInterface.loadUrl(mWebView, getUrl());
    }

    // Title passed to share and stored with favourites; set from the intent in URL mode or from
    // the article.
    private String mSharetitle = "";
    // Page URL loaded by initData, getNewsWebData and reload.
    private String mUrl = "";
    private String shareString = "";

    // Server id from the article reply; it stays "" in URL mode, so comment, share and favourite
    // calls then get an empty id.
    private String mNewsID = "";

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        // The WebView is paused and resumed with the activity, so the page's extra processing
        // stops while the activity is paused.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    protected String errorHtml = "";
    private String mThumb;
    // Favourite state, set from the caches once the article loads and flipped by the collect
    // button.
    private boolean isCollect = false;
    private FavCacheHashList mCacheHashList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results go to the UMeng SSO handler registered for that request code, to
        // finish a third-party authorisation.
        if (resultCode == Activity.RESULT_OK) {
            UMSsoHandler ssoHandler = ThirdLoginUtil.mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    // URL-mode entry: no "id" extra and the toolbar off.
    public static void gotoActivity(Context context, String title, String url, String thumb) {
        Intent intent = new Intent();
        intent.setClass(context, A_WebBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("thumb", thumb);
        intent.putExtra("can_show_toolbar", false);
        context.startActivity(intent);
    }

    // Article-mode entry: initData sees "id" and fetches the article.
    public static void gotoActivity(Context context, String newsID, boolean canShowToolbar) {
        Intent intent = new Intent();
        intent.setClass(context, A_WebBrowserActivity.class);
        intent.putExtra("id", newsID);
        intent.putExtra("can_show_toolbar", canShowToolbar);
        context.startActivity(intent);
    }

    // News id from the intent, used for the article request and the favourite lookups, while
    // mNewsID comes from the reply.
    private String id;
    private FavNetCacheHashList mNetCacheHashList;

    private void getNewsWebData() {
        new Task_news_getarticle(this, id) {
            @Override
            protected void onSuccess(R_news_getarticle data) throws Exception {
                super.onSuccess(data);
                // An error reply hides rl_menu and shows the server message; no page is loaded.
                if (data.isError()) {
                    canRetry = true;
                    rl_menu.setVisibility(View.GONE);
                    com.zenmerex.dx.utils.ToastUtils.showToast(getContext(), data.getMsg());
                } else {
                    // Uses can_show_toolbar from the intent; the article fields are copied after
                    // it.
                    setBottomToolbar();
                    ResArticle news = data.getData().getData();
                    setUrl(news.getUrl());
                    mSharetitle = news.getTitle();
                    shareString = news.getDesc();
                    mThumb = news.getImage();
                    pics = news.getPics();
                    setComentsNum(news.getRepcount());
                    mNewsID = news.getId();
                    turnoffComment = news.turnoffComment();
                    // Hides both comment entry points; the swipe check reads the same flag.
                    if (turnoffComment) {
                        tv_pl.setVisibility(View.GONE);
                        m_rl_coments.setVisibility(View.GONE);
                    }
                    mWebView.setVisibility(View.VISIBLE);
                    mWebInterface.loadUrl(mWebView, mUrl);

                    // Favourite state checks the intent id against both the network cache and the
                    // local cache.
                    if (mNetCacheHashList.containsKey(id) || mCacheHashList.containsKey(id)) {
                        isCollect = true;
                        iv_collect.setImageResource(R.drawable.news_btn_collect_visited);
                    } else {
                        isCollect = false;
                        iv_collect.setImageResource(R.drawable.news_btn_collect);
                    }

                }
            }

            @Override
            protected void onException(Exception ex) throws RuntimeException {
                // A failed request sets rl_menu from can_show_toolbar, and the WebView keeps
                // whatever it was showing.
                super.onException(ex);
                setBottomToolbar();
                canRetry = true;
            }
        }.start();

    }

    private String fontsize = "";

    /*
     * 显示底部菜单
     */
    public void showBottomMenu() {
        // Runs on the UI thread; if the WebView is already gone, the id and js are logged and sent
        // to analytics instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    MobclickAgent.onEvent(A_WebBrowserActivity.this, "id:" + id + ";URL" + js);
                    LogUtils.e("id:" + id + ";URL" + js);
                } else {
                    bottom_menu.setVisibility(View.VISIBLE);
                    is_back = false;
                }
            }
        });
    }

    // Hides bottom_menu, sets is_back, and calls the page function named by doneback with no
    // arguments; for example "onDone" runs javascript:onDone().
    public void hideBottomMenu(final String doneback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    MobclickAgent.onEvent(A_WebBrowserActivity.this, "id:" + id + ";URL" + js);
                    LogUtils.e("id:" + id + ";URL" + js);
                } else {
                    bottom_menu.setVisibility(View.GONE);
                    is_back = true;
                    mWebView.loadUrl("javascript:" + doneback + "()");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While is_back is set, Back closes the page's image player and shows the menu again,
        // without leaving.
        if (is_back) {
            is_back = false;
            mWebView.loadUrl("javascript:mcp.news.detail.closeImgPlayer()");
            showBottomMenu();
        } else {
            finish();
        }
    }
    
    // Touch positions for the right-edge swipe, carried by the listener from the down event to the
    // up event.
    float startX = 0;
    float endX = 0;
    float disX = 0;
}
