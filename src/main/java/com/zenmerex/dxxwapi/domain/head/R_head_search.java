package com.zenmerex.dxxwapi.domain.head;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 关键字搜索
 */
public class R_head_search extends ResponseBase<RD_head_search> implements IR_Data {
}
