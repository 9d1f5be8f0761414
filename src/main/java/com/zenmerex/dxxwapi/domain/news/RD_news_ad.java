/*
 * Carries one ResInformation ad. The value is stored in field ad but read and written through
 * getInformation and setInformation.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 广告信息 返回数据实体
 */
public class RD_news_ad implements Serializable {
    private ResInformation ad;

    /**
     * 广告信息
     */
    public ResInformation getInformation() {
        return ad;
    }

    public void setInformation(ResInformation information) {
        this.ad = information;
    }


}
