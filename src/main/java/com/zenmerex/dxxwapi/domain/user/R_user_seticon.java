package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 设置头像返回内容
 *
 */
public class R_user_seticon extends ResponseBase<RD_user_seticon> {
	
}
