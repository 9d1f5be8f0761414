package com.zenmerex.dxxwapi.domain.comm;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 评论点赞
 */
public class R_common_digg extends ResponseBase<RD_common_digg> {
	
}
