/*
 * Holds one RD_news_chnl given at construction; unlike E_ChangedCity it is not Serializable, and
 * setNewsChnl replaces the value in place.
 */
package com.zenmerex.dx.common.selectcity;

import com.zenmerex.dxxwapi.domain.news.RD_news_chnl;

public class E_UpDateNewsList {
    private RD_news_chnl mNewsChnl;
    
    public E_UpDateNewsList(RD_news_chnl channelList) {
        mNewsChnl = channelList;
    }

    public RD_news_chnl getNewsChnl() {
        return mNewsChnl;
    }

    public void setNewsChnl(RD_news_chnl newsChnl) {
        this.mNewsChnl = newsChnl;
    }
    
}
