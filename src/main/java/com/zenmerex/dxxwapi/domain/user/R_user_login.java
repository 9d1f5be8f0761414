package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 用户注册返回内容
 *
 */
public class R_user_login extends ResponseBase<RD_user_login> {
	
}
