package com.zenmerex.dx.common.selectcity;

import com.zenmerex.dxxwapi.domain.news.RD_news_chnl;

public class E_UpDateNewsList {
    private RD_news_chnl mNewsChnl;
    
    public E_UpDateNewsList(RD_news_chnl channlList) {
        mNewsChnl = channlList;
    }

    public RD_news_chnl getNewsChnl() {
        return mNewsChnl;
    }

    public void setmNewsChnl(RD_news_chnl mNewsChnl) {
        this.mNewsChnl = mNewsChnl;
    }
    
}
