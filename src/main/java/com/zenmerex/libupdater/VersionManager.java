/*
 * Decides whether to show the app-update dialog for a given version description. Invalid input
 * wipes the stored download record and preferences; valid input gets its URL normalized,
 * initializes the download manager and preferences, then shows the dialog unless that version was
 * ignored and the check flag is off.
 */
package com.zenmerex.libupdater;

import android.app.Activity;
import android.text.TextUtils;

import com.zenmerex.libupdater.download.DownloadManager;
import com.zenmerex.libupdater.download.db.DownloadDBManager;

/**
 * 大版本更新
 */
public class VersionManager {

	/**
	 * 判断判断大版本更新
	 * 
	 * @param activity
	 * @param versionBean
	 *            版本信息
	 */
	public static void VersionCheck(Activity activity, VersionBean versionBean) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (versionBean == null || TextUtils.isEmpty(versionBean.content)
				|| TextUtils.isEmpty(versionBean.url) || TextUtils.isEmpty(versionBean.versionname)) {//输入参数异常时 清空上次下载记录
			if (versionBean != null) {
				DownloadDBManager.getDb().delete(versionBean.url);// 异常判断
			}
			VersionPreferences.getInstance().clearPreferences();//异常判断
			return;
		}

		if (!versionBean.url.toLowerCase().startsWith("http")) {
			versionBean.url = "http://" + versionBean.url;
		}

		DownloadManager.init(activity.getApplication());// 初始化下载管理器
		VersionPreferences.init(activity.getApplication());

		if (VersionPreferences.getInstance().getIgnore(versionBean.versionname)
				&& !versionBean.isCheckUpdater()) {
			return;
		}

		VersionShow.showAppVersionCheckDialog(activity, versionBean);
	}
}
