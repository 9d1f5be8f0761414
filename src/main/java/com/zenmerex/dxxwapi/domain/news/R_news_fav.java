package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * fav
 */
public class R_news_fav extends ResponseBase<RD_news_fav> {
}
