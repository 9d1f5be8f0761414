package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 视频详情
 */
public class R_news_getvideo extends ResponseBase<RD_news_getvideo> {
}
