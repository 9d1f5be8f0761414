package com.zenmerex.dxxwapi.domain.act;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 我感兴趣
 */
public class R_act_apply extends ResponseBase<RD_act_apply> {
	
}
