package com.zenmerex.dxxwapi.domain.comm;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 最新评论列表
 */
public class R_common_latest extends ResponseBase<RD_common_latest> implements IR_Data {

}
