package com.zenmerex.dxxwapi.domain.comm;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 评论列表
 */
public class R_comm_top extends ResponseBase<RD_comm_top> implements IR_Data {

}
