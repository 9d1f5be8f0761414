package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 栏目信息
 */
public class R_news_chnl extends ResponseBase<RD_news_chnl> {
}
