/*
 * Holds process-wide request settings as static fields and hands out cached Retrofit client
 * proxies built from them. ApiRequestInterceptor and ApiRequestSign read these values on every
 * request, so a setter call affects every later request, including those made through clients that
 * already exist. The dc and ec codes are written through to the preference config and lazily
 * reread from it when empty in memory, while cc, loc, pushID and the channel override live only in
 * memory. VERSION and tid are computed once when the class loads, so TApplication.onCreate must
 * already have stored the application instance.
 */
package com.zenmerex.af.sdk.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zenmerex.af.common.config.IConfig;
import com.zenmerex.af.common.util.AndroidTID;
import com.zenmerex.af.common.util.AppUtils;
import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.sdk.app.TApplication;

import java.util.HashMap;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public abstract class APIClientBase {
    protected static String API_URL = "";
    protected static String APPKEY = "1";
    /**
     * Evaluated at class load; if this class loads before TApplication stores its instance,
     * getVerCode receives null here.
     */
    protected static String VERSION = AppUtils.getVerCode(TApplication.getApplication()) + "";
    protected static String APPSECRET = "YOUR_APP_SECRET";
    protected static String CHANNEL = null;
    private static String dc = "";//地区码
    protected static String tid = AndroidTID.getDeviceId(TApplication.getApplication());
    protected static String cc = "";
    protected static String ec = "";
    private static String loc = "";
    /**
     * One shared interceptor is attached to every client from the one-argument getRestClient, so
     * all of them get the same common query parameters and signature.
     */
    private static RequestInterceptor mRequestInterceptor = new ApiRequestInterceptor();
    /**
     * Maps a key built from class name and endpoint to a proxy, so one proxy exists per interface
     * and URL pair for the life of the process.
     */
    private static Map<String, Object> restInstances = new HashMap<String, Object>();
    private static String pushID = "";

    public APIClientBase() {
    }

    public static String getAPPKEY() {
        return APPKEY;
    }

    public static void setAPPKEY(String APPKEY) {
        APIClientBase.APPKEY = APPKEY;
    }

    public static String getAPI_URL() {
        return API_URL;
    }

    public static void setAPI_URL(String API_URL) {
        APIClientBase.API_URL = API_URL;
    }

    public static String getAPPSECRET() {
        return APPSECRET;
    }

    public static void setAPPSECRET(String secret) {
        APIClientBase.APPSECRET = secret;
    }

    /**
     * 读取meta-data节点指定key的值
     *
     * @param context
     * @param metaKey meta-data 节点的key
     */
    public static String getMetaData(Context context, String metaKey) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai.metaData) {
                // A missing key makes get() return null and toString() throw; the catch below
                // turns that into a logged warning and an empty result.
                return ai.metaData.get(metaKey).toString();
            }
        } catch (Exception e) {
            Log.w("getMetaData", "Couldn't find meta-data: " + metaKey);
        }
        return "";
    }

    public static String getChannel() {
        // Only null triggers the lookup; a missing meta-data entry stores the empty string, so the
        // lookup is not repeated.
        if (APIClientBase.CHANNEL == null)
            APIClientBase.CHANNEL = getMetaData(TApplication.getApplication(), "UMENG_CHANNEL");

        return APIClientBase.CHANNEL;
    }

    public static void setChannel(String channel) {
        APIClientBase.CHANNEL = channel;
    }

    /**
     * Instances are cached by canonical class name and endpoint, so after a change to API_URL
     * requests go to the new one.
     */
    public static <T> T getRestClient(Class<T> clazz) {
        // For interface a.B and endpoint U the key is "a.B signed U", while the two-argument
        // overload would use "a.B U".
        String key = clazz.getCanonicalName() + " signed " + getAPI_URL();
        T obj = (T) restInstances.get(key);
        if (obj == null) {
            final RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(getAPI_URL()).setRequestInterceptor(mRequestInterceptor).build();
            obj = restAdapter.create(clazz);
            restInstances.put(key, obj);
        }
        return obj;
    }

    /**
     * Cached apart from the one-argument overload, by class and endpoint; this overload adds no
     * interceptor.
     */
    public static <T> T getRestClient(Class<T> clazz, String api_url) {
        String key = clazz.getCanonicalName() + " " + api_url;
        T obj = (T) restInstances.get(key);
        if (obj == null) {
            final RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(api_url).build();
            obj = restAdapter.create(clazz);
            restInstances.put(key, obj);
        }
        return obj;
    }

    public static String getDc() {
        // An empty in-memory value triggers a reread of the "dc" preference, which holds whatever
        // setDc last stored.
        if (StringUtils.isEmpty(dc))
            dc = TApplication.getApplication().getPreferenceConfig().getString("dc", "");
        return dc;
    }

    public static void setDc(String dc) {
        // Stored both in memory and in preferences so the value survives a restart and is found
        // again by getDc.
        APIClientBase.dc = dc;
        IConfig config = TApplication.getApplication().getPreferenceConfig();
        config.setString("dc", dc);
    }

    public static String getEc() {
        if (StringUtils.isEmpty(ec))
            ec = TApplication.getApplication().getPreferenceConfig().getString("ec", "");
        return ec;
    }

    public static void setEc(String ec) {
        APIClientBase.ec = ec;
        IConfig config = TApplication.getApplication().getPreferenceConfig();
        config.setString("ec", ec);
    }

    public static String getCc() {
        return APIClientBase.cc;
    }

    public static void setCc(String cc) {
        APIClientBase.cc = cc;
    }

    public static String getLoc() {
        return APIClientBase.loc;
    }

    public static void setLoc(String loc) {
        APIClientBase.loc = loc;
    }

    public static long getMS() {
        IConfig config = TApplication.getApplication().getPreferenceConfig();
        // Not cached in a field: each call reads the "ms" preference, giving 0 when it was never
        // set.
        return config.getLong("ms", 0L);
    }

    public static void setMS(long ms) {
        IConfig config = TApplication.getApplication().getPreferenceConfig();
        config.setLong("ms", ms);
    }

    public static String getPushID() {
        return pushID;
    }

    public static void setPushID(String pushID) {
        APIClientBase.pushID = pushID;
    }

}
