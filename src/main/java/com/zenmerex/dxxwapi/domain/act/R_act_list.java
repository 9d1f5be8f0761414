package com.zenmerex.dxxwapi.domain.act;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 活动列表
 */
public class R_act_list extends ResponseBase<RD_act_list> implements IR_Data {

}
