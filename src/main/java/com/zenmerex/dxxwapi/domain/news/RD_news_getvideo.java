/*
 * Wraps one ResVideo as the data of a video detail response. getData returns null until setData
 * assigns a video.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 视频详情 返回数据实体
 */
public class RD_news_getvideo implements Serializable {

    /**
     * 返回：视频
     */

    private ResVideo data;

    public ResVideo getData() {
        return data;
    }

    public void setData(ResVideo data) {
        this.data = data;
    }

}
