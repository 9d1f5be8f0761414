/*
 * Static helpers behind the news screens. It routes a tapped item or push message to the right
 * activity: each doAction overload turns its item into a "model"/"id" map, or opens an http target
 * URL straight away. It formats timestamps and counters for list rows, stores the user's city,
 * font size and cached lists through MApplication's config and CacheObjectUtils, and downloads
 * images to storage. It also gates list refreshes. Two static maps keyed by channel id record an
 * in-flight request and the last refresh time. They are changed only through the set/clear methods
 * below, and the isUpdate checks read them.
 */
package com.zenmerex.dx.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.CacheObjectUtils;
import com.zenmerex.af.common.util.ScreenUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.sdk.app.TApplication;
import com.zenmerex.dx.common.A_CommentListActivity;
import com.zenmerex.dx.common.A_ShowImageActivity;
import com.zenmerex.dx.common.DiggCacheHashList;
import com.zenmerex.dx.common.ReadCacheHashList;
import com.zenmerex.dx.core.A_HtmlBrowserActivity;
import com.zenmerex.dx.core.A_WebBrowserActivity;
import com.zenmerex.dx.core.E_PushMsg;
import com.zenmerex.dx.core.E_ServerNewMsg;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.news.A_FeatureActivity;
import com.zenmerex.dx.news.A_SpecialActivity;
import com.zenmerex.dx.news.Task_news_share;
import com.zenmerex.dx.user.A_MyCommentActivity;
import com.zenmerex.dx.video.A_VideoCommentListActivity;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.act.ResActivity;
import com.zenmerex.dxxwapi.domain.comm.ResComment;
import com.zenmerex.dxxwapi.domain.news.RD_news_chnl;
import com.zenmerex.dxxwapi.domain.news.RD_news_list;
import com.zenmerex.dxxwapi.domain.news.ResAction;
import com.zenmerex.dxxwapi.domain.news.ResCity;
import com.zenmerex.dxxwapi.domain.news.ResCommand;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwapi.domain.paper.ResPaper;
import com.zenmerex.dxxwapi.domain.paper.Res_ContentsToAdp;
import com.zenmerex.dxxwapi.domain.user.Message;
import com.zenmerex.dxxwapi.domain.user.UserCenter;
import com.zenmerex.dxxwhw.R;
import com.zenmerex.gaodelbs.CityCodeUtils;
import com.zenmerex.gaodelbs.LbsInfo;
import com.zenmerex.socializeshare.ShareContent;
import com.zenmerex.socializeshare.ShareParam;
import com.zenmerex.socializeshare.SharePlatform;
import com.zenmerex.socializeshare.SocializeShareUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.mime.TypedFile;

@SuppressLint("DefaultLocale")
public abstract class BizUtils {

    /**
     * Time of the last click accepted by either isDoubleClick overload; both read and write it, so
     * they share one throttle.
     */
    private static long lastClickTime = 0;
    /**
     * Channel id to the time a list request was marked as sent; while a key is present,
     * isUpdateNewsList(String, String) refuses to refresh that channel.
     */
    private static HashMap<String, Long> sendUpdateNewsListMap = new HashMap<>();
    /**
     * Channel id to the time its list was last marked refreshed; read by both
     * isUpdateNewsList(String, String) and isUpdatePaperList, with different windows.
     */
    private static HashMap<String, Long> isUpdateNewsListMap = new HashMap<>();
    /**
     * Indexed by style - 1. Only index 7 (style 8) and index 8 (style 9) hold drawables; setFlag
     * never reads the zero slots.
     */
    public static Integer[] NEWS_IMAGE_FLAG = new Integer[]{0,0,0,0,0,0,0,R.drawable.icon_news_vidio,R.drawable.icon_news_album};
    /**
     * Eight colour resources: indices 0-6 colour the text of styles 1-7, and index 7 is the
     * background of style 99.
     */
    public static Integer[] NEWS_BG_FLAG = new Integer[]{
            R.color.news_flag_0, R.color.news_flag_1, R.color.news_flag_2, R.color.news_flag_3,
            R.color.news_flag_4, R.color.news_flag_5, R.color.news_flag_6, R.color.news_flag_7

    };
    /**
     * Seven label backgrounds for styles 1-7, read as NEWS_BG_DRAWABLE[style - 1].
     */
    private static final Integer[] NEWS_BG_DRAWABLE = new Integer[]{
            R.drawable.background_news_special_topic, R.drawable.background_news_unique,
            R.drawable.background_news_specia_columnl, R.drawable.background_news_expend,
            R.drawable.background_news_hot, R.drawable.background_news_flash,
            R.drawable.background_news_telecast,
    };
    /**
     * Resolved from MApplication when the class initialises, so MApplication.getApp() must already
     * return the application before BizUtils is first touched.
     */
    public static String[] NEWS_FLAG_STRING = new String[] {
            MApplication.getApp().getString(R.string.special),
            MApplication.getApp().getString(R.string.exclusive),
            MApplication.getApp().getString(R.string.special_column),
            MApplication.getApp().getString(R.string.popular),
            MApplication.getApp().getString(R.string.head_hot),
            MApplication.getApp().getString(R.string.fast_news),
            MApplication.getApp().getString(R.string.lives)
    };


    /**
     * Shared by savePic and saveUserPic: each call overwrites them, and their download callbacks
     * read saveFile when they finish.
     */
    public static File directory, saveFile;
    public static String savePath;

    public static void setFlag(TextView tv_flag, ImageView iv_flag, int style) {
        //如果是9就显示图片标记
        if (style == 9) {
            TApplication.getApplication().getImageLoader().displayImage("drawable://"+BizUtils.NEWS_IMAGE_FLAG[style-1], iv_flag);
            tv_flag.setText("0");
            iv_flag.setVisibility(View.VISIBLE);
            tv_flag.setVisibility(View.INVISIBLE);
        } else if (style == 8) { //如果是8就显示图片标记，文字为‘武汉’
            // Style 8 reads NEWS_IMAGE_FLAG[7]. The text is set but the view is made INVISIBLE, so
            // only the icon shows.
            TApplication.getApplication().getImageLoader().displayImage("drawable://"+BizUtils.NEWS_IMAGE_FLAG[style-1], iv_flag);
            tv_flag.setText(MApplication.getApp().getString(R.string.wuhan));
            iv_flag.setVisibility(View.VISIBLE);
            tv_flag.setVisibility(View.INVISIBLE);
        } else if (style == 99) {
            // Style 99 shows the stored user city name. If none is stored and getUserCity finds no
            // location event either, it falls back to the wuhan string.
            tv_flag.setText(getUserCity().getName()==null? MApplication.getApp().getString(R.string.wuhan):getUserCity().getName());
            tv_flag.setBackgroundColor(tv_flag.getContext().getResources().getColor(BizUtils.NEWS_BG_FLAG[7]));
            iv_flag.setVisibility(View.GONE);
            tv_flag.setVisibility(View.VISIBLE);
        } else if(style > 0 && style < 8){//如果是1-7设置相应的字符和对应的背景及颜色
            // Styles 1-7 map to array slot style - 1. For example, style 3 takes
            // NEWS_FLAG_STRING[2], NEWS_BG_DRAWABLE[2] and colour NEWS_BG_FLAG[2]. Any style
            // outside 1-9 and 99, including 0, falls to the last branch and hides both views.
            tv_flag.setText(BizUtils.NEWS_FLAG_STRING[style - 1]);
            tv_flag.setBackgroundResource(BizUtils.NEWS_BG_DRAWABLE[style - 1]);
            tv_flag.setTextColor(tv_flag.getContext().getResources().getColor(BizUtils.NEWS_BG_FLAG[style - 1]));
            iv_flag.setVisibility(View.GONE);
            tv_flag.setVisibility(View.VISIBLE);
        } else {// 其它情况都不显示
            tv_flag.setVisibility(View.GONE);
            iv_flag.setVisibility(View.GONE);
        }
    }

    /**
     * Private, and the class is abstract, so it cannot be instantiated; every member is reached
     * statically.
     */
    private BizUtils() {
    }

    /**
     * Opens the screen for a push message's type T with id I. It returns false only for an
     * unrecognised non-zero type, which opens the model-error page instead. Type 0 opens nothing
     * but still returns true.
     */
    public static boolean doPushMsg(Activity activity, E_PushMsg pushMsg) {
        boolean ret = true;

        if (pushMsg.getT() == 2) {
            A_HtmlBrowserActivity.gotoActivity(activity, pushMsg.getI() + "", true);
        } else if (pushMsg.getT() == 13) { // 13视频评论
            A_VideoCommentListActivity.gotoActivity(activity, pushMsg.getI() + "", 13, true);
        } else if (pushMsg.getT() == 17) { // 17微视频相册详情
            A_VideoCommentListActivity.gotoActivity(activity, pushMsg.getI() + "", 17, true);
        } else if (pushMsg.getT() != 0) {
            // APIClient.MODEL_ERROR_URL_FMT receives the unknown type number, so the web page
            // shown can name the unrecognised type.
            String error_url = String.format(APIClient.MODEL_ERROR_URL_FMT, pushMsg.getT());
            A_WebBrowserActivity.gotoActivity(activity, "", error_url, "");
            ret = false;
        }
        return ret;
    }


    //判断是否安装了微信
    public static boolean isWXAppInstalledAndSupported(Context context) {
        // Creates an API handle without registering an app id. Only installation is checked; the
        // result comes from isWXAppInstalled alone.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        return api.isWXAppInstalled();
    }

    public static void doAction(Context context, ResInformation info) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("model", info.getModel());

        String url = info.getTargeturl();
        if (StringUtils.areNotEmpty(url) && url.toLowerCase().startsWith("http")) {
            A_WebBrowserActivity.gotoActivity(context, "", url, "");
        } else {
            // Model 5 routes by getRechid rather than getId, converted to a string; other models
            // pass getId unchanged.
            if (info.getModel() == 5) {
                params.put("id", info.getRechid() + "");
            } else {
                params.put("id", info.getId());
            }
            doAction(context, params);
        }
    }

    /**
     * Same routing rule as the ResInformation overload, but the id is always getId.
     */
    public static void doAction(Context context, ResActivity act) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("model", act.getModel());
        String url = act.getTargeturl();
        if (StringUtils.areNotEmpty(url) && url.toLowerCase().startsWith("http")) {
            A_WebBrowserActivity.gotoActivity(context, "", url, "");
        } else {
            params.put("id", act.getId());
            doAction(context, params);
        }
    }

    /**
     * Messages carry no target URL, so they always go through the map dispatcher. getArgs() must
     * be non-null.
     */
    public static void doAction(Context context, Message msg) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("model", msg.getModel());
        params.put("id", msg.getArgs().getId() + "");
        doAction(context, params);
    }

    /**
     * The "url" entry is placed in the map, but the map dispatcher reads only "model" and "id".
     */
    public static void doAction(Context context, ResComment comment) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("model", comment.getModel());
        params.put("id", comment.getInfoid());
        params.put("url", comment.getUrl());
        doAction(context, params);
    }

    /**
     * getText() must be non-null because toString() is called on it. The "title" and "text"
     * entries are not read by the dispatcher.
     */
    public static void doAction(Context context, ResAction resAction) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("model", resAction.getModel());
        params.put("id", resAction.getId());
        params.put("title", resAction.getTitle());
        params.put("text", resAction.getText().toString());
        doAction(context, params);
    }

    public static void doAction(Context context, ResCommand resCommand) {

        Map<String, Object> params = new HashMap<String, Object>();

        // Appending "" turns a missing "targeturl" into the string "null". That is non-empty but
        // does not start with "http", so such commands fall through to the paras map, which must
        // itself hold "model".
        String url = resCommand.getParas().get("targeturl") + "";
        if (StringUtils.areNotEmpty(url) && url.toLowerCase().startsWith("http")) {
            A_WebBrowserActivity.gotoActivity(context, "", url, "");
        } else {
            doAction(context, resCommand.getParas());
        }

    }

    /**
     * Central dispatcher. The "model" value may be any object whose toString() parses as an int. A
     * missing "model" throws NullPointerException, and a non-numeric one throws
     * NumberFormatException. A missing "id" becomes "".
     */
    public static void doAction(Context context, Map<String, Object> params) {

        int model = Integer.parseInt(params.get("model").toString());
        String id = "";
        if (params.get("id") != null) {
            id = params.get("id").toString();
        }

        // Model 1 opens the web browser by id and model 2 the HTML browser; their boolean flags
        // differ, false versus true.
        if (model == 1) {
            A_WebBrowserActivity.gotoActivity(context, id, false);
        } else if (model == 2) {
            A_HtmlBrowserActivity.gotoActivity(context, id, true);
        } else if (model == 3) {
            A_ShowImageActivity.showNewsImages(context, id);  // 查看新闻图集时，直接传递InfoId就本地显示图片
        } else if (model == 4) {
            A_SpecialActivity.gotoActivity(context, id);
        } else if (model == 5) {
            A_FeatureActivity.gotoActivity(context, id);
        } else if (model == 6 || model == 7) {
            // 6和7不做跳转
        } else if (model == 8) {
            // Models 8 and 9 ignore the id and open the user's comment screen with tab index 0 or
            // 1.
            A_MyCommentActivity.gotoActivity(context, 0);
        } else if (model == 9) {
            A_MyCommentActivity.gotoActivity(context, 1);
        } else if (model == 11) {
            A_CommentListActivity.gotoActivity(context, id);
        } else if (model == 13) { // 13视频评论
            // Video comments (13) and photo-album details (17) share one activity, which receives
            // the model number to tell them apart.
            A_VideoCommentListActivity.gotoActivity(context, id, model);
        } else if (model == 17) { // 17微视频相册详情
            A_VideoCommentListActivity.gotoActivity(context, id, model);
        } else {
            // Every model not listed above, including 10, 12 and 14-16, opens the model-error page
            // and logs an error.
            String error_url = String.format(APIClient.MODEL_ERROR_URL_FMT, model);
            A_WebBrowserActivity.gotoActivity(context, "", error_url, "");
            LogUtils.e("无法识别的model值。");
        }
    }

    /**
     * Starts an explicit activity with no extras. A non-activity Context would need
     * FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
     */
    public static void gotoActivity(Context context, Class<?> activityCls) {
        Intent intent = new Intent();
        intent.setClass(context, activityCls);
        context.startActivity(intent);
    }

    /**
     * Only one share listener is alive at a time; share replaces it, and onComplete clears it.
     */
    private static SocializeListeners.SnsPostListener mSnsPostListener = null;

    /**
     * Builds the platform list and content, then shows the share panel with a fresh result
     * listener. On a reported success, the news share task runs for infoid.
     */
    public static void share(final Activity activity, final String infoid, String title, String text, String url, String imgurl) {

        ShareParam shareParam = new ShareParam();
        shareParam.addSharePlatform(new SharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET"));
        shareParam.addSharePlatform(new SharePlatform(SHARE_MEDIA.WEIXIN, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET"));
        shareParam.addSharePlatform(new SharePlatform(SHARE_MEDIA.QQ, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"));
        shareParam.addSharePlatform(new SharePlatform(SHARE_MEDIA.QZONE, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"));
        shareParam.addSharePlatform(new SharePlatform(SHARE_MEDIA.SINA));
        shareParam.addSharePlatform(new SharePlatform(SHARE_MEDIA.SMS));
        shareParam.addSharePlatform(new SharePlatform(SHARE_MEDIA.EMAIL));

        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(title);
        // An empty text is sent as a single space; text must not be null, since isEmpty() is
        // called on it.
        shareContent.setText(text.isEmpty() ? " " : text);
        shareContent.setUrl(url);
        shareContent.setImagePath(imgurl);

        shareParam.setShareContent(shareContent);

        // The listener is kept in a static field so that onComplete, or the next share (copy link
        // never completes), unregisters that same instance.
        if (mSnsPostListener != null) UMServiceFactory.getUMSocialService("com.zenmerex.dxxwhw.share").unregisterListener(mSnsPostListener);
        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // SMS and email results show no toast, but still reach the unregister step below.
                if (platform == SHARE_MEDIA.SMS || platform == SHARE_MEDIA.EMAIL) {
                } else {
                    // Status 200 counts as success and starts Task_news_share for the shared item.
                    // 40000 is treated as a user cancel, and any other code is shown after the
                    // failure text, for example "…" + 500.
                    if (stCode == 200) {
                        ToastUtil.showToast(activity, activity.getString(R.string.share_success));
                        new Task_news_share(activity, infoid).start();
                    } else if (stCode == 40000) {
                        ToastUtil.showToast(activity, activity.getString(R.string.share_cancel));
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.share_fail_code) + stCode);
                    }

                }
                // Unregisters from the same named service used in share and nulls the field, so
                // the next share does not try to unregister it again.
                UMSocialService mController = UMServiceFactory.getUMSocialService("com.zenmerex.dxxwhw.share");
                mController.unregisterListener(mSnsPostListener);
                mSnsPostListener=null;
            }
        };

        SocializeShareUtil shareUtil = new SocializeShareUtil(activity, R.drawable.shareicon, mSnsPostListener);
        shareUtil.show(shareParam);
    }

    /**
     * Rebuilds the city from the five config keys written by setUserCity. The id defaults to 11
     * when nothing is stored.
     */
    public static ResCity getUserCity() {
        long id = MApplication.getApp().getCurrentConfig().getLong("userCityId", 11L);
        String name = MApplication.getApp().getCurrentConfig().getString("userCityName", null);
        String initial = MApplication.getApp().getCurrentConfig().getString("userCityInitial", null);
        String code = MApplication.getApp().getCurrentConfig().getString("userCityCode", null);
        String model = MApplication.getApp().getCurrentConfig().getString("userCityMode", null);
        ResCity city = new ResCity(id, name, initial, code, model);
        // With no stored name, the last sticky LbsInfo event supplies the name and code, with id
        // 11 and mode "15". The stored initial is kept, which is null in that case. Nothing is
        // written back to config.
        if (city.getName() == null) {
            LbsInfo mLbsInfo = EventBus.getDefault().getStickyEvent(LbsInfo.class);
            if (mLbsInfo != null) {
                city = new ResCity(11L, mLbsInfo.getCityName(), initial, mLbsInfo.getCityCode(), "15");
                Log.e("mLbsInfo:", "id=" + id + "name=" + mLbsInfo.getCityName() + "initial=" + initial + "code=" + mLbsInfo.getCityCode() + "model=" + model);
            }
        }
        return city;
    }

    /**
     * Evicts the URL from both the memory and disk caches before displaying, so the loader must
     * fetch the image again instead of showing a stale copy.
     */
    public static void forceUpdateImage(ImageView imageView, String url, int defaultImageRes) {

        MemoryCacheUtils.removeFromCache(url, MApplication.getApp().getImageLoader().getMemoryCache());
        DiskCacheUtils.removeFromCache(url, MApplication.getApp().getImageLoader().getDiskCache());
        LogUtils.e("地址="+url);
        // Failed or empty URLs show defaultImageRes. RGB_565 halves per-pixel memory against
        // ARGB_8888, and the image fades in over 500 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500)).build();
        MApplication.getApp().getImageLoader().displayImage(url, imageView, options);
    }

    /**
     * Writes the same five keys getUserCity reads. It also pushes the city code into APIClient, so
     * requests made after this call use the new city.
     */
    public static void setUserCity(ResCity city) {

        MApplication.getApp().getCurrentConfig().setLong("userCityId", city.getId());
        MApplication.getApp().getCurrentConfig().setString("userCityName", city.getName());
        MApplication.getApp().getCurrentConfig().setString("userCityInitial", city.getInitial());
        MApplication.getApp().getCurrentConfig().setString("userCityCode", city.getCode());
        MApplication.getApp().getCurrentConfig().setString("userCityMode", city.getModel());
        APIClient.setCc(city.getCode());
    }

    /**
     * Returns the today string, the yesterday string, "" for null, or the MM-dd slice of reltime.
     * The first 19 characters are parsed as yyyy-MM-dd HH:mm:ss in the fixed zone Etc/GMT-8, which
     * is UTC+8 under the tz database's inverted sign.
     */
    public static String dateConversion(String reltime, long nowLong) {

        String s;

        if (reltime == null) {
            s = "";
        } else {
            try {
                Date nowDate = new Date(nowLong);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-8"));
                Date date = sdf.parse(reltime.substring(0, 19));

                // Day numbers are computed after adding the device's raw offset, which ignores
                // daylight saving, so the boundary is local midnight. For example, with a matching
                // offset, 23:30 one day against 08:00 the next gives dayInt 1. The 8.5-hour gap is
                // under 48 h, so the result is "yesterday".
                int dayInt = (int) ((nowDate.getTime() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24) - (date.getTime() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24));

                // A zero or negative gap, meaning a time in the future, fails the "> 0" checks and
                // falls to the MM-dd slice.
                if (dayInt == 0 && nowDate.getTime() - date.getTime() < (1000 * 60 * 60 * 24) && nowDate.getTime() - date.getTime() > 0) {
                    s = MApplication.getApp().getString(R.string.today);
                } else if (dayInt == 1 && nowDate.getTime() - date.getTime() < (1000 * 60 * 60 * 24 * 2) && nowDate.getTime() - date.getTime() > 0) {
                    s = MApplication.getApp().getString(R.string.yesterday);
                } else {
                    s = reltime.substring(5, 10);// MM-DD
                }
            } catch (Exception e) {
                // Parse failures also take MM-dd. A reltime shorter than 10 characters makes this
                // substring throw StringIndexOutOfBoundsException out of the method.
                s = reltime.substring(5, 10);// MM-DD
            }
        }
        return s;
    }

    /**
     * Relative age label. Unlike dateConversion, this method parses in the device's default zone.
     * Under 1 minute gives "just". Under 1 hour gives minutes, for example a 59.9-minute gap gives
     * 59. Under 24 hours gives whole hours, so 90 minutes gives "1" + hour_before.
     */
    public static String timeConversion(String reltime, long nowLong) {

        String s;

        if (reltime == null) {
            s = "";
        } else {
            try {
                Date nowDate = new Date(nowLong);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(reltime.substring(0, 19));

                int minutesInt = (int) ((nowDate.getTime() - date.getTime()) / (1000 * 60));
                int hoursInt = (int) ((nowDate.getTime() - date.getTime()) / (1000 * 60 * 60));
                if (nowDate.getTime() - date.getTime() < (1000 * 60) && nowDate.getTime() - date.getTime() > 0) {
                    s = MApplication.getApp().getString(R.string.just);
                } else if (nowDate.getTime() - date.getTime() < (1000 * 60 * 60) && nowDate.getTime() - date.getTime() > 0) {
                    s = minutesInt + MApplication.getApp().getString(R.string.minute_before);
                } else if (nowDate.getTime() - date.getTime() < (1000 * 60 * 60 * 24) && nowDate.getTime() - date.getTime() > 0) {
                    s = hoursInt + MApplication.getApp().getString(R.string.hour_before);
                } else {
                    // A gap of 24 hours or more, or a timestamp at or after nowLong, shows the
                    // yyyy-MM-dd prefix.
                    s = reltime.substring(0, 10);// YYYY-MM-DD
                }
            } catch (Exception e) {
                s = reltime.substring(0, 10);// YYYY-MM-DD
            }
        }
        return s;
    }

    /**
     * Re-formats the first 19 characters as MM-dd HH:mm, for example "…-03-07 14:05:59" becomes
     * "03-07 14:05". nowLong plays no part in the result.
     */
    public static String headConversion(String reltime, long nowLong) {

        String s;

        if (reltime == null) {
            s = "";
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf_head = new SimpleDateFormat("MM-dd HH:mm");
                Date date = sdf.parse(reltime.substring(0, 19));
                s = sdf_head.format(date);
            } catch (Exception e) {
                s = reltime.substring(0, 10);// 其它格式，取YYYY-MM-DD
            }
        }
        return s;
    }

    /**
     * Keeps the first 10 characters, the date part of a "yyyy-MM-dd …" string. Shorter non-null
     * input throws StringIndexOutOfBoundsException.
     */
    public static String actStartConversion(String reltime, long nowLong) {
        return reltime == null ? "" : reltime.substring(0, 10);
    }

    /**
     * Same 10-character date slice as actStartConversion.
     */
    public static String actEndConversion(String reltime, long nowLong) {
        return reltime == null ? "" : reltime.substring(0, 10);
    }

    /**
     * Same 10-character date slice as the two methods above.
     */
    public static String favoriteConversion(String reltime, long nowLong) {
        return reltime == null ? "" : reltime.substring(0, 10);
    }

    /**
     * Flattens papers into one row per content item. Only the first item of each paper carries the
     * paper name as its title, so an adapter can draw a section header there. Papers with no
     * contents add nothing.
     */
    public static List<Res_ContentsToAdp> contentsToAdp(List<ResPaper> resPaper){

        List<Res_ContentsToAdp> resContentsToAdp = new ArrayList<Res_ContentsToAdp>();
        int k = 0;
        for(int i = 0;i< resPaper.size();i++){
            for(int j = 0;j< resPaper.get(i).getContents().size();j++){
                Res_ContentsToAdp res_contentsToAdp = new Res_ContentsToAdp();
                if(j==0){
                    res_contentsToAdp.setTitleString(resPaper.get(i).getName());
                }
                res_contentsToAdp.setId(resPaper.get(i).getContents().get(j).getId());
                res_contentsToAdp.setFrame(resPaper.get(i).getContents().get(j).getFrame());
                res_contentsToAdp.setIfread(resPaper.get(i).getContents().get(j).getIfread());
                res_contentsToAdp.setUrl(resPaper.get(i).getContents().get(j).getUrl());
                res_contentsToAdp.setReadnum(resPaper.get(i).getContents().get(j).getReadnum());
                res_contentsToAdp.setName(resPaper.get(i).getContents().get(j).getName());
                res_contentsToAdp.setPic(resPaper.get(i).getContents().get(j).getPic());
                // k always equals the list's current size, so add(k, …) appends in
                // paper-then-content order.
                resContentsToAdp.add(k, res_contentsToAdp);
                k++;
            }
        }
        return resContentsToAdp;
    }

    /**
     * Scales a reference-layout size to the real screen and keeps the aspect ratio. For example,
     * screenWidth 1080, reference 720 and w 360, h 200 give width 540 and height 540 * 200 / 360 =
     * 300. Integer division truncates, and w must be non-zero.
     */
    public static void setViewHeightAndWidth(View view, int screenWidth, int referScreenWidth, int w, int h) {

        ViewGroup.LayoutParams para = view.getLayoutParams();
        para.width = screenWidth * w / referScreenWidth;
        para.height = para.width * h / w;
        view.setLayoutParams(para);
    }

    /**
     * 是否是重复点击
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click 1-999 ms after the last accepted click is a repeat. A repeat does not move
        // lastClickTime, so taps keep being rejected until 1000 ms after the last accepted one. A
        // zero or negative gap counts as a new click.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same rule as isDoubleClick() with a caller-chosen window in ms. It shares lastClickTime with
     * that method, so a click accepted by one overload also starts the window for the other.
     */
    public static boolean isDoubleClick(int disTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < disTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Formats a millisecond time with the month_day pattern. For today or yesterday, it swaps the
     * first seven characters for the today or yesterday word and keeps the rest. Any exception,
     * such as formatted text shorter than 7 characters, yields "".
     */
    public static String dateConversionIsUpdate(long reltime, long nowLong) {

        String s;

        try {
            Date nowDate = new Date(nowLong);
            SimpleDateFormat sdf = new SimpleDateFormat(MApplication.getApp().getString(R.string.month_day));
            Date date = new Date(reltime);
            s = sdf.format(date);

            // The day boundary is local midnight: each time is shifted by the device's offset from
            // UTC before whole days are counted.
            int dayInt = (int) ((nowDate.getTime() + TimeZone.getDefault().getOffset(nowDate.getTime())) / (1000 * 60 * 60 * 24) - (date.getTime() + TimeZone.getDefault().getOffset(date.getTime())) / (1000 * 60 * 60 * 24));

            // The same today/yesterday rule as dateConversion, but measured from the device's own
            // zone offset rather than from a fixed +8 zone.
            if (dayInt == 0 && nowDate.getTime() - date.getTime() < (1000 * 60 * 60 * 24) && nowDate.getTime() - date.getTime() > 0) {
                s = MApplication.getApp().getString(R.string.today) + s.substring(7, s.length());
            } else if (dayInt == 1 && nowDate.getTime() - date.getTime() < (1000 * 60 * 60 * 24 * 2) && nowDate.getTime() - date.getTime() > 0) {
                s = MApplication.getApp().getString(R.string.yesterday) + s.substring(7, s.length());
            }

        } catch (Exception e) {
            s = "";
        }
        return s;
    }

    /**
     * True while a request for this channel is marked as sent by setSendUpdateNewsListMap and not
     * yet cleared by clearSendUpdateKey.
     */
    public static boolean getSendUpdateNewsListMap(String mChannelId) {
        return sendUpdateNewsListMap.get(mChannelId) != null;
    }

    // 是否需要刷新列表
    public static boolean isUpdateNewsList(String mChannelId, String title) {
        boolean updateFlag;
        long time = System.currentTimeMillis();
        Date nowDate = new Date(time);

        // An in-flight request always blocks a refresh, whatever the last refresh time is.
        if (sendUpdateNewsListMap.get(mChannelId) != null) {
            LogUtils.w(title + " |  " + "有一个请求正在发出" + nowDate.toString().substring(0, 20) + " |  " + "请求时间:" + sendUpdateNewsListMap.get(mChannelId));
            updateFlag = false;
        } else if (isUpdateNewsListMap.get(mChannelId) == null) {
            LogUtils.w(title + " |  " + "刷新啦！现在时间为:" + nowDate.toString().substring(0, 20) + " |  " + "刷新存储时间:" + null);
            updateFlag = true;
        } else {
            long timeD = time - isUpdateNewsListMap.get(mChannelId);
            // The refresh window is 2 min 30 s = 150000 ms. A channel refreshed 100 s ago returns
            // false, and one refreshed 200 s ago returns true. A zero or negative gap, from a
            // clock moved back, also allows a refresh.
            if (0 < timeD && timeD < 2 * 60 * 1000 + 30 * 1000) {
                LogUtils.w(title + " |  " + "没有刷新噢！现在时间为:" + nowDate.toString().substring(0, 20) + " |  " + "刷新存储时间:" + dateConversionIsUpdate(isUpdateNewsListMap.get(mChannelId), time));
                updateFlag = false;
            } else {
                LogUtils.w(title + " |  " + "刷新啦！现在时间为:" + nowDate.toString().substring(0, 20) + " |  " + "刷新存储时间:" + dateConversionIsUpdate(isUpdateNewsListMap.get(mChannelId), time));
                updateFlag = true;
            }
        }
        return updateFlag;
    }

    // 电子报是否需要刷新列表
    public static boolean isUpdatePaperList(String mChannelId, String title) {
        boolean updateFlag;
        long time = System.currentTimeMillis();
        Date nowDate = new Date(time);

        if (isUpdateNewsListMap.get(mChannelId) == null) {
            updateFlag = true;
        } else {
            long timeD = time - isUpdateNewsListMap.get(mChannelId);
            if (0 < timeD && timeD < 30 * 60 * 1000) {
                updateFlag = false;
            } else {
                updateFlag = true;
            }
        }
        return updateFlag;
    }

    /**
     * Stamps the channel with the current time, which starts the 150 s news window and the 30 min
     * paper window.
     */
    public static void setIsUpdateNewsListMap(String mChannelId) {
        long time = System.currentTimeMillis();
        isUpdateNewsListMap.put(mChannelId, time);
    }

    /**
     * Marks a request as in flight. Until clearSendUpdateKey runs for the same id,
     * isUpdateNewsList(String, String) returns false for it.
     */
    public static void setSendUpdateNewsListMap(String mChannelId) {
        long time = System.currentTimeMillis();
        sendUpdateNewsListMap.put(mChannelId, time);
    }

    public static void clearSendUpdateKey(String mChannelId) {
        sendUpdateNewsListMap.remove(mChannelId);
    }

    public static void clearIsUpdateKey(String mChannelId) {
        isUpdateNewsListMap.remove(mChannelId);
    }

    /**
     * Forgets every channel's refresh time, so the next check for any channel returns true unless
     * a request is in flight.
     */
    public static void clearIsUpdateNewsList() {
        isUpdateNewsListMap.clear();
    }

    /**
     * Stores the given value in APIClient, then posts E_ServerNewMsg(false) on the default
     * EventBus for any subscriber tracking new-message state.
     */
    public static void clearMsg(long ms) {
        APIClient.setMS(ms);
        EventBus.getDefault().post(new E_ServerNewMsg(false));
    }

    /**
     * Counts up to 9999 show as plain numbers, and 10000-100000 use decimalOne plus the wan
     * suffix. 100001-990000 (99 * 1000 * 10) use decimalTen plus the suffix, and anything larger
     * shows the fixed show_image_99_wan text. Negative counts are printed as they are.
     */
    public static void showRecount(TextView textView, int repcount) {

        if (9999 >= repcount) {
            textView.setText("" + repcount);
        } else if (9999 < repcount && repcount <= 100 * 1000) {
            textView.setText(StringUtilMore.decimalOne(repcount) + MApplication.getApp().getString(R.string.show_image_wan));
        } else if (100 * 1000 < repcount && repcount <= 99 * 1000 * 10) {
            textView.setText(StringUtilMore.decimalTen(repcount) + MApplication.getApp().getString(R.string.show_image_wan));
        } else {
            textView.setText(MApplication.getApp().getString(R.string.show_image_99_wan));
        }
    }

    public static void showPageView(TextView textView, ResInformation data) {

        String tag = MApplication.getApp().getString(R.string.read);
        int count = data.getPageview();
        // Video (13) and album (17) items show their play count with the play label instead of
        // page views with the read label.
        if (data.getModel() == 13 || data.getModel() == 17) {
            tag = MApplication.getApp().getString(R.string.play);
            count = data.getPlaycount();
        }
        // Zero or negative counts show nothing, and counts above 999999 are clamped to 999999
        // followed by the label.
        if (count <= 0) {
            textView.setText("");
        } else if (count <= 999999) {
            textView.setText(count + tag);
        } else {
            textView.setText(999999 + tag);
        }

    }

    /**
     * Unlike the ResInformation overload, this one prints 0 and negative counts, and it adds no
     * label.
     */
    public static void showPageView(TextView textView, int playCount) {
        if (playCount <= 999999) {
            textView.setText("" + playCount);
        } else {
            textView.setText(999999 + "");
        }
    }

    /**
     * Above 99999 the text becomes the prefix plus "99999 +", for example "赞99999 +" for a prefix
     * "赞"; otherwise it is the prefix plus the exact count.
     */
    public static void showDigg(TextView textView, int digg, String text) {
        if (digg > 99999) {
            textView.setText(text + "99999 +");
        } else {
            textView.setText(text + digg);
        }

    }


    /**
     * Copies the icon onto a new ARGB_8888 bitmap and draws a red dot with a white outline near
     * its top-right corner. The drawable must be a BitmapDrawable, or the cast throws
     * ClassCastException.
     */
    public static Drawable generatorMsgIcon(final Context context, Drawable drawable, int count) {

        // The dot radius is 1.5% of the screen width, for example 16 px on a 1080-px-wide screen
        // after truncation.
        int radius = (int) (ScreenUtils.getScreenWidth(context) * 0.015f);
        Bitmap icon = ((BitmapDrawable) drawable).getBitmap();
        Bitmap contactIcon = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(contactIcon);
        Paint iconPaint = new Paint();
        iconPaint.setDither(true);
        iconPaint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        Rect dst = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        canvas.drawBitmap(icon, src, dst, iconPaint);

        //小圆点画笔
        Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        countPaint.setColor(Color.RED);
        countPaint.setStyle(Paint.Style.FILL);
        countPaint.setStrokeWidth(0);
        // Both centre coordinates come from the icon's width, at (0.85w, 0.15w), so on a
        // non-square icon the dot sits 15% of the width below the top.
        canvas.drawCircle(icon.getWidth() * 0.85f, icon.getWidth() * 0.15f, radius, countPaint);

        //空心圆画笔
        countPaint.setColor(Color.WHITE);
        countPaint.setStyle(Paint.Style.STROKE);
        // The outline uses the same paint switched to STROKE; its stroke width is 0, which Android
        // draws as a one-pixel hairline.
        canvas.drawCircle(icon.getWidth() * 0.85f, icon.getWidth() * 0.15f, radius, countPaint);

        countPaint.setStyle(Paint.Style.FILL);
        countPaint.setTypeface(Typeface.DEFAULT_BOLD);
        countPaint.setTextSize(20);

        return new BitmapDrawable(context.getResources(), contactIcon);
    }

    /**
     * Deletes any old file at savePath and creates missing parent folders. The download starts
     * only when external storage is mounted; otherwise nothing happens and no toast is shown.
     */
    public static void savePic(final Activity activity, String url, final String savePath, final boolean showToast) {
        saveFile = new File(savePath);
        directory = saveFile.getParentFile();
        if (saveFile.exists()) {
            saveFile.delete();
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            HttpUtils http = new HttpUtils();
            http.download(url, savePath,
                    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                    true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                    new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, false);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            if (showToast) {
                                com.zenmerex.af.common.util.ToastUtils.show(activity, activity.getString(R.string.show_image_save_success));
                            }
                            try {
                                // Also inserts the file into the MediaStore image table, with the
                                // path as both title and description. A failure there is only
                                // printed, so the success toast and the scan broadcast still
                                // happen.
                                android.provider.MediaStore.Images.Media.insertImage(activity.getContentResolver(), savePath, savePath, MApplication.downloadPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The scan broadcast uses the static saveFile, so it points at
                            // whatever path the most recent save call set.
                            activity.sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                    .fromFile(saveFile)));
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (showToast) {
                                com.zenmerex.af.common.util.ToastUtils.show(activity, activity.getString(R.string.show_image_save_fail));
                            }
                        }
                    });
        }
    }

    /**
     * Same download flow as savePic for the user's avatar. It then shows the image and, on
     * success, posts ucInfo on EventBus.
     */
    public static void saveUserPic(final Activity activity, String url, final String savePath, final ImageView imageViewUserIcon, final UserCenter ucInfo) {
        saveFile = new File(savePath);
        directory = saveFile.getParentFile();
        if (saveFile.exists()) {
            saveFile.delete();
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {

            HttpUtils http = new HttpUtils();
            http.download(url, savePath,
                    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                    true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                    new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, false);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {

                            try {
                                android.provider.MediaStore.Images.Media.insertImage(activity.getContentResolver(), savePath, savePath, MApplication.downloadPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The bitmap is decoded from MApplication.savePath, not from the
                                // savePath argument. If that file cannot be opened or decoded, the
                                // view falls back to the default person icon as a background.
                                FileInputStream fis = new FileInputStream(MApplication.savePath);
                                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                fis.close();
                                imageViewUserIcon.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                imageViewUserIcon.setBackgroundResource(R.drawable.user_person_icon);
                                e.printStackTrace();
                            }
                            activity.sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                    .fromFile(saveFile)));
                            // Posted only after a successful download; onFailure updates the view
                            // but posts nothing.
                            EventBus.getDefault().post(ucInfo);

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A failed download still shows whatever image is at
                            // MApplication.savePath, or the default icon.
                            try {
                                FileInputStream fis = new FileInputStream(MApplication.savePath);
                                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                fis.close();
                                imageViewUserIcon.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                imageViewUserIcon.setBackgroundResource(R.drawable.user_person_icon);
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Expects keys "_pic1" through "_picN", where N is the map size, and deletes each file that
     * exists. A missing key causes a NullPointerException that the catch reports, and the loop
     * goes on to the next index.
     */
    public static void delPic(HashMap<String, TypedFile> fileMap) {
        for (int i = 0; i < fileMap.size(); i++) {
            try {
                TypedFile dirFile = fileMap.get("_pic" + (i + 1));
                File file = dirFile.file();
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Compares the package name of the task at the top of the activity stack with
     * "com.zenmerex.dxxwhw". getRunningTasks is called a second time to read the first entry.
     */
    public static boolean isTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String cmpNameTemp = null;
        if (null != runningTaskInfos) {
            cmpNameTemp = manager.getRunningTasks(1).get(0).topActivity.getPackageName();
            Log.e("cmpname", "cmpname:" + cmpNameTemp);
        }
        return cmpNameTemp.equals("com.zenmerex.dxxwhw");
    }


    /**
     * Asks MobclickAgent to refresh its online configuration for this context.
     */
    public static void checkUmengOnlineConfig(Context context) {
        MobclickAgent.updateOnlineConfig(context);
    }

    /**
     * Returns one of "small", "middle", "large" or "x-large" as saved by setFontSize; "middle"
     * when nothing is saved.
     */
    public static String getFontSize() {
        return MApplication.getApp().getCurrentConfig().getString("textSizeType", "middle");
    }

    public static void setFontSize(String fontSize) {
        MApplication.getApp().getCurrentConfig().setString("textSizeType", fontSize);
    }

    /**
     * Steps one size up and stops at "x-large". An unrecognised value becomes "middle".
     * currentFontSize must not be null.
     */
    public static String changeLargerFont(String currentFontSize) {
        String afterFontSize = "middle";
        if (currentFontSize.equals("small")) {
            afterFontSize = "middle";
        } else if (currentFontSize.equals("middle")) {
            afterFontSize = "large";
        } else if (currentFontSize.equals("large")) {
            afterFontSize = "x-large";
        } else if (currentFontSize.equals("x-large")) {
            afterFontSize = "x-large";
        }
        return afterFontSize;
    }

    /**
     * Steps one size down and stops at "small". An unrecognised value becomes "middle".
     */
    public static String changeSmallerFont(String currentFontSize) {
        String afterFontSize = "middle";
        if (currentFontSize.equals("small")) {
            afterFontSize = "small";
        } else if (currentFontSize.equals("middle")) {
            afterFontSize = "small";
        } else if (currentFontSize.equals("large")) {
            afterFontSize = "middle";
        } else if (currentFontSize.equals("x-large")) {
            afterFontSize = "large";
        }
        return afterFontSize;
    }

    /**
     * Any value outside the four size names shows no toast; a null fontSize throws in the string
     * switch.
     */
    public static void showFontSizeToast(Context context, String fontSize) {
        switch (fontSize) {
            case "small":
                ToastUtils.showToastInCenter(context, context.getString(R.string.small_size));
                break;
            case "middle":
                ToastUtils.showToastInCenter(context, context.getString(R.string.middle_size));
                break;
            case "large":
                ToastUtils.showToastInCenter(context, context.getString(R.string.big_size));
                break;
            case "x-large":
                ToastUtils.showToastInCenter(context, context.getString(R.string.large_size));
                break;
        }
    }

    /**
     * Linear scan that returns the digg count of the first comment whose id equals commentid, or 0
     * when none matches. commentid must not be null.
     */
    public static int getResCommentDigg(String commentid, LinkedList<ResComment> commentLinkedList) {
        for (int i = 0; i < commentLinkedList.size(); i++) {
            if (commentid.equals(commentLinkedList.get(i).getId())) {
                return commentLinkedList.get(i).getDigg();
            }
        }
        return 0;
    }

    /**
     * Fills APIClient.CROP_IMG_URL_FMT with width, height, the p value and the source URL, in that
     * order.
     */
    public static String getCropImageUrl(int w, int h, int p, String url) {
        return String.format(APIClient.CROP_IMG_URL_FMT, w, h, p, url);
    }

    /**
     * Checks only the stored initial. A city that getUserCity builds from a location event is
     * never saved, so it does not count here.
     */
    public static boolean hasUserSavedLocation() {
        return MApplication.getApp().getCurrentConfig().getString("userCityInitial", null) != null;
    }

    /**
     * Replaces markers of the form <!--${name}-->, where name is lowercase a-z, with map values.
     * For example, "<p><!--${title}--></p>" with title "A$1" gives "<p>A$1</p>", since
     * quoteReplacement stops "$1" from being read as a group.
     */
    public static String getReplacedHtml(String html, Map map) {
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("<!--\\$\\{([a-z]*)\\}-->");
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            String keyName = matcher.group(1);
            // Markers whose key is missing or maps to null are not replaced. Their text stays in
            // the output, copied by the next appendReplacement or by appendTail.
            if (map.get(keyName) != null) {
                String replacement = Matcher.quoteReplacement(map.get(keyName).toString());
                matcher.appendReplacement(sb, replacement);
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    //获取频道数据对象
    public static RD_news_chnl getChannelFromCache() {
        // Returns the object cached under the "topiclist" key by saveChannelToCache, cast to
        // RD_news_chnl.
        return (RD_news_chnl) CacheObjectUtils.readSimpleCacheObject(MApplication.getApp(), "topiclist");
    }

    //保存频道数据到本地
    public static void saveChannelToCache(RD_news_chnl rd_news_chnl) {
        CacheObjectUtils.saveSimpleCacheObject(rd_news_chnl, MApplication.getApp(), "topiclist");
    }

    /**
     * Converts seconds to mm:ss with two-digit padding. For example, 125 gives "02:05", and 3725
     * gives "62:05", since minutes are not folded into hours.
     */
    public static String videoDurationDisplay(int duration) {
        int mm = duration / 60;
        int ss = duration % 60;
        return String.format("%02d", mm) + ":" + String.format("%02d", ss);
    }


    //阅读缓存hash
    private static ReadCacheHashList readCacheHashList;

    /**
     * Loaded once from storage on first use; later calls return the same instance, so changes made
     * to it are seen by every caller.
     */
    public static ReadCacheHashList getReadCacheHashList() {
        if (readCacheHashList == null) {
            readCacheHashList = ReadCacheHashList.read(MApplication.getApp().getApplicationContext());
        }
        return readCacheHashList;
    }

    //点赞缓存hash
    private static DiggCacheHashList diggCacheHashList;

    /**
     * Same single-load pattern as getReadCacheHashList, for the digg cache.
     */
    public static DiggCacheHashList getDiggCacheHashList() {
        if (diggCacheHashList == null) {
            diggCacheHashList = DiggCacheHashList.read(MApplication.getApp().getApplicationContext());
        }
        return diggCacheHashList;
    }

    /**
     * Looks up the region names for the 2-, 4- and 6-digit prefixes and joins them. For example, a
     * 6-digit code yields province + city + area. Empty input and lengths other than 2, 4 or 6
     * return "", and a null code throws.
     */
    public static String getProvinceAndCity(String code) {
        String province = "";
        String city = "";
        String area = "";
        String s = "";
        if (!code.isEmpty() && code.length() != 0) {
            // 按编码前2、4、6位分别取省、市、区
            if (code.length() == 6) {
                province = CityCodeUtils.get(code.substring(0, 2));
                city = CityCodeUtils.get(code.substring(0, 4));
                area = CityCodeUtils.get(code.substring(0, 6));
            } else if (code.length() == 4) {
                province = CityCodeUtils.get(code.substring(0, 2));
                city = CityCodeUtils.get(code.substring(0, 4));
            } else if (code.length() == 2) {
                province = CityCodeUtils.get(code.substring(0, 2));
            }
            s = province + city + area;
        }
        return s;
    }

    // 重新设置List，保存本地数据等信息
    public static RD_news_list saveNewsListToCache(RD_news_list rd_news_list, String channelId) {
        // Stamps the list with its channel and the download time before saving;
        // isUpdateNewsList(RD_news_list) reads that time back.
        rd_news_list.setChannelId(channelId);
        rd_news_list.setDateDownTime(new Date().getTime());
        CacheObjectUtils.saveSimpleCacheObject(rd_news_list, MApplication.getApp(), "newslist_channel_" + channelId);
        return rd_news_list;
    }

    // 读取对应ChannelId的List
    public static RD_news_list getNewsListToCache(String channelId) {
        // Returns a new empty RD_news_list instead of null when nothing is cached, so callers can
        // use the result directly.
        RD_news_list cacheData = (RD_news_list) CacheObjectUtils.readSimpleCacheObject(MApplication.getApp(), "newslist_channel_" + channelId);
        if(cacheData == null) {
            cacheData = new RD_news_list();
        }
        return cacheData;
    }

    /**
     * Null lists and lists with a zero download time always refresh. Otherwise the same 150 s
     * window as the map-based check applies, measured from the cached download time: a list saved
     * 60 s ago returns false.
     */
    public static boolean isUpdateNewsList(RD_news_list rd_news_list) {
        boolean updateFlag = true;
        if (rd_news_list != null) {
            long time = System.currentTimeMillis();
            Date nowDate = new Date(time);
            if (0 == rd_news_list.getDateDownTime()) {
                LogUtils.w(rd_news_list.getChannelId() + " |  " + "刷新啦！现在时间为:" + nowDate.toString().substring(0, 20) + " |  " + "刷新存储时间:" + null);
            } else {
                long timeD = time - rd_news_list.getDateDownTime();
                if (0 < timeD && timeD < 2 * 60 * 1000 + 30 * 1000) {
                    LogUtils.w(rd_news_list.getChannelId() + " |  " + "没有刷新噢！现在时间为:" + nowDate.toString().substring(0, 20) + " |  " + "刷新存储时间:" + dateConversionIsUpdate(rd_news_list.getDateDownTime(), time));
                    updateFlag = false;
                } else {
                    LogUtils.w(rd_news_list.getChannelId() + " |  " + "刷新啦！现在时间为:" + nowDate.toString().substring(0, 20) + " |  " + "刷新存储时间:" + dateConversionIsUpdate(rd_news_list.getDateDownTime(), time));
                    updateFlag = true;
                }
            }
        }
        return updateFlag;
    }

}
