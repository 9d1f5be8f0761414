/*
 * Stores itself in a static field for the rest of the SDK, tracks network state and offers lazily
 * created helpers. onCreate runs the subclass pre-hook and the framework create, then stores the
 * instance and registers a network observer, then runs the post-hook and creates the activity
 * manager. Network events set the availability flag and are passed on to the foreground activity
 * when it implements IActivity. Config getters load the chosen config on first use and remember
 * the last one requested, and an image loader is served through getSystemService under a custom
 * name.
 */
package com.zenmerex.af.sdk.app;

import android.app.Activity;
import android.app.Application;

import com.zenmerex.af.common.config.IConfig;
import com.zenmerex.af.common.config.PreferenceConfig;
import com.zenmerex.af.common.config.PropertiesConfig;
import com.zenmerex.af.common.netstate.NetChangeObserver;
import com.zenmerex.af.common.netstate.NetWorkUtil;
import com.zenmerex.af.common.netstate.NetworkStateReceiver;
import com.zenmerex.af.common.util.AppUtils;
import com.zenmerex.af.sdk.exception.TAppException;
import com.zenmerex.af.sdk.layoutloader.ILayoutLoader;
import com.zenmerex.af.sdk.layoutloader.TLayoutLoader;
import com.zenmerex.af.sdk.ui.IActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TApplication extends Application {
    private IConfig mCurrentConfig;
    public static boolean IS_DEBUG_MODE = true;
    public final static int PREFERENCECONFIG = 0;
    public final static int PROPERTIESCONFIG = 1;
    private static TApplication application;
    private TAppManager mAppManager;
    private NetChangeObserver netChangeObserver;
    /**
     * False until the first connect event arrives, whatever the real state at start-up.
     */
    private Boolean networkAvailable = false;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    private ImageLoader mImageCacheMgr = null;
    public final static String IMAGECACHE_SERVICE = "ImageCache_Service";
    private ILayoutLoader mLayoutLoader;

    @Override
    public void onCreate() {
        // Runs before the static instance is stored, so getApplication() returns null inside this
        // hook on first creation, and code such as APIClientBase that reads it cannot run here.
        onPreCreateApplication();
        super.onCreate();
        doOncreate();
        onAfterCreateApplication();
        // Ensures mAppManager is set, which exitApp relies on because it reads the field directly.
        getAppManager();
    }

    private void doOncreate() {
        TApplication.application = this;
        // The anonymous observer runs the base observer's handling, then forwards to this
        // instance's overridable onConnect and onDisConnect.
        netChangeObserver = new NetChangeObserver() {
            @Override
            public void onConnect(NetWorkUtil.netType type) {
                super.onConnect(type);
                TApplication.this.onConnect(type);
            }

            @Override
            public void onDisConnect() {
                super.onDisConnect();
                TApplication.this.onDisConnect();
            }
        };

        NetworkStateReceiver.registerObserver(netChangeObserver);
    }

    public ILayoutLoader getLayoutLoader() {
        if (mLayoutLoader == null) {
            mLayoutLoader = TLayoutLoader.getInstance(this);
        }
        return mLayoutLoader;
    }

    public void setLayoutLoader(ILayoutLoader layoutLoader) {
        this.mLayoutLoader = layoutLoader;
    }

    public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
    }

    private Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        if (uncaughtExceptionHandler == null) {
            uncaughtExceptionHandler = TAppException.getInstance(this);
        }

        return uncaughtExceptionHandler;
    }

    public IActivity getCurrentActivity() {
        // Yields null when there is no current activity or it does not implement IActivity, which
        // is why the callers below null-check.
        Activity activity = getAppManager().currentActivity();
        if (activity == null)
            return null;

        if (activity instanceof IActivity) {
            return (IActivity) activity;
        }
        return null;
    }

    public void onDisConnect() {
        networkAvailable = false;
        if (getCurrentActivity() != null) {
            getCurrentActivity().onDisConnect();
        }
    }

    protected void onConnect(NetWorkUtil.netType type) {
        networkAvailable = true;
        if (getCurrentActivity() != null) {
            getCurrentActivity().onConnect(type);
        }
    }

    public static TApplication getApplication() {
        return application;
    }

    protected void onAfterCreateApplication() {
    }

    protected void onPreCreateApplication() {
    }

    public IConfig getPreferenceConfig() {
        return getConfig(PREFERENCECONFIG);
    }

    public IConfig getPropertiesConfig() {
        return getConfig(PROPERTIESCONFIG);
    }

    public IConfig getConfig(int configType) {
        // Each call replaces mCurrentConfig, so getCurrentConfig reports whichever config was
        // requested last; an unknown type falls back to the properties config.
        if (configType == PREFERENCECONFIG)
            mCurrentConfig = PreferenceConfig.getPreferenceConfig(this);
        else if (configType == PROPERTIESCONFIG)
            mCurrentConfig = PropertiesConfig.getPropertiesConfig(this);
        else
            mCurrentConfig = PropertiesConfig.getPropertiesConfig(this);

        // Loading happens only when the config object reports it is not yet loaded; later calls
        // return it as is.
        if (!mCurrentConfig.isLoadConfig())
            mCurrentConfig.loadConfig();

        return mCurrentConfig;
    }

    public IConfig getCurrentConfig() {
        // Falls back to the preference config when nothing has been requested yet.
        if (mCurrentConfig == null)
            getPreferenceConfig();

        return mCurrentConfig;
    }

    public TAppManager getAppManager() {
        if (mAppManager == null)
            mAppManager = TAppManager.getAppManager();

        return mAppManager;
    }

    public void exitApp(Boolean isBackground) {
        mAppManager.AppExit(this, isBackground);
    }

    public Boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /**
     * 复写系统函数，根据名称返回系统服务
     *
     * @param name
     * @return
     */
    @Override
    public Object getSystemService(String name) {
        Object obj;
        // Matched ignoring case, so "imagecache_service" also selects the loader; any other name
        // goes to the platform.
        if (name.equalsIgnoreCase(IMAGECACHE_SERVICE)) {
            // The loader singleton is configured once, on first request, with MD5-hashed disk
            // cache file names; later calls reuse it.
            if (this.mImageCacheMgr == null) {
                this.mImageCacheMgr = ImageLoader.getInstance();
                //初始化imageloader
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
                        .build();
                this.mImageCacheMgr.init(config);
            }
            obj = this.mImageCacheMgr;
        } else {
            obj = super.getSystemService(name);
        }
        return obj;
    }

    public ImageLoader getImageLoader() {
        return (ImageLoader) getSystemService(IMAGECACHE_SERVICE);
    }

    public boolean isFirstRun() {
        // 获取当前版本号
        int versionCode = AppUtils.getVerCode(this);
        // 取得保存的版本号
        int savedVersionCode = getPreferenceConfig().getInt("versionCode", 0);
        // The current version is stored on every call, so the result is true only on the first
        // call after an install or version change. Example: saved 0, current 5 gives true and
        // stores 5; the next call compares 5 with 5 and gives false.
        getPreferenceConfig().setInt("versionCode", versionCode);
        return versionCode != savedVersionCode;
    }
}
