/*
 * Static helpers that build and show AlertDialogs and manage one shared ProgressDialog.
 * CreateAlertDialog is the base builder: it sets only the non-null parts, adds a button only when
 * that button's listener is given, and makes the dialog non-cancelable. oneAlertDialog and
 * askAlertDialog call it and then add the buttons it skipped, with no-op listeners, before
 * showing. The progress dialog is kept in a static field, created on the first
 * createHorizontalProgressDialog call and released by cancelHorizontalProgressDialog, which should
 * run before another Activity shows one because a kept instance stays bound to the Activity it was
 * built with.
 */
package com.zenmerex.dx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenmerex.dxxwhw.R;

/** 
 *         弹出框工具类
 */
public final class DialogUtil {

    /**
     * Shared by every caller; null means no progress dialog is held, and the create and cancel
     * methods keep it that way after a cancel.
     */
    public static ProgressDialog horizontalProgressDialog = null;// 进度条

    /**
     * 创建只有确认按钮的提示框，如果点击确认不做处理则传入null
     * 
     * @param context
     *            当前页面
     * @param message
     *            提示消息
     * @param title
     *            提示框标题
     * @param icon
     *            弹出框icon
     * @param positiveButtonClickListener
     *            点击确认执行事件
     */
    public static void oneAlertDialog(Activity context, String message,
            String title, Drawable icon,
            DialogInterface.OnClickListener positiveButtonClickListener) {
        // Both listeners are passed as null, so the base builder adds no buttons and the cancel
        // text is unused; only a positive button is added below.
        AlertDialog.Builder builder = CreateAlertDialog(context, message,
                title, null, icon, context.getString(R.string.sure),
                context.getString(R.string.cancel), null, null);
        // A missing listener is replaced by a no-op one, so the sure button still appears and
        // clicking it just closes the dialog.
        if (positiveButtonClickListener == null) {
            builder.setPositiveButton(context.getString(R.string.sure),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 不做处理
                        }
                    });
        }else{
            builder.setPositiveButton(context.getString(R.string.sure),
                    positiveButtonClickListener);
        }
        builder.show();
    }

    /**
     * 创建提示框，如果点击某一项不做处理传入null即可
     * 
     * @param context
     *            当前页面
     * @param message
     *            提示消息
     * @param title
     *            提示框标题
     * @param view
     *            自定义试图内容，若不需要向提示内容中添加内容View可传null
     * @param icon
     *            弹出框icon
     * @param positiveButtonClickListener
     *            确认点击执行事件
     * @param negativeButtonClickListener
     *            取消点击执行事件
     */
    public static void askAlertDialog(Activity context, String message,
            String title, View view, Drawable icon,
            String positiveButtonText, String negativeButtonText,
            DialogInterface.OnClickListener positiveButtonClickListener,
            DialogInterface.OnClickListener negativeButtonClickListener) {
        // Where ValueUtil.isEmpty reports a button text empty, the sure or cancel string is used
        // instead, both here and in the fallback buttons below.
        AlertDialog.Builder builder = CreateAlertDialog(
                context,
                message,
                title,
                view,
                icon,
                (ValueUtil.isEmpty(positiveButtonText)) ? context
                        .getString(R.string.sure) : positiveButtonText,
                (ValueUtil.isEmpty(negativeButtonText)) ? context
                        .getString(R.string.cancel) : negativeButtonText,
                positiveButtonClickListener, negativeButtonClickListener);
        // The base builder skipped this button because its listener was null, so it is added here
        // with the same text; as a result, a dialog from this method has both buttons.
        if (positiveButtonClickListener == null) {
            builder.setPositiveButton((ValueUtil.isEmpty(positiveButtonText)) ? context
                            .getString(R.string.sure) : positiveButtonText,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        if (negativeButtonClickListener == null) {
            builder.setNegativeButton((ValueUtil.isEmpty(negativeButtonText)) ? context
                            .getString(R.string.cancel) : negativeButtonText,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        // Already set by CreateAlertDialog; with the back key disabled, a button press is the only
        // way to close the dialog.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 创建提示框
     * 
     * @param context
     * @param message
     * @param title
     * @param view
     * @param icon
     * @return
     */
    public static AlertDialog.Builder CreateAlertDialog(Activity context,
            String message, String title, View view, Drawable icon,
            String positiveButtonText, String negativeButtonText,
            DialogInterface.OnClickListener positiveButtonClickListener,
            DialogInterface.OnClickListener negativeButtonClickListener) {
        // The Activity supplies the theme and window for the dialog, so it must still be alive
        // when show is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (view != null) {
            builder.setView(view);
        }
        if (icon != null) {
            builder.setIcon(icon);
        }
        // Callers rely on a button being omitted when its listener is null so they can add their
        // own version afterwards.
        if (positiveButtonClickListener != null) {
            builder.setPositiveButton(positiveButtonText,
                    positiveButtonClickListener);
        }
        if (negativeButtonClickListener != null) {
            builder.setNegativeButton(negativeButtonText,
                    negativeButtonClickListener);
        }
        // This listener does nothing, and since the dialog is non-cancelable it is not reached
        // through the back key.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.setCancelable(false);
        return builder;
    }

    /***
     * 创建进度条
     * 
     * @param context
     * @param max
     * @param progress
     */
    public static void createHorizontalProgressDialog(Activity context,
            int max, int progress) {
        // The context is only used when a new dialog is built; a held instance keeps the Activity
        // it was first created with.
        if (horizontalProgressDialog == null) {
            horizontalProgressDialog = new ProgressDialog(context);
        }
        // Style, max, progress and message are reapplied on every call, so a reused dialog takes
        // the new values.
        horizontalProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        horizontalProgressDialog.setIndeterminate(false);
        horizontalProgressDialog.setMax(max);
        horizontalProgressDialog.setProgress(progress);
        horizontalProgressDialog.setMessage(context
                .getString(R.string.cleaning));
        // Only touches outside are blocked; setCancelable is not called, so the back key can still
        // cancel this dialog.
        horizontalProgressDialog.setCanceledOnTouchOutside(false);
        horizontalProgressDialog.show();
    }

    /**
     * 取消进度条
     * 
     */
    public static void cancelHorizontalProgressDialog() {
        // A showing dialog is cancelled and the reference dropped, so the next create call builds
        // a fresh one.
        if (horizontalProgressDialog != null
                && horizontalProgressDialog.isShowing()) {
            horizontalProgressDialog.cancel();
            horizontalProgressDialog = null;
        }
        // A dialog already closed by the back key is dropped as well, so it is not reused for
        // another screen.
        if (horizontalProgressDialog != null) {
            horizontalProgressDialog.dismiss();
            horizontalProgressDialog = null;
        }
    }
}
