package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 取消订阅接口
 */
public class R_news_unsubchnl extends ResponseBase<RD_news_unsubchnl> {
}
