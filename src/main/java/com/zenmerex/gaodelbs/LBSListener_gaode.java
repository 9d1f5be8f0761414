/*
 * Receives AMap location fixes and turns each successful one into an LbsInfo event posted as
 * sticky on the default EventBus, filling a blank city, province or code with fixed fallbacks.
 * start registers this listener with a LocationManagerProxy once, and stop unregisters and
 * destroys it; mAMapLocationManager is the only state between them. The plain Android provider
 * callbacks are empty, so only the AMap callback does work.
 */
package com.zenmerex.gaodelbs;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.zenmerex.af.common.log.LogUtils;
import com.zenmerex.af.common.util.StringUtils;

import de.greenrobot.event.EventBus;

public class LBSListener_gaode implements AMapLocationListener {
    private static final String TAG = LBSListener_gaode.class.getSimpleName();
    /**
     * 定位服务
     */
    private LocationManagerProxy mAMapLocationManager;

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * 智能定位
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code zero are used; a null or failed fix posts nothing, so
        // subscribers keep the last sticky value.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            // 获取位置信息
            /**
             - 获取位置的经度：getLongitude()
             - 获取位置的纬度：getLatitude()
             - 获取定位精度：getAccuracy()
             - 获取位置提供者：getProvider()
             - 获取地址信息：getAddress()
             - 获取国家信息：getCountry()
             - 获取省信息：getProvince()
             - 获取城市信息：getCity()
             - 获取城区信息：getDistrict()
             - 获取街道信息：getStreet()
             - 获取街道门牌号信息：getStreetNum()
             - 获取城市区域代码：getCityCode()
             - 获取城市编码：getAdCode()
             - 获取当前位置商圈信息：getAoiName()
             - 获取室内定位ID：getBuildingId()
             - 获取室内定位楼层ID：getFloor()
             - 获取当前生成位置的方法：getLocationType()
             * */
            /**
             * 发送通知
             */
            LbsInfo lbsInfo = new LbsInfo();
            // Coordinates become text by string concatenation, e.g. 30.5 becomes "30.5".
            lbsInfo.setLongitude(amapLocation.getLongitude() + "");
            lbsInfo.setLatitude(amapLocation.getLatitude() + "");
            String city = amapLocation.getCity();
            // A blank city name is replaced by a fixed default, so subscribers always receive a
            // city.
            if (StringUtils.isEmpty(city)) {
                city = "武汉";
            }
            lbsInfo.setCityName(city);
            lbsInfo.setProvince(StringUtils.isEmpty(amapLocation.getProvince()) ? "湖北省" : amapLocation.getProvince());
            // The code falls back to a fixed value when the city, not the ad code, is blank;
            // otherwise the ad code is used.
            lbsInfo.setCityCode(StringUtils.isEmpty(amapLocation.getCity()) ? "4201" : amapLocation.getAdCode());
            lbsInfo.setAddress(StringUtils.isEmpty(amapLocation.getAddress()) ? "" : amapLocation.getAddress());
            // Sticky posting keeps this event so subscribers that register later still receive the
            // latest location.
            EventBus.getDefault().postSticky(lbsInfo);


            LogUtils.e(amapLocation.getAddress());
            Log.e("mxp", "onLocationChanged mLocation City:" + amapLocation.getCity() + "mLocation Province:"  + amapLocation.getProvince());
            Log.e("mxp", "onLocationChanged mLocation AdCode:" + amapLocation.getAdCode());
            Log.e("mxp", "onLocationChanged mLocation Latitude:" + amapLocation.getLatitude() + ",mLocation Longitude:" + amapLocation.getLongitude());
            Log.e("mxp", "onLocationChanged mLocation address:" + amapLocation.getAddress());
        }
    }

    public void start(Context context) {
        // The null check makes repeated start calls register the listener only once until stop
        // clears the manager.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(context);
            mAMapLocationManager.requestLocationData("lbs", -1, 1000, this);
            Log.e("mxp", "start mAMapLocationManager");
        }
    }

    public void stop() {
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        // Clearing the field lets a later start obtain a new manager and register again.
        mAMapLocationManager = null;
    }
}
