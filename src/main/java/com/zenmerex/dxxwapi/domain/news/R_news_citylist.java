package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 城市列表
 */
public class R_news_citylist extends ResponseBase<RD_news_citylist> {
}
