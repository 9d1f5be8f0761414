package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 设置字体大小返回内容
 *
 */
public class R_user_setfontsize extends ResponseBase<RD_user_setfontsize> {
	
}
