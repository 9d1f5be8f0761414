package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 热点
 */
public class R_news_hot extends ResponseBase<RD_news_hot> {
}
