/*
 * Shows a full-screen ad read from the app's simple object cache under the key "ads". Creation
 * hides the ad label and posts an empty message to ADMgrHandler. The handler loads the ad image
 * sized to the view. If the target URL starts with "http" in any case, it also makes the image and
 * label clickable. A click opens the ad through BizUtils.doAction.
 */
package com.zenmerex.dx.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zenmerex.af.common.util.CacheObjectUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.dx.core.BaseActivity;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class A_AdShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Caches on disk and in memory, scales exactly to the view, decodes as RGB_565 and fades in
     * over 1000 ms.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheOnDisc()
            .cacheInMemory().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(1000)).build();

    @ViewInject(R.id.iv_splash)
    private ImageView iv_splash = null;
    @ViewInject(R.id.tv_ad)
    private View tv_ad = null;


    private ResInformation ads = null;


    @Override
    public void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);

        // The label stays hidden unless the handler finds a cached ad with an http target.
        tv_ad.setVisibility(View.GONE);

        ads = (ResInformation) CacheObjectUtils.readSimpleCacheObject(getApplicationContext(), "ads");

        // The message is handled on a later pass of the creating thread's looper, after this
        // method returns.
        new ADMgrHandler().sendEmptyMessage(0);

    }


    @Override
    public void onClick(View v) {
        // A rapid second tap is ignored.
        if (BizUtils.isDoubleClick()){
            return;
        }
        // Listeners are attached only when this same check passed, so ads is non-null whenever
        // this runs.
        if (!StringUtils.isEmpty(ads.getTargeturl()) && ads.getTargeturl().toLowerCase().startsWith("http")) {
            BizUtils.doAction(this,ads);

        }
    }


    private void loadImageByScreenSize() {
        // Posting defers the request until the view is laid out; before layout its width and
        // height are 0, which would give a crop URL with zero size.
        iv_splash.post(new Runnable() {
            @Override
            public void run() {
                MApplication.getApplication().getImageLoader()
                        .displayImage(
                                BizUtils.getCropImageUrl(iv_splash.getWidth(), iv_splash.getHeight(), 100,
                                        ads.getImage()), iv_splash, options);
            }
        });
    }

    /**
     * 广告处理
     */
    class ADMgrHandler extends Handler {

        public ADMgrHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // 看是否有广告
            if (ads != null) {
                // With no cached ad, nothing loads, no listener is set and the label stays hidden.
                loadImageByScreenSize();
                // 设置图片浏览广告
                if (!StringUtils.isEmpty(ads.getTargeturl()) && ads.getTargeturl().toLowerCase().startsWith("http")) {
                    iv_splash.setOnClickListener(A_AdShowActivity.this);
                    tv_ad.setVisibility(View.VISIBLE);
                    tv_ad.setOnClickListener(A_AdShowActivity.this);
                }
            }
        }
    }

}
