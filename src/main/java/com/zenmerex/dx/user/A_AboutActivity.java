/*
 * Shows a web page whose address and title come from the launching intent, in a WebView under a
 * top bar. An overlay over the page first shows a loading spinner. It then either hides or turns
 * into a tap-to-reload prompt. onAfterOnCreate sets up the bar and WebView settings, starts the
 * first load, and installs a WebViewClient. That client shares canRetry and an error code with the
 * overlay's click listener, so a tap reloads only after a load has finished or failed.
 */
package com.zenmerex.dx.user;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerex.af.common.util.AndroidVersionCheckUtils;
import com.zenmerex.dx.core.BaseActivity;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.widget.AbstractButtonListener;
import com.zenmerex.dx.widget.TopView;
import com.zenmerex.dxxwhw.R;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class A_AboutActivity extends BaseActivity {
    // Spinner animation shared by the first load and every retry.
    private Animation mAnimation;
    // top bar
    private TopView mTopView = null;
    private WebView mWebView;

    // The address read from this screen's intent; each instance reloads its own.
    private String mUrl = "";
    // Gate for the overlay tap: set true by onPageFinished and onReceivedError, and cleared by
    // each retry so repeated taps do not stack loads.
    private boolean canRetry = false;

    private LinearLayout ll_neterror;
    private ImageView iv_loading;
    private TextView tv_neterror;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        mAnimation = ImageLoaderUtil.getLoadingAnimation();
        mTopView = new TopView(this);

        mUrl = getIntent().getStringExtra("url");
        // A null title skips the comparison; only a title equal to the help string calls
        // setTouchToExit(false).
        if (getIntent().getStringExtra("title") != null&&getIntent().getStringExtra("title").equals(getResources().getString(R.string.help))){
            setTouchToExit(false);
        }
        mTopView.setTitle(getIntent().getStringExtra("title"));
        mTopView.setBackButtonEnabled(true);
        mTopView.setRightButtonEnabled(false);

        mTopView.setOnTopViewButtonListener(new AbstractButtonListener() {
            @Override
            public void onLeftClicked() {
                super.onLeftClicked();
                A_AboutActivity.this.finish();
            }

            @Override
            public void onRightClicked() {
            }
        });

        mWebView = (WebView) findViewById(R.id.web_view);
        ll_neterror = (LinearLayout) findViewById(R.id.ll_neterror);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        tv_neterror = (TextView) findViewById(R.id.tv_neterror);
        // The overlay starts in its loading state until the first finish hides it or an error
        // turns it into the reload prompt.
        ll_neterror.setVisibility(View.VISIBLE);

        iv_loading.setVisibility(View.VISIBLE);
        iv_loading.startAnimation(mAnimation);
        tv_neterror.setText(R.string.loading);
        mWebView.setVisibility(View.VISIBLE);


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // With LOAD_NO_CACHE, the first load and each retry fetch from the network rather than a
        // cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.loadUrl(mUrl);
        ll_neterror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRetry){
                    iv_loading.setVisibility(View.VISIBLE);
                    iv_loading.startAnimation(mAnimation);
                    tv_neterror.setText(R.string.loading);
                    mWebView.loadUrl(mUrl);
                    canRetry = false;
                }
            }
        });

        // setDisplayZoomControls exists only from API 11. Built-in zoom stays on, so pinch zoom
        // works without on-screen buttons.
        if (AndroidVersionCheckUtils.hasHoneycomb()) {
            mWebView.getSettings().setDisplayZoomControls(false);
        }

        WebViewClient wvc = new WebViewClient() {

            // Holds the last error code until the finish that shows its error prompt, so a retried
            // load that finishes without error hides the prompt.
            int mErrorCode = 0;

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                // Re-posts form data without asking when a page that came from a form submission
                // is reloaded.
                resend.sendToTarget();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                canRetry = true;

                // Only these two codes keep the prompt when a load finishes; any other code, or
                // none, hides the overlay. For example, a DNS failure stores ERROR_HOST_LOOKUP,
                // the finish that follows keeps the prompt, and the code is reset to 0.
                if (mErrorCode == WebViewClient.ERROR_HOST_LOOKUP || mErrorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                    ll_neterror.setVisibility(View.VISIBLE);
                    iv_loading.setVisibility(View.INVISIBLE);
                    iv_loading.clearAnimation();
                    tv_neterror.setText(R.string.net_error_reload);
                    mErrorCode = 0;
                } else {
                    ll_neterror.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    // Turns network image loading on for this page.
                    view.getSettings().setBlockNetworkImage(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps followed links inside this WebView; returning true means the WebView does
                // not handle the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The prompt appears at once for any error code; onPageFinished later decides
                // whether it stays.
                super.onReceivedError(view, errorCode, description, failingUrl);
                canRetry = true;
                mErrorCode = errorCode;
                ll_neterror.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.INVISIBLE);
                iv_loading.clearAnimation();
                tv_neterror.setText(R.string.net_error_reload);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load; the overlay then shows the reload prompt,
                // but canRetry stays unchanged so a tap only retries if a load already ended.
                super.onReceivedSslError(view, handler, error);
                ll_neterror.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.INVISIBLE);
                iv_loading.clearAnimation();
                tv_neterror.setText(R.string.net_error_reload);
            }
        };

        mWebView.setWebViewClient(wvc);

    }
}
