package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 主页列表
 */
public class R_news_list extends ResponseBase<RD_news_list> implements IR_Data {
}
