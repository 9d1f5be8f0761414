package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 广告信息
 */
public class R_news_ad extends ResponseBase<RD_news_ad> {
}
