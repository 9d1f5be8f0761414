/*
 * Main screen of the app: it hosts the news fragment in a container and a side drawer with a push
 * toggle, the version label, the cache size, a cache-clear action and links to other screens. In
 * initData it sets the API client's location and city code from the sticky location event or saved
 * config, registers for EventBus events and starts a silent update check. Push and ad messages
 * arrive as Bundles and are passed to BizUtils. The drawer listener and the Handler share
 * lastCacheSizeTime, which limits how often the cache size is recomputed.
 */
package com.zenmerex.dx.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.AndroidTID;
import com.zenmerex.af.common.util.AppUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.dx.common.FavCacheHashList;
import com.zenmerex.dx.core.BaseActivity;
import com.zenmerex.dx.core.E_PushMsg;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.news.F_NewsFragment;
import com.zenmerex.dx.user.A_AboutActivity;
import com.zenmerex.dx.user.A_FavoriteActivity;
import com.zenmerex.dx.user.A_ReplyActivity;
import com.zenmerex.dx.user.A_SettingzihaoActivity;
import com.zenmerex.dx.user.ThirdLoginUtil;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.CustomizeMsgDialog;
import com.zenmerex.dx.utils.FileUtils;
import com.zenmerex.dx.video.E_videoPase;
import com.zenmerex.dxxwapi.APIClient;
import com.zenmerex.dxxwapi.domain.news.RD_news_chnl;
import com.zenmerex.dxxwapi.domain.news.ResInformation;
import com.zenmerex.dxxwapi.domain.sys.CheckUpdate;
import com.zenmerex.dxxwapi.domain.sys.R_sys_checkupdate;
import com.zenmerex.dxxwapi.domain.user.Favorited;
import com.zenmerex.dxxwhw.R;
import com.zenmerex.gaodelbs.LbsInfo;
import com.zenmerex.gaodelbs.LbsUtils;
import com.zenmerex.libupdater.VersionBean;
import com.zenmerex.libupdater.VersionManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 主页面
 * 
 */
public class A_MainActivity extends BaseActivity {
	/**
	 * Set in initData and returned by getInstance; it stays null until initData has run.
	 */
	private static A_MainActivity mInstance;
	@ViewInject(R.id.drawer_layout)
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	@ViewInject(R.id.cb_push)
	private CheckBox cb_push;
	@ViewInject(R.id.tv_ver)
	private TextView tv_ver;
	@ViewInject(R.id.tv_cachesize)
	private TextView tv_cachesize;
	
	/**
	 * The back button must be pressed twice within waitTime milliseconds to leave; touchTime holds
	 * the time of the last press that showed the toast.
	 */
	long waitTime = 3000;
	long touchTime = 0;

	public static A_MainActivity getInstance() {
		return mInstance;
	}

	private ThirdLoginUtil mThirdLoginUtil = new ThirdLoginUtil(this);
	private int update_ver = 0;
	private UpdateResponse mUpdateInfo = null;
	private int gradioButtonId = R.id.button_1;

	@Override
	public void onBackPressed() {
		// When the screen is not in portrait, a back press only restores portrait and does not
		// count toward exiting.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			long currentTime = System.currentTimeMillis();
			// Example: touchTime is 0 and the press comes at 10000, so 10000 >= 3000 shows the
			// toast and sets touchTime to 10000; a press at 11500 gives 1500 < 3000 and finishes.
			if ((currentTime - touchTime) >= waitTime) {
				ToastUtils.show(this, getString(R.string.finish_app));
				touchTime = currentTime;
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Does nothing on a null bundle or when the "ad" key is absent; otherwise the serialized
	 * ResInformation is handed to BizUtils.doAction.
	 */
	private void doADMsg(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		if (bundle.containsKey("ad")) {
			ResInformation info = (ResInformation) bundle.getSerializable("ad");
			BizUtils.doAction(A_MainActivity.this, info);
		}
	}

	/**
	 * Only a non-null E_PushMsg stored under "pushmsg" is dispatched; a null bundle, a missing key
	 * or a null value are ignored.
	 */
	private void doPushMsg(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		if (bundle.containsKey("pushmsg")) {
			E_PushMsg mPushMsg = (E_PushMsg) bundle.getSerializable("pushmsg");
			if (mPushMsg != null) {
				BizUtils.doPushMsg(A_MainActivity.this, mPushMsg);
			}
		}
	}

	/**
	 * When an existing instance is reused, only push messages from the new intent are handled
	 * here; ad extras are not read on this path.
	 */
	@Override
	protected final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		doPushMsg(intent.getExtras());
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().getDecorView().setBackgroundDrawable(null);
		setTouchToExit(false);
		setIsCanFinishAnim(false);
		// Set before the rest of setup so later calls to getInstance see this activity.
		mInstance = A_MainActivity.this;
		initUmeng();
		registerEventBus();
		//如果LBS失败读取定位缓存信息
		String cityCode = MApplication.getApp().getCurrentConfig()
				.getString("userCityCode", "4201");
		// The sticky event is the last LbsInfo posted to EventBus; it is null if no location has
		// been posted yet.
		LbsInfo mLbsInfo = EventBus.getDefault().getStickyEvent(LbsInfo.class);
		if (mLbsInfo != null) {
			APIClient.setLoc(mLbsInfo.getAddress());
		}
		// Without a saved user location, the LBS city code is preferred and also persisted; with
		// no LBS result, or with a saved location, the stored code (default "4201") is used.
		if (!BizUtils.hasUserSavedLocation()) {
			if (mLbsInfo == null) {
				APIClient.setCc(cityCode);
			} else {
				APIClient.setCc(mLbsInfo.getCityCode());
				MApplication
						.getApp()
						.getCurrentConfig()
						.setString("userCityCode",
								mLbsInfo.getCityCode());
			}
		} else {
			APIClient.setCc(cityCode);
		}
		mThirdLoginUtil.setLoginPlatform();
		// The box is checked before the listener is attached, so restoring the state does not
		// trigger a push start or stop.
		cb_push.setChecked(MApplication.isCanPush());
		cb_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Both the static flag and the stored setting are updated before JPush is resumed
				// or stopped on the application context.
				if (isChecked) {
					MApplication.canPush = true;
					MApplication.getApp().setCanPush(true);
					JPushInterface
							.resumePush(A_MainActivity.this.getApplicationContext());
				} else {
					MApplication.canPush = false;
					MApplication.getApp().setCanPush(false);
					JPushInterface
							.stopPush(A_MainActivity.this.getApplicationContext());
				}
			}
		});
		tv_ver.setText(AppUtils.getVerName(A_MainActivity.this));
		initViewPager();
		// Both handlers read savedInstanceState, not the launch intent's extras.
		doPushMsg(savedInstanceState);
		doADMsg(savedInstanceState);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				// Recomputes the cache size at most once per 10 seconds of drawer openings;
				// lastCacheSizeTime starts at 0, so the first opening always recomputes.
				if((System.currentTimeMillis()-lastCacheSizeTime)>=10000){
					handler.sendEmptyMessage(1);
				}
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				
				
			}
		});
		// Startup check with showTips false, so the user sees nothing unless VersionManager finds
		// an update.
		checkUpdate(false);
	}

	private void initUmeng() {
		BizUtils.checkUmengOnlineConfig(A_MainActivity.this);
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
	}
	
	/**
	 * The Umeng dialog listener exits the app 500 ms after any button press when the installed
	 * version code is at or below the stored update_ver; for example, installed 12 with update_ver
	 * 15 exits, while installed 16 does nothing. Status 5 exits without the toast.
	 */
	private void checkUpdate() {
		update_ver = MApplication.getApp().getCurrentConfig()
				.getInt("update_ver", 0);
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				switch (status) {
				case 5:
					if (AndroidTID.getCurVersionCode(A_MainActivity.this) <= update_ver) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								MApplication.getApp().exitApp(false);
							}
						}, 500);
					}
					break;
				default:
					if (AndroidTID.getCurVersionCode(A_MainActivity.this) <= update_ver) {
						ToastUtils.show(
								A_MainActivity.this,
								getString(R.string.update_version));
						new Handler().postDelayed(new Runnable() {
							public void run() {
								MApplication.getApp().exitApp(false);
							}
						}, 500);
					}
					break;
				}
			}
		});
		UmengUpdateAgent.update(A_MainActivity.this);
	}

	/**
	 * A newly created fragment is never added yet, so each call adds a new F_NewsFragment to the
	 * container and shows it.
	 */
	private void initViewPager() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		F_NewsFragment f_newsFragment = new F_NewsFragment();
		if (!f_newsFragment.isAdded()) {
			ft.add(R.id.fragment_container, f_newsFragment);
		}
		ft.show(f_newsFragment).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The registration ID is fetched again on every resume until APIClient holds a non-empty
		// one.
		if (StringUtils.isEmpty(APIClient.getPushID())) {
			APIClient.setPushID(JPushInterface.getRegistrationID(A_MainActivity.this));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * The first location event updates the API client's address and stops LBS updates.
	 */
	public void onEventMainThread(final LbsInfo event) {
		APIClient.setLoc(event.getAddress());
		LbsUtils.LBS_stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches registerEventBus in initData so the destroyed activity no longer receives
		// events.
		EventBus.getDefault().unregister(A_MainActivity.this);
		BizUtils.clearIsUpdateNewsList();
		LogUtils.e("警报！！！！警报！！！！警报！！！！A_MainActivity被Destroy！！！");
	}

	/**
	 * Each drawer link ignores fast repeated taps and posts the video-finish event before leaving
	 * this screen.
	 */
	@OnClick(R.id.ll_reply)
	public void ll_replyOnClick(View v) {
		if (!BizUtils.isDoubleClick()) {
			finishVideo();
			gotoActivity(A_ReplyActivity.class);
		}
	}

	@OnClick(R.id.ll_favorite)
	public void ll_favoriteOnClick(View v) {
		if (!BizUtils.isDoubleClick()) {
			finishVideo();
			gotoActivity(A_FavoriteActivity.class);
		}
	}

	CustomizeMsgDialog msgDialog;

	@OnClick(R.id.ll_setting)
	public void onll_settingClick(View v) {
		if (!BizUtils.isDoubleClick()) {
			finishVideo();
			Intent intent = new Intent(this, A_SettingzihaoActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The OK button wipes application data, the zip directory and the cache directory on a
	 * background thread, then restores the cached channel list and favorites.
	 */
	@OnClick(R.id.ll_clearcache)
	public void onll_clearcacheClick(View view) {
		if (!BizUtils.isDoubleClick()) {
			msgDialog = new CustomizeMsgDialog(this, R.style.dialog);
			msgDialog.tv_title.setText(R.string.hint);
			msgDialog.tv_msg.setText(R.string.ensure_delete_cache);
			msgDialog.cancelButton.setText(R.string.cancel);
			msgDialog.okButton.setText(R.string.sure);
			msgDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					msgDialog.dismiss();
				}
			});
			msgDialog.okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The channels and favorites are read before the wipe starts, so they can be
					// written back after the files are deleted.
					RD_news_chnl cacheData = BizUtils.getChannelFromCache();
					FavCacheHashList mCacheHashList = FavCacheHashList
							.read(A_MainActivity.this);
					ArrayList<Favorited> list = mCacheHashList.getAll();
					new Thread(new Runnable() {
						public void run() {
							FileUtils.cleanApplicationData(A_MainActivity.this);
							FileUtils.deleteFilesByDirectory(new File(
									MApplication.zipPath));
							FileUtils.deleteFile(A_MainActivity.this.getCacheDir());
							BizUtils.saveChannelToCache(cacheData);
							for (int i = 0; i < list.size(); i++) {
								mCacheHashList.put(list.get(i));
							}
							mCacheHashList.save(A_MainActivity.this);
						}
					}).start();
					// The label is reset at once; it does not wait for the background deletion to
					// finish.
					tv_cachesize.setText("0MB");
					msgDialog.dismiss();
				}
			});
			msgDialog.show();
		}
	}

	@OnClick(R.id.tv_update)
	public void ontv_updateClick(View view) {
		if (!BizUtils.isDoubleClick()) {
			checkUpdate(true);
			ToastUtil.showToast(A_MainActivity.this,
					getString(R.string.updater_version_check));
		}
	}

	/**
	 * With showTips true, a failed response shows its message, and a response with no URL shows
	 * the "no update" toast.
	 */
	private void checkUpdate(final boolean showTips) {
		// A successful response with a URL is wrapped in a VersionBean and passed to
		// VersionManager, with showTips forwarded as the checkUpdater flag; a null CheckUpdate or
		// an empty URL counts as no update.
		new Task_sys_checkupdate(this) {
			protected void onSuccess(R_sys_checkupdate r_sys_checkupdate)
					throws Exception {
				super.onSuccess(r_sys_checkupdate);
				if (r_sys_checkupdate.isSucceed()) {
					CheckUpdate cp = r_sys_checkupdate.getData().getCheckUpdate();
					if(cp==null||TextUtils.isEmpty(cp.getUrl())){
						if(showTips){
							ToastUtil.showToast(A_MainActivity.this,
									getString(R.string.updater_no_update));
						}
					}else{
						VersionBean bean = new VersionBean(cp.getVersion(),
								cp.getUrl(), cp.getContent(), cp.getForce(),cp.getFilesize());
						bean.setCheckUpdater(showTips);
						VersionManager.VersionCheck(A_MainActivity.this, bean);
					}
				}else{
					if(showTips){
						ToastUtil.showToast(A_MainActivity.this,
								r_sys_checkupdate.getMsg());
					}
				}
			}

			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
			}
		}.start();
	}
	/**
	 * This Umeng-based check turns off auto popup and maps status 0 to the update dialog and
	 * statuses 1 to 3 to toasts; any other status shows nothing. forceUpdate starts the check.
	 */
	public void checkUpdate(final Context mContext) {
		ToastUtil.showToast(mContext, getString(R.string.version_check));
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 1: // has no update
					ToastUtil.showToast(mContext, getString(R.string.no_update));
					break;
				case 2: // none wifi
					ToastUtil.showToast(mContext, getString(R.string.no_wifi));
					break;
				case 3: // time out
					ToastUtil.showToast(mContext, getString(R.string.net_fail));
					break;
				}
			}
		});
		UmengUpdateAgent.forceUpdate(mContext);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are forwarded, and only to an SSO handler registered for that
		// request code; other results are ignored.
		if (resultCode == RESULT_OK) {
			UMSsoHandler ssoHandler = ThirdLoginUtil.mController.getConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * finishVideo runs on every tap, but the double-tap guard in gotoWebActivity can still block
	 * navigation; the page URL is the API base plus "/intl/about".
	 */
	@OnClick(R.id.ll_about)
	public void ll_aboutOnClick(View view) {
		finishVideo();
		gotoWebActivity(getString(R.string.about_DX), APIClient.getAPI_URL()
				+ "/intl/about");
	}

	/**
	 * A user-center click event opens the left drawer.
	 */
	public void onEventMainThread(E_UserCenterClick params) {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	private void gotoWebActivity(String title, String url) {
		if (!BizUtils.isDoubleClick()) {
			Intent intentAb = new Intent(this, A_AboutActivity.class);
			intentAb.putExtra("title", title);
			intentAb.putExtra("url", url);
			startActivity(intentAb);
		}
	}

	/**
	 * Any EventBus subscriber to E_videoPase receives "onVideoFinish", so video playback is
	 * stopped before another screen opens.
	 */
	private void finishVideo() {
		E_videoPase e_videoPase = new E_videoPase();
		e_videoPase.setWhatToDo("onVideoFinish");
		EventBus.getDefault().post(e_videoPase);
	}
	/**
	 * Time of the last successful cache-size computation; it starts at 0 and stays unchanged when
	 * the computation throws.
	 */
	private long lastCacheSizeTime = 0L;
	/**
	 * Message 1 starts a thread that posts straight back to the UI thread, so getCacheSize and the
	 * label update both run on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				new Thread(new Runnable() {
					public void run() {
						
						A_MainActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									final String size = FileUtils.getCacheSize(A_MainActivity.this);
									tv_cachesize.setText(size);
									lastCacheSizeTime=System.currentTimeMillis();
								} catch (Exception e) {
									// On failure the label and lastCacheSizeTime stay as they
									// were, so the next drawer opening tries again.
									e.printStackTrace();
								}
							}
						});
					}
				}).start();
			}
		}
	};
}
