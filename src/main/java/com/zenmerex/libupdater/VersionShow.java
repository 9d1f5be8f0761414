/*
 * Builds the update dialog from a VersionBean and drives the download through DownloadManager. OK
 * starts or resumes the download keyed by the bean's url; progress callbacks, which arrive on the
 * main thread, update the bar and text; completion hands the file at DownloadManager.getFile to
 * the system installer. Cancelling pauses the download and, if the box is ticked, records the
 * version as ignored in VersionPreferences. DownloadManager.init must already have run, because
 * getInstance returns the stored instance as it is.
 */
package com.zenmerex.libupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmerex.dxxwhw.R;
import com.zenmerex.libupdater.download.DownloadManager;
import com.zenmerex.libupdater.download.utils.IDownloadListener;
import com.zenmerex.libupdater.utils.ToolUtils;

import java.io.File;

/**
 * 新版本对话框: OK downloads with a progress bar and then opens the package installer. A forced
 * update (force == 1) has no cancel; a check the user started shows no "ignore" checkbox.
 */
public class VersionShow {

	public static void showAppVersionCheckDialog(final Activity activity, final VersionBean bean) {
		// Only exactly 1 forces the update; 0, 2 or any other value lets the user cancel.
		final boolean force = bean.force == 1;
		View view = LayoutInflater.from(activity).inflate(R.layout.updater_dialog, null);
		TextView tvContent = (TextView) view.findViewById(R.id.updater_content);
		final CheckBox cbIgnore = (CheckBox) view.findViewById(R.id.updater_ignore);
		final ProgressBar progress = (ProgressBar) view.findViewById(R.id.updater_progress);
		final TextView tvProgress = (TextView) view.findViewById(R.id.updater_progress_text);
		// The size line is added only when filesize is positive. For instance, content "Fixes"
		// with a known size shows "Fixes", a line break, then the formatted size, while a size of
		// 0 shows the content alone.
		tvContent.setText(bean.filesize > 0 ? bean.content + "\n"
				+ activity.getString(R.string.updater_size, ToolUtils.getSize(bean.filesize)) : bean.content);
		cbIgnore.setVisibility(bean.isCheckUpdater() ? View.GONE : View.VISIBLE);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.updater_title, bean.versionname))
				.setView(view).setCancelable(!force).setPositiveButton(R.string.updater_ok, null);
		if (!force) {
			builder.setNegativeButton(R.string.updater_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// cancel() is used rather than dismiss() so that the OnCancelListener runs,
					// which applies the ignore box and pauses the download.
					dialog.cancel();
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// The box is read even after OK has hidden it, so a tick made before OK still
					// marks the version ignored if the dialog is cancelled later.
					if (cbIgnore.isChecked()) {
						VersionPreferences.getInstance().setIgnore(true, bean.versionname);
					}
					// pause is harmless when no download was started, since DownloadManager.pause
					// does nothing for a url that has no task.
					DownloadManager.getInstance().pause(bean.url);
				}
			});
		}
		final AlertDialog dialog = builder.create();
		dialog.show();

		// Set after show() so that OK keeps the dialog open while downloading.
		final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling OK prevents a second start while one is running; OK is enabled again
				// on error or after a forced completion.
				ok.setEnabled(false);
				cbIgnore.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				tvProgress.setVisibility(View.VISIBLE);
				DownloadManager.getInstance().start(bean.url, bean.versionname, new IDownloadListener() {
					// A pause comes only from the cancel path, which has already closed the
					// dialog, so there is nothing left to update here.
					@Override
					public void onCancel() {
					}

					@Override
					public void onError(String msg) {
						tvProgress.setText(activity.getString(R.string.updater_download_error, msg));
						// Re-enabling OK makes it a retry. The finished task has already left the
						// task map, so the new start resumes from the bytes on disk when the
						// recorded version matches.
						ok.setEnabled(true);
					}

					@Override
					public void onComplete() {
						progress.setProgress(100);
						// A forced dialog cannot be closed, so OK is re-enabled instead. Pressing
						// it again starts a new task, which finds the file size equal to the
						// recorded size, reports completion without any request, and installs
						// again.
						if (force) {
							ok.setEnabled(true);
						} else {
							dialog.dismiss();
						}
						// getFile gives the same path the task wrote to, because both derive it
						// from the url alone.
						install(activity, DownloadManager.getInstance().getFile(bean.url));
					}

					@Override
					public void onDownloadSize(long size, long offsize, String speed_Downloading) {
						// An unknown length arrives as -1, so this guard avoids a percentage from
						// a negative or zero size while the text still shows the bytes received.
						if (size > 0) {
							// The product is computed in long before the cast, so a large file
							// cannot overflow int. For example, 3,000,000 of 12,000,000 bytes
							// gives 25.
							progress.setProgress((int) (offsize * 100 / size));
						}
						tvProgress.setText(activity.getString(R.string.updater_downloading,
								ToolUtils.getSize(offsize), ToolUtils.getSize(size), speed_Downloading));
					}
				});
			}
		});
	}

	private static void install(Activity activity, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK starts the installer in its own task instead of on top of this activity's
		// stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
