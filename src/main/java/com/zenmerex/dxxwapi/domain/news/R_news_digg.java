package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * ding
 */
public class R_news_digg extends ResponseBase<RD_news_digg> {
}
