/*
 * Builds and opens a share panel on the Umeng social SDK. show copies title, text, URL and image
 * path out of a ShareParam into fields and builds the static image. It then calls
 * setSharePlatform, which runs the registered builder for each requested medium. Each builder
 * makes a medium-specific content object from those fields and hands it to the one controller;
 * some also register an SSO or app handler. Afterwards a copy-link custom platform is added, the
 * panel order is set from the list, the post listener is registered and the panel opens.
 */
package com.zenmerex.socializeshare;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;

public class SocializeShareUtil {

    /**
     * show fills these four from the ShareContent on every call, and every fun* builder reads
     * them; they start empty.
     */
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";
    private String shareImagePath = "";

    /**
     * Drawable resource used as the share image when the content has no image path.
     */
    private int defaultResid = 0;
    private Activity mContext;
    private SocializeListeners.SnsPostListener mSnsPostListener;
    /**
     * This field is static, so it is shared by all instances; show sets it for each call.
     */
    static UMImage localImage = null;

    /**
     * One controller per instance. Every content object, SSO handler, config change and listener
     * in this class goes through it.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.zenmerex.dxxwhw.share");
    /**
     * Maps each supported medium to the builder that runs for it. The constructor fills it with
     * ten media, and setSharePlatform skips any medium not in the map.
     */
    private HashMap<SHARE_MEDIA, IShare> shareHandlers = new HashMap<SHARE_MEDIA, IShare>();

    public SocializeShareUtil(Activity context, int defaultResid, SocializeListeners.SnsPostListener snsPostListener) {
        mContext = context;
        this.defaultResid = defaultResid;
        mSnsPostListener = snsPostListener;

        // The WeChat, circle, QQ and QZone builders take app ID and key, Renren also takes the
        // secret key, and the rest ignore the credentials.
        shareHandlers.put(SHARE_MEDIA.WEIXIN, new IShare() {

            @Override
            public void addSharePlatform(SharePlatform sharePlatform) {
                funAddWeixin(sharePlatform.getAppID(), sharePlatform.getAppKey());
            }
        });

        shareHandlers.put(SHARE_MEDIA.WEIXIN_CIRCLE, new IShare() {

            @Override
            public void addSharePlatform(SharePlatform sharePlatform) {
                funAddCircleFriend(sharePlatform.getAppID(), sharePlatform.getAppKey());
            }
        });

        shareHandlers.put(SHARE_MEDIA.QQ, new IShare() {

            @Override
            public void addSharePlatform(SharePlatform sharePlatform) {
                funAddQQ(sharePlatform.getAppID(), sharePlatform.getAppKey());
            }
        });

        shareHandlers.put(SHARE_MEDIA.QZONE, new IShare() {

            @Override
            public void addSharePlatform(SharePlatform sharePlatform) {
                funAddQZone(sharePlatform.getAppID(), sharePlatform.getAppKey());
            }
        });

        shareHandlers.put(SHARE_MEDIA.SINA, new IShare() {

            @Override
            public void addSharePlatform(SharePlatform sharePlatform) {
                funAddSina();
            }
        });

        shareHandlers.put(SHARE_MEDIA.TENCENT, new IShare() {

            @Override
            public void addSharePlatform(SharePlatform sharePlatform) {
                funAddTencent();
            }
        });

        shareHandlers.put(SHARE_MEDIA.DOUBAN, new IShare() {

            @Override
            public void addSharePlatform(SharePlatform sharePlatform) {
                // funAddDouBan has an empty body, so Douban only gets a slot in the platform order
                // and sets no content.
                funAddDouBan();
            }
        });

        shareHandlers.put(SHARE_MEDIA.RENREN, new IShare() {

            @Override
            public void addSharePlatform(SharePlatform sharePlatform) {
                funAddRenRen(sharePlatform.getAppID(), sharePlatform.getAppKey(), sharePlatform.getAppSecretKey());
            }
        });

        shareHandlers.put(SHARE_MEDIA.SMS, new IShare() {

            @Override
            public void addSharePlatform(SharePlatform sharePlatform) {
                funAddSms();
            }
        });

        shareHandlers.put(SHARE_MEDIA.EMAIL, new IShare() {

            @Override
            public void addSharePlatform(SharePlatform sharePlatform) {
                funAddEmail();
            }
        });


    }

    /**
     * Runs builders in list order and records each handled medium at the same index in
     * share_medias. A medium with no builder leaves its slot null, e.g. [QQ, unmapped, SINA] gives
     * [QQ, null, SINA], and that array goes to setPlatformOrder as it is.
     */
    private void setSharePlatform(ArrayList<SharePlatform> sharePlatforms) {
        int count = sharePlatforms.size();
        SHARE_MEDIA[] share_medias = new SHARE_MEDIA[count];
        for(int i=0;i<count;i++) {
            SharePlatform ps = sharePlatforms.get(i);
            if(shareHandlers.containsKey(ps.getShare_media())) {
                share_medias[i] = ps.getShare_media();
                IShare iShare = shareHandlers.get(ps.getShare_media());
                // Each handler replaces the controller's share media, so list order decides which
                // content the controller keeps.
                iShare.addSharePlatform(ps);
            }

        }

        // 复制链接
        CustomPlatform customPlatform = new CustomPlatform("copy_link", mContext.getString(R.string.copy_link), R.drawable.ums_copylink_icon);
        // Reads shareUrl when clicked, not when built, so it copies the URL from the latest show
        // call. It copies the trimmed URL, shows a toast and sends an analytics event.
        customPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            @Override
            public void onClick(Context context, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener) {
                Toast.makeText(mContext, mContext.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
                // Uses the android.text ClipboardManager and its setText.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl.trim());

                // 统计复制事件
                SocializeUtils.sendAnalytic(mContext, "com.umeng.custopm.copy_likn",shareUrl,null,"copy_link");

            }
        };


        // 移除不用的
        mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
        mController.getConfig().addCustomPlatform(customPlatform);
        // 设置分享列表的平台显示顺序
        mController.getConfig().setPlatformOrder(share_medias);

        // Runs on every setSharePlatform call; a null listener means no post callback is
        // registered.
        if(mSnsPostListener != null)
            mController.registerListener(mSnsPostListener);
    }

    /**
     * Needs a ShareParam with ShareContent set, since getShareContent() is dereferenced with no
     * null check.
     */
    public void show(ShareParam shareParam) {

        shareImagePath = shareParam.getShareContent().getImagePath();
        shareTitle = shareParam.getShareContent().getTitle();
        shareText = shareParam.getShareContent().getText();
        shareUrl = shareParam.getShareContent().getUrl();
        // With an image path, the image carries title, thumbnail and target URL. Otherwise it is
        // built from defaultResid with none of these. A new image is made on each call, so nothing
        // carries over from the last one.
        if (!isEmpty(shareImagePath)) {
            localImage = new UMImage(mContext, shareImagePath);
            localImage.setTitle(shareTitle);
            localImage.setThumb(shareImagePath);
            localImage.setTargetUrl(shareUrl);
        }else{
            localImage = new UMImage(mContext,defaultResid);
        }

        // Must come after the fields are set, because every builder reads them.
        setSharePlatform(shareParam.getSharePlatformList());
        mController.openShare(mContext, false);
    }

    // 微信
    public void funAddWeixin(String wxAppId, String wxAppKey) {
        // Empty text, title or URL are left unset rather than set to empty; the image is always
        // attached.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        if (!isEmpty(shareText))
            weixinContent.setShareContent(shareText);
        if (!isEmpty(shareTitle))
            weixinContent.setTitle(shareTitle);
        if (!isEmpty(shareUrl))
            weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareMedia(localImage);
        // 设置微信分享内容
        mController.setShareMedia(weixinContent);
        // 添加微信平台
        addWXPlatform(wxAppId, wxAppKey);
    }

    // 朋友圈
    public void funAddCircleFriend(String wxAppId, String wxAppKey) {
        CircleShareContent circleMedia = new CircleShareContent();
        // Text and URL are always joined with "\n\r", even when either is empty, e.g. text "Hi"
        // and URL "" give "Hi\n\r".
        circleMedia.setShareContent(shareText + "\n\r"+shareUrl);
        if (!isEmpty(shareTitle))
            circleMedia.setTitle(shareTitle);
        if (!isEmpty(shareUrl))
            circleMedia.setTargetUrl(shareUrl);
        circleMedia.setShareImage(localImage);
        // 设置朋友圈分享内容
        mController.setShareMedia(circleMedia);
        // 添加微信朋友圈平台
        addWXCirclePlatform(wxAppId, wxAppKey);
    }


    /**
     * 添加微信平台分享
     */
    private void addWXPlatform(String appId, String appSecret) {
        // Both values must pass isEmpty, which also rejects the string "null" in any case. On
        // failure no handler is registered and only an error is logged.
        if (!isEmpty(appId) && !isEmpty(appSecret)) {
            UMWXHandler wxHandler = new UMWXHandler(mContext, appId, appSecret);
            wxHandler.addToSocialSDK();
        } else {
            Log.e("socialize", "微信分享传入的appID或者appSecret为空，请确认!");
        }
    }

    /**
     * 添加微信朋友圈平台
     */
    private void addWXCirclePlatform(String appId, String appSecret) {
        if (!isEmpty(appId) && !isEmpty(appSecret)) {
            UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId, appSecret);
            // Same handler type as plain WeChat, switched to the circle target.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
        } else {
            Log.e("socialize", "微信分享传入的appID或者appSecret为空，请确认!");
        }
    }

    // QQ
    public void funAddQQ(String qqAppId, String qqAppKey) {
        QQShareContent qqShareContent = new QQShareContent();
        // The text is set unconditionally, unlike the title and URL.
        qqShareContent.setShareContent(shareText);
        if (!isEmpty(shareTitle))
            qqShareContent.setTitle(shareTitle);
        if (!isEmpty(shareUrl))
            qqShareContent.setTargetUrl(shareUrl);
        qqShareContent.setShareImage(localImage);
        // 设置QQ分享内容
        mController.setShareMedia(qqShareContent);
        // 添加QQ平台
        addQQPlatform(qqAppId, qqAppKey);
    }

    // QQ空间
    public void funAddQZone(String qqAppId, String qqAppKey) {
        // 添加QQ空间平台
        addQQQZonePlatform(qqAppId, qqAppKey);
        QZoneShareContent qzone = new QZoneShareContent();
        // 设置分享文字
        qzone.setShareContent(shareText);
        // 设置点击消息的跳转URL
        if (!isEmpty(shareUrl))
            qzone.setTargetUrl(shareUrl);
        // 设置分享内容的标题
        if (!isEmpty(shareTitle))
            qzone.setTitle(shareTitle);
        // 设置分享图片
        qzone.setShareImage(localImage);
        // 设置QQ空间分享内容
        mController.setShareMedia(qzone);
    }

    /**
     * 添加QQ平台支持
     */
    private void addQQPlatform(String appId, String appKey) {
        if (!isEmpty(appId) && !isEmpty(appKey)) {
            // 添加QQ支持
            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext, appId, appKey);
            qqSsoHandler.addToSocialSDK();
        } else {
            Log.e("socialize", "QQ分享传入的appID或者appSecret为空，请确认!");
        }
    }

    /**
     * 添加QQ空间平台支持
     */
    private void addQQQZonePlatform(String appId, String appKey) {
        if (!isEmpty(appId) && !isEmpty(appKey)) {
            // 添加QZone平台
            QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext, appId, appKey);
            qZoneSsoHandler.addToSocialSDK();
        } else {
            Log.e("socialize", "QQ分享传入的appID或者appSecret为空，请确认!");
        }
    }

    // 短信
    public void funAddSms() {
        // Registers the SMS handler with no credentials. The message uses the title, not the text:
        // title, URL and the "from" string joined with "\n\r". No image is attached.
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        SmsShareContent sms = new SmsShareContent();
        sms.setShareContent(shareTitle + "\n\r"+shareUrl+"\n\r"+mContext.getString(R.string.smssharefrom));
        mController.setShareMedia(sms);
    }

    // Email
    public void funAddEmail() {
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
        // The content is set and handed to the controller only when the text is non-empty. With
        // empty text the mail object is built but never passed on, so the controller keeps what an
        // earlier builder set.
        MailShareContent mail = new MailShareContent(localImage);
        if (!isEmpty(shareTitle))
            mail.setTitle(mContext.getString(R.string.share_title) + shareTitle);
        if (!isEmpty(shareText)) {
            // The HTML body is built by plain concatenation: bold title, a link to the image path,
            // the text, the "from" string, then a link to the share URL.
            String content = "<html><b>" + shareTitle + "</b><br>"
                    + "<a href='" + shareImagePath
                    + "'>"+shareImagePath+"</a><br>"
                    + shareText
                    + "<br>"+mContext.getString(R.string.emailsharefrom)+"<br><a href='" + shareUrl + "'>"+mContext.getString(R.string.clickread)+":<br>" + shareUrl
                    + "</a></html>";
            mail.setShareContent(content);
            mController.setShareMedia(mail);
        }
    }

    // 新浪微博
    public void funAddSina() {
        // Sets a Sina SSO handler on the config before building content.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SinaShareContent sinaContent = new SinaShareContent();
        // Attaches the image only when a path exists, so the defaultResid image is never used for
        // Sina.
        if (!isEmpty(shareImagePath)) {
            // show sets localImage before any handler runs, so it is not null here.
            localImage.setThumb(shareImagePath);
            sinaContent.setShareImage(localImage);
        }
        // Sina text is title plus URL; the share text is not used.
        sinaContent.setShareContent(shareTitle + "\n\r"+ shareUrl);
        mController.setShareMedia(sinaContent);
    }

    // 人人
    public void funAddRenRen(String rrwAppId, String rrwAppKey, String rrwSecretKey) {
        RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(mContext, rrwAppId, rrwAppKey, rrwSecretKey);
        mController.getConfig().setSsoHandler(renrenSsoHandler);
        RenrenShareContent renrenShareContent = new RenrenShareContent();
        if (!isEmpty(shareText))
            renrenShareContent.setShareContent(shareText);
        if (!isEmpty(shareUrl))
            renrenShareContent.setAppWebSite(shareUrl);
        // These setters change the one static image object, which earlier builders in the list
        // have already attached, so later changes reach their content too.
        if (!isEmpty(localImage)) {
            if (!isEmpty(shareTitle))
                localImage.setTitle(shareTitle);
            if (!isEmpty(shareImagePath))
                localImage.setThumb(shareImagePath);
            renrenShareContent.setShareImage(localImage);
        }
        mController.setShareMedia(renrenShareContent);
    }

    // 豆瓣
    public void funAddDouBan() {

    }

    // 腾讯微博
    public void funAddTencent() {
        // Content is still built here, but setSharePlatform removes TENCENT from the config right
        // after all builders run.
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setShareContent(shareText + "\n\r"+ shareUrl);
        if (!isEmpty(shareTitle))
            tencent.setTitle(shareTitle);
        if (!isEmpty(shareUrl))
            tencent.setTargetUrl(shareUrl);
        if (!isEmpty(localImage)) {
            tencent.setShareImage(localImage);
        }
        mController.setShareMedia(tencent);
    }

    // 判事是否为空
    private static boolean isEmpty(Object str) {
        // Treats null, "" and any casing of "null" as empty, e.g. "NULL" gives true. Whitespace
        // such as " " counts as not empty. Objects are judged by their toString text.
        return str == null || "".equals(str.toString()) || "null".equals(str.toString().toLowerCase());
    }





    /**
     * One builder per medium. Each gets the whole SharePlatform so it can pick the credentials it
     * needs.
     */
    private interface IShare {
        void addSharePlatform(SharePlatform sharePlatform);
    };

}
