/*
 * Holds the app-wide session and settings on the Application object: the signed-in user's name,
 * mobile, photo, uid, login platform and coins, the chosen news channels, push switches and a few
 * UI flags. onAfterCreateApplication publishes the instance through getApp, starts location and
 * JPush, then loads the user fields from the preference config. Login, updateUserInfo and Logout
 * keep those fields and the preferences in step. Login and Logout also carry the API client's MS
 * value across sessions for each uid. pushSwitch and getApp read mInstance, so they depend on
 * onAfterCreateApplication having run first.
 */
package com.zenmerex.dx.core;

import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.sdk.app.TApplication;
import com.zenmerex.dx.common.FavNetCacheHashList;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.RD_news_chnl;
import com.zenmerex.dxxwapi.domain.news.ResChannel;
import com.zenmerex.dxxwapi.domain.news.ResCity;
import com.zenmerex.gaodelbs.LbsUtils;
import com.squareup.leakcanary.LeakCanary;

import de.greenrobot.event.EventBus;

/**
 * 自定义Application
 * 
 */
public class MApplication extends TApplication {

	private String username = null; // 用户名
	private String mobileNumber = null; // 手机号
	private String userphoto = null;  // 用户头像
	private String uid = null;   //用户id
	/**
	 * A value from 1 to 3 counts as a third-party login in isThirdLogin; Logout resets it to 0.
	 */
	private int platform;  //第三方登录平台
	/**
	 * Kept in memory; updateCoin also writes the "coin" preference, which initData does not read,
	 * so each launch starts at 0 until it is set.
	 */
	private int coin; //金币
	private ResCity backUserCity = null;  // 当前所在的城市频道
	/**
	 * Starts as an empty object rather than null, but its inner list may still be null, and then
	 * getUserChannel falls back to the cache.
	 */
	private RD_news_chnl userChannelList = new RD_news_chnl(); // 用户所选频道列表
	
	/**
	 * Built once at class load from the external-storage root; the two mutable paths below derive
	 * from downloadPath.
	 */
	public final static String downloadPath = Environment.getExternalStorageDirectory().getPath()+"/dongxiang/";
	public final static String cameraPath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/";
	public final static String DCIM_Path= Environment.getExternalStorageDirectory().getPath()+"/DCIM/";
	public static String savePath = downloadPath+"UserPhoto.jpg";
	public static String zipPath = downloadPath+"offline/offline/";

	private TWebBrowserManager mWebBrowserManager = null;
	/**
	 * Assigned in onAfterCreateApplication; getApp returns null before that.
	 */
	private static MApplication mInstance = null;   //本对象
	/**
	 * Overwritten from the "can_push" preference in initJPush. setCanPush persists it but does not
	 * start or stop the push service itself.
	 */
	public static boolean canPush = true;    //能否接受推送，总控
	private static boolean isUpdate = false; //是否显示过升级
	public static boolean isGovinfoShow = false;//公开政务号弹窗显示标记
	private static long videoPauseTime = 0;
	
	public static long getVideoPauseTime() {
		return videoPauseTime;
	}

	public static void setVideoPauseTime(long videoPauseTime) {
		MApplication.videoPauseTime = videoPauseTime;
	}
	
	public static boolean isUpdate() {
		return isUpdate;
	}

	public static void setIsUpdate(boolean isUpdate) {
		MApplication.isUpdate = isUpdate;
	}

	public static void setIsPromotionShow(boolean isPromotionShow){
		MApplication.isGovinfoShow = isPromotionShow;
	}
	
	public static boolean getIsPromotionShow(){
		return MApplication.isGovinfoShow ;
	}
	
	public ResCity getBackUserCity() {
		return backUserCity;
	}

	public void setBackUserCity(ResCity backUserCity) {
		this.backUserCity = backUserCity;
	}

	public RD_news_chnl getUserChannelList() {
		return userChannelList;
	}

	public void setUserChannelList(RD_news_chnl userChannelList) {
		this.userChannelList = userChannelList;
		// Saving right away keeps the cache in step with memory; a null list, or one whose inner
		// list is null, is not saved.
		saveUserChannel();
	}

	/**
	 * 获取用户所选频道
	 * @param idx 频道序号
	 * @return 频道，取不到时为null
	 */
	public ResChannel getUserChannel(int idx) {
		ResChannel ch = null;
		// For example, with 3 channels in memory, idx 2 passes 3 >= 3 and reads from memory, while
		// idx 3 falls through to the cache. idx must be non-negative.
		if (userChannelList != null
				&& userChannelList.getList() != null
				&& userChannelList.getList().size() >= idx+1) {
			ch = userChannelList.getList().get(idx);
		} else {
			// 内存中没有时从缓存读取
			RD_news_chnl globalChnl = BizUtils.getChannelFromCache();
			if (globalChnl != null
					&& globalChnl.getList() != null
					&& globalChnl.getList().size() > idx
					&& globalChnl.getList().get(idx) != null) {
				// The cached list replaces the in-memory one, so later lookups are served from
				// memory.
				userChannelList = globalChnl;
				ch = userChannelList.getList().get(idx);
			}
		}
		return ch;
	}

	/**
	 * 存储用户所选频道
	 */
	public void saveUserChannel() {
		if(userChannelList != null && userChannelList.getList() != null) {
			BizUtils.saveChannelToCache(userChannelList);
		}
	}
	
	public static MApplication getApp(){
		return mInstance;
	}
	
	@Override
	public void exitApp(Boolean isBackground) {
		super.exitApp(isBackground);
	}

	public static void pushSwitch(boolean isPush){
		if(isPush){
			// Goes through mInstance, so it only works after onAfterCreateApplication has run.
			JPushInterface.resumePush(mInstance.getApplicationContext());
		}else{
			JPushInterface.stopPush(mInstance.getApplicationContext());
		}
	}
	
	private void initJPush() {
		// Defaults to true when the preference has never been written.
		canPush = getPreferenceConfig().getBoolean("can_push", true);
		try {
			// 关闭调试模式
			JPushInterface.setDebugMode(false); 
			// 设置免打扰模式--22点到次日6点
			JPushInterface.setSilenceTime(this.getApplicationContext(), 22, 0, 6, 0);
			// init runs before pushSwitch so that resume or stop act on an initialized service.
			// Any exception is only printed and leaves canPush as it was read.
			JPushInterface.init(this);   
			pushSwitch(canPush);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onAfterCreateApplication() {
		LeakCanary.install(this);
		// Set before initJPush because pushSwitch reaches the context through mInstance.
		mInstance = this;
		username = getPreferenceConfig().getString("username", "");
		mobileNumber = getPreferenceConfig().getString("mobile", "");

        // 启动地图定位服务
		LbsUtils.LBS_start(this);
        
		initJPush();
		initData();
	}

	private void initData() {
		// The empty-string defaults leave every string field non-null after startup, so a first
		// launch counts as logged out.
		username = getPreferenceConfig().getString("username", "");
		mobileNumber = getPreferenceConfig().getString("mobile", "");
		userphoto = getPreferenceConfig().getString("userphoto", "");
		uid = getPreferenceConfig().getString("uid", "");
		platform = getPreferenceConfig().getInt("platform", 0);
	}

	public boolean isLogin() {
		return StringUtils.areNotEmpty(uid);
	}
	
	public boolean isThirdLogin(){
		// For example, uid "42" with platform 2 is a third-party login; the same uid with platform
		// 0 is not.
		if(StringUtils.areNotEmpty(uid) && platform >=1 && platform <=3) {
			return true;
		}else{
			return false;
		}
	}
	
	public void updateCoin(int coin){
		this.coin = coin;
		getPreferenceConfig().setInt("coin", coin);
	}
	
	/**
	 * uid must be non-null, since it is compared with equals below.
	 */
	public void Login(int platform,String uid, String uname, String mobile_no, String uphoto) {
		username = uname;
		mobileNumber = mobile_no;
		userphoto = uphoto;
		this.uid = uid;
		this.platform = platform;

		getPreferenceConfig().setInt("platform", platform);
		getPreferenceConfig().setString("uid", uid);

		// lastuid and lastms are written by Logout. For example, user A logs out with MS 900; when
		// A logs in again, MS is restored to 900. If B logs in instead, MS stays at the 0 that
		// Logout set.
		String lastUid = getPreferenceConfig().getString("lastuid", "");
		if (uid.equals(lastUid)) {
			long lastMs = getPreferenceConfig().getLong("lastms", 0L);
			APIClient.setMS(lastMs);
		}

		updateUserInfo(uname,mobile_no,uphoto);
	}
	
	public void updateUserInfo(String uname, String mobile_no, String uphoto) {
		username = uname;
		mobileNumber = mobile_no;
		userphoto = uphoto;

		getPreferenceConfig().setString("mobile", mobile_no);
		getPreferenceConfig().setString("username", uname);
		getPreferenceConfig().setString("userphoto", uphoto);
	}
	
	public void Logout() {
		// Saved before uid is cleared below; in the other order the empty uid would be stored and
		// Login could never match it.
		getPreferenceConfig().setString("lastuid",uid);
		getPreferenceConfig().setLong("lastms",APIClient.getMS());
		username =  "";
		mobileNumber = "";
		userphoto = "";
		uid = "";
		platform = 0;
		
		getPreferenceConfig().setInt("platform", platform);
		getPreferenceConfig().setString("uid", uid);
		getPreferenceConfig().setString("mobile", mobileNumber);
		getPreferenceConfig().setString("username", username);
		getPreferenceConfig().setString("userphoto", userphoto);
		APIClient.setMS(0L);
		
		// Tells listeners there is no pending server message once the user is signed out.
		EventBus.getDefault().post(new E_ServerNewMsg(false));
		
		// Read, emptied and written back, so the stored favorites list is cleared on disk as well
		// as in memory.
		FavNetCacheHashList netCacheHashList = FavNetCacheHashList.read(this);
		netCacheHashList.removeAll();
		netCacheHashList.save(this);
		
		 // With dc emptied, RequestBaseDialogTask.onSuccess adopts the token of the next server
		 // response.
		 APIClient.setDc("");
		
	}

	public String getUsername() {
		return username;
	}

	/**
	 * These plain setters change memory only; updateUserInfo and Login are the paths that also
	 * persist.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public int getUserCoin() {
		return coin;
	}

	public void setUserCoin(int coin) {
		this.coin = coin;
	}
	
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public static boolean isCanPush() {
		return canPush;
	}

	public void setCanPush(boolean canPush) {
		MApplication.canPush = canPush;
		// Stored so that initJPush reads the same value on the next launch.
		getPreferenceConfig().setBoolean("can_push", canPush);
	}

	public TWebBrowserManager getWebBrowserManager() {
		// Created lazily on the first call and reused afterwards.
		if (mWebBrowserManager == null) {
			mWebBrowserManager = TWebBrowserManager.getManager();
		}
		return mWebBrowserManager;
	}

}
