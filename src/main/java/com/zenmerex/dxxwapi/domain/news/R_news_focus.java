package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 幻轮列表
 */
public class R_news_focus extends ResponseBase<RD_news_focus> {
}
