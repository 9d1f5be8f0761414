package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * share
 */
public class R_news_share extends ResponseBase<RD_news_share> {
}
