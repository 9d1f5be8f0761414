/*
 * Base activity that keeps itself in the application's activity manager for its lifetime and runs
 * a fixed creation sequence that subclasses hook into through empty methods. TApplication supplies
 * both the manager and the layout loader. Leaving goes through finish or onDestroy, both of which
 * remove the activity from the manager. onDestroy also drops any EventBus registration, while
 * registering stays opt-in through registerEventBus.
 */
package com.zenmerex.af.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;
import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.netstate.NetWorkUtil;
import com.zenmerex.af.sdk.app.TApplication;

import java.util.Locale;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base activity: tracked by TAppManager; onCreate sets the layout named after the class
 * (A_MainActivity gives a_main), binds @ViewInject/@OnClick members, then calls findViews,
 * initData with the intent's extras (an empty Bundle when there are none) and onAfterOnCreate.
 */
public class LoadLayoutBaseActivity extends FragmentActivity implements IActivity {
    /**
     * When true, finish plays the slide transition; subclasses can turn it off.
     */
    private boolean isCanFinishAnim = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TApplication application = TApplication.getApplication();
        application.getAppManager().addActivity(this);
        String name = getClass().getSimpleName().replaceAll("Activity$", "").toLowerCase(Locale.US);
        int layoutId = application.getLayoutLoader().getLayoutID(name);
        // A zero id means no layout matched the name, so the subclass must set its own content.
        if (layoutId != 0)
            setContentView(layoutId);
        // Runs after setContentView so injected views are found in the inflated layout.
        ViewUtils.inject(this);
        findViews(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        initData(extras != null ? extras : new Bundle());
        onAfterOnCreate(savedInstanceState);
    }

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void initData(Bundle bundle) {
    }

    protected void onAfterOnCreate(Bundle savedInstanceState) {
    }

    /**
     * Registers once; an activity without any onEvent method is skipped (EventBus 2 throws).
     */
    protected void registerEventBus() {
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            LogUtils.w(getClass().getSimpleName() + " not registered: " + e.getMessage());
        }
    }

    protected void unRegisterEventBus() {
        // Checked first so unregistering an activity that never registered does nothing.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void setIsCanFinishAnim(boolean isCanFinishAnim) {
        this.isCanFinishAnim = isCanFinishAnim;
    }

    @Override
    public void finish() {
        super.finish();
        TApplication.getApplication().getAppManager().removeActivity(this);
        if (isCanFinishAnim)
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Also removed here for activities destroyed without finish being called.
        TApplication.getApplication().getAppManager().removeActivity(this);
        unRegisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onConnect(NetWorkUtil.netType type) {
    }

    @Override
    public void onDisConnect() {
    }
}
