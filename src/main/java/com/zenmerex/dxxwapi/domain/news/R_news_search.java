package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 资讯搜索
 */
public class R_news_search extends ResponseBase<RD_news_search> implements IR_Data {
}
