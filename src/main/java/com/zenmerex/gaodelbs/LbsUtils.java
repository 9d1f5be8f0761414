/*
 * Offers static start and stop around one shared LBSListener_gaode, plus a lookup of the SDK's
 * last known location.
 */
package com.zenmerex.gaodelbs;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;

public class LbsUtils {


    public static LBSListener_gaode lbsListener = new LBSListener_gaode();

    /**
     * 启动定位服务
     */
    public static void LBS_start(Context context) {

        if (lbsListener == null) {
            lbsListener = new LBSListener_gaode();
        }
        lbsListener.start(context);
    }

    /**
     * 手动停止地图服务
     */
    public static void LBS_stop() {
        if (lbsListener != null) {
            lbsListener.stop();
            // Nulling the listener makes the next LBS_start build a new one.
            lbsListener = null;
        }
    }


    public static AMapLocation getAMapLocation(Context mContext) {
        LocationManagerProxy aMapLocManager = LocationManagerProxy.getInstance(mContext);

        // Asks the proxy from getInstance for its cached last fix, passing an empty provider name.
        return aMapLocManager.getLastKnownLocation("");// 返回最近一次的定位结果

    }


}
