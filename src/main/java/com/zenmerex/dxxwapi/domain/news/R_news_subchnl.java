package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 订阅栏目
 */
public class R_news_subchnl extends ResponseBase<RD_news_subchnl> {
}
