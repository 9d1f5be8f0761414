package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 设置openuid返回内容
 *
 */
public class R_user_setopenuid extends ResponseBase<RD_user_setopenuid> {
	
}
