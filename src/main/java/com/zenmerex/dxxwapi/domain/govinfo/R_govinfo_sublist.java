package com.zenmerex.dxxwapi.domain.govinfo;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 事务栏目列表
 */
public class R_govinfo_sublist extends ResponseBase<RD_govinfo_sublist> implements IR_Data {

}
