package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 活动详情
 */
public class R_news_getactivity extends ResponseBase<RD_news_getactivity> {
}
