package com.zenmerex.dxxwapi.domain.govinfo;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 事务详情查看
 */
public class R_govinfo_get extends ResponseBase<RD_govinfo_get> {


	
}
