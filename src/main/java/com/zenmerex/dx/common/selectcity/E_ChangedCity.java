/*
 * Wraps one ResCity as a serializable event payload; the constructor sets it and setCity replaces
 * it on the same event object.
 */
package com.zenmerex.dx.common.selectcity;

import com.zenmerex.dxxwapi.domain.news.ResCity;

import java.io.Serializable;

/**
 * 切换城市的 eventbus 事件
 */
public class E_ChangedCity implements Serializable {

    private ResCity mCity;

    public E_ChangedCity(ResCity city) {
        mCity = city;
    }

    public ResCity getCity() {
        return mCity;
    }

    public void setCity(ResCity city) {
        this.mCity = city;
    }

}
