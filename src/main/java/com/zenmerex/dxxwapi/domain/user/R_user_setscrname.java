package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 设置昵称返回内容
 *
 */
public class R_user_setscrname extends ResponseBase<RD_user_setscrname> {
	
}
