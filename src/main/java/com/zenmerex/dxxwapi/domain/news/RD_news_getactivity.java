/*
 * Wraps one ResActivity, imported from the act package, as the data of an activity detail
 * response, exposed through a plain getter and setter.
 */
package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.dxxwapi.domain.act.ResActivity;

import java.io.Serializable;

/**
 * 活动详情 返回数据实体
 */
public class RD_news_getactivity implements Serializable {

    /**
     * 返回：活动详细数据信息
     */

    private ResActivity data;


    public ResActivity getData() {
        return data;
    }

    public void setData(ResActivity data) {
        this.data = data;
    }


}
