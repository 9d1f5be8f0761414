package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 意见反馈 返回内容
 *
 */
public class R_user_suggest extends ResponseBase<RD_user_suggest> {
	
}
