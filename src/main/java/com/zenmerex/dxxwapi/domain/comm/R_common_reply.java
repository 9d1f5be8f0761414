package com.zenmerex.dxxwapi.domain.comm;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 评论回复
 */
public class R_common_reply extends ResponseBase<RD_common_reoly> {
	
}
