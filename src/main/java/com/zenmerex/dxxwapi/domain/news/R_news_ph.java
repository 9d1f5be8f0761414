package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 图集详情
 */
public class R_news_ph extends ResponseBase<RD_news_ph> {
}
