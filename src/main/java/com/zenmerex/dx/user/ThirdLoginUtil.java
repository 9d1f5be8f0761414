/*
 * Drives third-party sign-in, account binding and unbinding through the shared Umeng social
 * controller. A login or bind call starts OAuth in authlogin. When a uid comes back,
 * getPlatformInfo fetches the profile, maps it into a ThireLoginParam and runs Task_third_login or
 * Task_third_bind, whose callbacks hide the wait dialog. Logout runs initEntity and then, on
 * status 200, deleteOauth, and reports the outcome to an ILogoutListener. One waitDialog per
 * instance spans these steps, while the static controller is shared by every instance.
 */
package com.zenmerex.dx.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.user.vo.ThireLoginParam;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dxxwapi.domain.user.R_user_openid_login;
import com.zenmerex.dxxwapi.domain.user.R_user_setopenuid;
import com.zenmerex.dxxwhw.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Set;

public class ThirdLoginUtil {
	private Activity activity;
	/**
	 * Being static, this controller is shared by every ThirdLoginUtil. Handlers registered in
	 * setLoginPlatform therefore apply to all instances.
	 */
	public static UMSocialService mController = UMServiceFactory.getUMSocialService("com.zenmerex.dx");
	/**
	 * These codes are sent to the server as the platform. Any platform other than QQ or WEIXIN is
	 * reported as THIRD_PARAM_SINA.
	 */
	public static int THIRD_PARAM_SINA = 1;
	public static int THIRD_PARAM_QQ = 2;
	public static int THIRD_PARAM_WEIXIN = 3;
	public static int THIRD_PARAM_TELEPHONE = 4;

	/**
	 * It is created lazily and reused, so repeated showWaitDialog calls reshow the same dialog
	 * instead of stacking new ones.
	 */
	private ProgressDialog waitDialog = null;

	public ThirdLoginUtil(Activity activity) {
		this.activity = activity;

	}

	/**
	 * Registers the QQ and WeChat SSO handlers with the SDK and sets the Sina SSO handler on the
	 * shared controller's config.
	 */
	public void setLoginPlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId, appKey);
		qqSsoHandler.addToSocialSDK();

		String wxAppId = "YOUR_WX_APP_ID";
		String wxSecret = "YOUR_WX_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(activity, wxAppId, wxSecret);
		wxHandler.addToSocialSDK();
		wxHandler.setRefreshTokenAvailable(false);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	/**
	 * 微信登录
	 */
	public void LoginByWeiXin() {
		// When the WeChat app check fails, the user gets a toast and no OAuth flow is started.
		if (!BizUtils.isWXAppInstalledAndSupported(activity)) {
			LogUtils.w(activity.getString(R.string.weixin_not_install_log));
			ToastUtils.show(activity, activity.getString(R.string.weixin_not_install));
			return;
		}
		authlogin(SHARE_MEDIA.WEIXIN, false);
	}

	/**
	 * QQ登录
	 */
	public void LoginByQQ() {
		authlogin(SHARE_MEDIA.QQ, false);
	}

	/**
	 * 新浪登录
	 */
	public void LoginBySina() {
		authlogin(SHARE_MEDIA.SINA, false);
	}

	/**
	 * QQ登出
	 */
	public void LogoutByQQ(ILogoutListener iLogoutListener) {
		logout(SHARE_MEDIA.QQ, iLogoutListener);
	}

	/**
	 * 新浪登出
	 */
	public void LogoutBySina(ILogoutListener iLogoutListener) {
		logout(SHARE_MEDIA.SINA, iLogoutListener);
	}

	/**
	 * 微信登出
	 */
	public void LogoutByWeiXin(ILogoutListener iLogoutListener) {
		logout(SHARE_MEDIA.WEIXIN, iLogoutListener);
	}

	/**
	 * 绑定微信
	 */
	public void bindByWeiXin() {
		if (!BizUtils.isWXAppInstalledAndSupported(activity)) {
			LogUtils.w(activity.getString(R.string.weixin_not_install_log));
			ToastUtils.show(activity, activity.getString(R.string.weixin_not_install));
			return;
		}
		authlogin(SHARE_MEDIA.WEIXIN, true);
	}

	/**
	 * 绑定qq
	 */
	public void bindByQQ() {
		authlogin(SHARE_MEDIA.QQ, true);
	}

	/**
	 * 绑定新浪
	 */
	public void bindBySina() {
		authlogin(SHARE_MEDIA.SINA, true);
	}

	/**
	 * Each call records a fresh startTime and installs a new key listener. A back press 1500 ms
	 * after showing is consumed, while one at 2500 ms falls through to the default handling, which
	 * cancels the dialog because it is cancelable.
	 */
	private void showWaitDialog() {
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(activity);
		}
		waitDialog.setMessage(activity.getString(R.string.dealing));
		waitDialog.setIndeterminate(true);
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.setCancelable(true);

		final long startTime = System.currentTimeMillis();

		waitDialog.show();

		// 弹出后两秒内屏蔽返回键
		waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				long endTime = System.currentTimeMillis();
				if (keyCode == KeyEvent.KEYCODE_BACK && (endTime - startTime) < 2000) {

					return true;
				} else {

					return false;
				}

			}
		});

	}

	private void hideWaitDialog() {
		// The null check lets failure paths call this before the dialog has ever been created.
		if (waitDialog != null)
			waitDialog.dismiss();
	}

	/**
	 * 获取用户信息，同时和本地服务器交互，将用户信息保存到本地server
	 * 
	 * @param context
	 * @param platform
	 * @param uid
	 */
	private void getPlatformInfo(final Context context, final SHARE_MEDIA platform, final String uid, final boolean isBind) {
		// The context is used for strings and for building the tasks, while the SDK call itself is
		// given the activity.
		mController.getPlatformInfo(activity, platform, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {

				ToastUtils.show(activity, context.getString(R.string.get_third_auth));
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {

				// Debug output: the uid is logged, followed by every profile key and value on
				// status 200 with a non-null map, or by the error status otherwise.
				Log.e("TestData", "uid==[" + uid + "]");
				if (status == 200 && info != null) {
					StringBuilder sb = new StringBuilder();
					Set<String> keys = info.keySet();
					for (String key : keys) {
						// A null value is written as "null", so it cannot throw here.
						sb.append(key + "=" + info.get(key) + "\r\n");
					}
					Log.e("TestData", sb.toString());
				} else {
					Log.e("TestData", context.getString(R.string.occur_error) + status);
				}
				if (status == 200 && info != null) {
					String screen_name = null;
					String profile_image_url = null;
					// The profile keys depend on the platform. QQ and the default branch read
					// screen_name and profile_image_url, while WEIXIN reads nickname and
					// headimgurl. For example, a WEIXIN result yields logintype 3.
					int sharetype = THIRD_PARAM_SINA;

					if (platform == SHARE_MEDIA.QQ) {
						sharetype = THIRD_PARAM_QQ;
						screen_name = info.get("screen_name").toString();
						profile_image_url = info.get("profile_image_url").toString();
					} else if (platform == SHARE_MEDIA.WEIXIN) {
						sharetype = THIRD_PARAM_WEIXIN;
						screen_name = info.get("nickname").toString();
						profile_image_url = info.get("headimgurl").toString();
					} else {

						screen_name = info.get("screen_name").toString();
						profile_image_url = info.get("profile_image_url").toString();
					}
					// This is copied into a final local so the anonymous task subclasses below can
					// capture it.
					final int logintype = sharetype;

					// The dialog is usually already showing from authlogin. Calling again reuses
					// the same instance and restarts the two-second back-key window.
					showWaitDialog();
					final ThireLoginParam loginParam = new ThireLoginParam();

					loginParam.setPlatform(logintype);
					loginParam.setUid(uid);
					loginParam.setProfile_image_url(profile_image_url);
					loginParam.setScreen_name(screen_name);
					if (isBind) {
						new Task_third_bind(context, loginParam) {
							protected void onSuccess(R_user_setopenuid data) throws Exception {
								super.onSuccess(data);
								// The wait dialog is hidden on success here and on failure in
								// onException.
								ThirdLoginUtil.this.hideWaitDialog();
								// A server-side error only shows the server's message. The
								// E_BindAccount event is posted to EventBus only on a successful
								// bind, carrying the platform code and the parameters sent.
								if (data.isError()) {
									ToastUtils.show(context, data.getMsg());
								} else {
									ToastUtils.show(context, context.getString(R.string.bind_account_success));
									EventBus.getDefault().post(new E_BindAccount(logintype, loginParam));
								}
							};

							protected void onException(Exception e) throws RuntimeException {
								super.onException(e);
								ThirdLoginUtil.this.hideWaitDialog();
							};

						}.start();
					} else {
						new Task_third_login(context, loginParam) {
							protected void onSuccess(R_user_openid_login data) throws Exception {
								super.onSuccess(data);

								// An error result shows the server's message, as the bind does.
								if (data.isError()) {
									ToastUtils.show(context, data.getMsg());
								} else {
									ToastUtils.show(context, context.getString(R.string.auth_success));
								}

								ThirdLoginUtil.this.hideWaitDialog();

							};

							protected void onException(Exception e) throws RuntimeException {
								super.onException(e);
								ThirdLoginUtil.this.hideWaitDialog();
							};

						}.start();

					}
				} else {
					// Any status other than 200, or a null profile map, hides the dialog and logs
					// the platform name with the status.
					hideWaitDialog();
					LogUtils.d(platform.name() + context.getString(R.string.login_error) + status);
				}
			}

		});

	}

	/**
	 * 授权登录
	 * 
	 * @param media
	 *            媒体平台
	 * @param isBind
	 *            true为绑定第三方，false为登录第三方
	 */
	private void authlogin(final SHARE_MEDIA media, final boolean isBind) {
		// The isBind flag passes unchanged into getPlatformInfo, where it picks Task_third_bind
		// over Task_third_login.
		mController.doOauthVerify(activity, media, new SocializeListeners.UMAuthListener() {
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				ToastUtils.show(activity, activity.getString(R.string.auth_error));
				hideWaitDialog();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {

				// The uid comes from the returned bundle. An empty or missing uid shows auth_fail
				// and never opens the wait dialog.
				String uid = value.getString("uid");

				if (!TextUtils.isEmpty(uid)) {
					showWaitDialog();
					getPlatformInfo(activity, platform, uid, isBind);
				} else {
					Toast.makeText(activity, R.string.auth_fail, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				ToastUtils.show(activity, activity.getString(R.string.auth_cancle));
				hideWaitDialog();
			}

			@Override
			public void onStart(SHARE_MEDIA platform) {

			}
		});
	}

	/**
	 * 解除授权的回调接口
	 */
	public interface ILogoutListener {
		public void onLogout(boolean isSuccess);
	}

	/**
	 * 实现登出
	 * 
	 * @param platform
	 */
	private void logout(SHARE_MEDIA platform, ILogoutListener iLogoutListener) {
		// Logout is only the local-then-server deauthorization chain. Its result reaches the
		// listener from deleteOauth's callbacks.
		deleteOauth(platform, iLogoutListener);
	}

	/**
	 * 删除本地授权信息
	 * 
	 * @param platform
	 */
	private void deleteOauth(final SHARE_MEDIA platform, final ILogoutListener iLogoutListener) {
		mController.initEntity(activity, new SocializeListeners.SocializeClientListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {
				// Server-side deletion runs only after a 200 from initEntity; on other statuses
				// the listener is told the logout failed.
				if (status == 200)
					deleteOauthFromServer(platform, iLogoutListener);
				else
					iLogoutListener.onLogout(false);
			}
		});
	}

	/**
	 * 删除服务器端授权信息
	 * 
	 * @param platform
	 */
	private void deleteOauthFromServer(SHARE_MEDIA platform, final ILogoutListener iLogoutListener) {
		mController.deleteOauth(activity, platform, new SocializeListeners.SocializeClientListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {
				// The message reads relieve, platform name and success text. On a non-200 status
				// it uses the fail text with the status appended, for example "[500]", and the
				// listener receives false.
				String showText = MApplication.getApp().getString(R.string.relieve) + platform.toString()
						+ MApplication.getApp().getString(R.string.platform_authorized_success);
				boolean result = true;
				if (status != 200) {
					showText = MApplication.getApp().getString(R.string.relieve) + platform.toString()
							+ MApplication.getApp().getString(R.string.platform_authorized_fail) + "[" + status + "]";
					result = false;

				}
				Toast.makeText(activity, showText, Toast.LENGTH_SHORT).show();
				iLogoutListener.onLogout(result);

			}

		});

	}

}
