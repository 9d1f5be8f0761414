/*
 * Builds the settings screen: app version and cache size labels, a push-notification switch, and
 * rows that open the cover screen, clear the cache, open the font-size screen and check for
 * updates. Each row handler is guarded by BizUtils.isDoubleClick, so a quick second tap does
 * nothing. cityChanged is set when an activity started from here returns RESULT_OK. onDestroy then
 * posts an E_ChangedCity event with the user's current city on the default EventBus.
 */
package com.zenmerex.dx.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenmerex.af.common.util.AppUtils;
import com.zenmerex.dx.common.selectcity.E_ChangedCity;
import com.zenmerex.dx.core.BaseActivity;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.home.Task_sys_checkupdate;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.CustomizeMsgDialog;
import com.zenmerex.dx.utils.DialogUtil;
import com.zenmerex.dx.utils.FileUtils;
import com.zenmerex.dx.widget.AbstractButtonListener;
import com.zenmerex.dx.widget.TopView;
import com.zenmerex.dxxwapi.domain.news.RD_news_chnl;
import com.zenmerex.dxxwapi.domain.sys.CheckUpdate;
import com.zenmerex.dxxwapi.domain.sys.R_sys_checkupdate;
import com.zenmerex.dxxwhw.R;
import com.zenmerex.libupdater.VersionBean;
import com.zenmerex.libupdater.VersionManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

public class A_SettingActivity extends BaseActivity {

    public static String functionFlag = "SETTING_SEE_FENGMIAN";
    CustomizeMsgDialog msgDialog;
    @ViewInject(R.id.tv_ver)
    private TextView tv_ver;
    @ViewInject(R.id.tv_cachesize)
    private TextView tv_cachesize;
    @ViewInject(R.id.cb_push)
    private CheckBox cb_push;
    private TopView mTopView = null;
    /**
     * Set only by onActivityResult and read in onDestroy to decide whether to post the city event.
     */
    private boolean cityChanged = false;

    public boolean isCityChanged() {
        return cityChanged;
    }

    public void setCityChanged(boolean cityChanged) {
        this.cityChanged = cityChanged;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        registerEventBus();
        tv_ver.setText(AppUtils.getVerName(this));
        // If the size cannot be computed, the stack trace is printed and the label keeps its
        // layout text.
        try {
            tv_cachesize.setText(FileUtils.getCacheSize(A_SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTopView = new TopView(this);
        mTopView.setTitle(getString(R.string.setting_title));
        mTopView.setBackButtonEnabled(true);
        mTopView.setRightButtonEnabled(false);
        mTopView.setOnTopViewButtonListener(new AbstractButtonListener() {

            @Override
            public void onLeftClicked() {
                super.onLeftClicked();
                finish();

            }

            @Override
            public void onRightClicked() {

            }
        });

        // The stored state is applied before the listener is attached, so this setChecked neither
        // resumes nor stops push.
        cb_push.setChecked(MApplication.getApp().isCanPush());
        cb_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes both the static MApplication.canPush flag and the application's stored
                // setting, then resumes or stops JPush to match.
                if (isChecked) {
                    MApplication.canPush = true;
                    MApplication.getApp().setCanPush(true);
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    MApplication.canPush = false;
                    MApplication.getApp().setCanPush(false);
                    // 停止推送服务
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });

    }

    @OnClick(R.id.ll_see_fengmian)
    public void onll_see_fengmianClick(View view) {
        if (!BizUtils.isDoubleClick()) {
            gotoActivity(A_AdShowActivity.class);
        }

    }

    @OnClick(R.id.ll_clearcache)
    public void onll_clearcacheClick(View view) {
        if (!BizUtils.isDoubleClick()) {
            // A new confirm dialog is built on each accepted tap, and its Cancel and OK buttons
            // both dismiss it.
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
                    // The channel list is read from cache before the wipe and written back after
                    // it, so clearing the cache keeps the channels.
                    RD_news_chnl cacheData = BizUtils.getChannelFromCache();
                    // The progress dialog is shown on the main thread while the file work runs on
                    // a background thread. The confirm dialog closes right after the thread
                    // starts, not when the work ends.
                    DialogUtil.createHorizontalProgressDialog(A_SettingActivity.this, 0, 0);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            FileUtils.cleanApplicationData(A_SettingActivity.this);
                            FileUtils.deleteFilesByDirectory(new File(MApplication.zipPath));
                            FileUtils.deleteFilesByDirectory(new File(MApplication.zipPath));
                            BizUtils.saveChannelToCache(cacheData);
                            try {
                                // 视图只能在主线程中更新
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The label is set to "0 MB" directly instead of being
                                        // recomputed from disk.
                                        tv_cachesize.setText("0 MB");
                                    }
                                });
                                // The progress dialog is cancelled on both the normal path and the
                                // exception path.
                                DialogUtil.cancelHorizontalProgressDialog();
                            } catch (Exception e) {
                                DialogUtil.cancelHorizontalProgressDialog();
                            }
                        }
                    }).start();
                    msgDialog.dismiss();
                }
            });

            msgDialog.show();
        }
    }

    @OnClick(R.id.ll_set_zihao)
    public void onll_set_zihaoClick(View view) {
        if (!BizUtils.isDoubleClick()) {
            Intent intent = new Intent(A_SettingActivity.this, A_SettingzihaoActivity.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.tv_update)
    public void ontv_updateClick(View view) {
        if (!BizUtils.isDoubleClick()) {
            checkUpdate();
        }
    }

    private void checkUpdate() {
        Log.i("xx", "启动更新");
        // The check runs asynchronously: this toast appears at once, and the outcome arrives later
        // in onSuccess or onException.
        ToastUtil.showToast(this, getString(R.string.updater_version_check));
        new Task_sys_checkupdate(this) {

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
            }

            @Override
            protected void onSuccess(R_sys_checkupdate r_sys_checkupdate)
                            throws Exception {
                super.onSuccess(r_sys_checkupdate);

                // A succeeded result with an update entry and a non-empty URL becomes a
                // VersionBean handed to VersionManager. A missing entry or empty URL is reported
                // as no update, and a failed result shows the server's message.
                if (r_sys_checkupdate.isSucceed()) {
                    CheckUpdate cp = r_sys_checkupdate.getData().getCheckUpdate();
                    if (cp != null && !TextUtils.isEmpty(cp.getUrl())) {
                        VersionBean bean = new VersionBean(cp.getVersion(), cp.getUrl(), cp.getContent(), cp.getForce(), cp.getFilesize());
                        bean.setCheckUpdater(true);
                        VersionManager.VersionCheck(A_SettingActivity.this,
                                        bean);
                    } else {
                        ToastUtil.showToast(A_SettingActivity.this, getString(R.string.no_update));
                    }

                } else {
                    ToastUtil.showToast(A_SettingActivity.this, r_sys_checkupdate.getMsg());
                }

            }

        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();

        // The event is posted at most once per screen, as it is destroyed, and only if a started
        // activity returned RESULT_OK.
        if (isCityChanged()) {
            EventBus.getDefault().post(new E_ChangedCity(BizUtils.getUserCity()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, and only the result code decides.
        if (resultCode == RESULT_OK) {
            setCityChanged(true);
        }
    }
}
