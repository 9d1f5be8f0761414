package com.zenmerex.dxxwapi.domain.head;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 头条列表
 */
public class R_head_list extends ResponseBase<RD_head_list> implements IR_Data {
}
