package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 专题数据
 */
public class R_news_sp extends ResponseBase<RD_news_sp> implements IR_Data {
}
