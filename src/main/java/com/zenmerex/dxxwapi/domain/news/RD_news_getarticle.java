/*
 * Wraps one ResArticle as the data of an article detail response. The getter returns null until
 * setData is called.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 详情 返回数据实体
 */
public class RD_news_getarticle implements Serializable {

    /**
     * 返回：资讯
     */

    private ResArticle data;

    public ResArticle getData() {
        return data;
    }

    public void setData(ResArticle data) {
        this.data = data;
    }


}
