package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 详情
 */
public class R_news_getarticle extends ResponseBase<RD_news_getarticle> {
}
