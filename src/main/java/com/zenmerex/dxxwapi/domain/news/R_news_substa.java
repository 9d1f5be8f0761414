package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 机构实体
 */
public class R_news_substa extends ResponseBase<RD_news_substa> {
}
