/*
 * Plain mutable holder for one location fix: longitude and latitude, city name, province, city
 * code and address, each with a getter and setter. No field is checked or defaulted, so each stays
 * null until it is set.
 */
package com.zenmerex.gaodelbs;

/**
 * 定位结果，作为粘性事件发布
 */
public class LbsInfo {
    /**
     * Coordinates are held as text, so turning them into numbers is left to the reader.
     */
    private String longitude;
    private String latitude;
    private String cityName;
    private String province;
    private String cityCode;
    private String address;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
