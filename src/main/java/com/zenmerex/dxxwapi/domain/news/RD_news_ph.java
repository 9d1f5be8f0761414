/*
 * Wraps one ResPhotos gallery as the data of a detail response. getData returns null until setData
 * is called.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 详情 返回数据实体
 */
public class RD_news_ph implements Serializable {

    /**
     * 返回：图集
     */

    private ResPhotos data;

    public ResPhotos getData() {
        return data;
    }

    public void setData(ResPhotos data) {
        this.data = data;
    }

}
