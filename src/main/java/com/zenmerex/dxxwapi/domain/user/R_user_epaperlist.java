package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 请求电子报列表返回内容
 *
 */
public class R_user_epaperlist extends
		ResponseBase<RD_user_epaperlist> implements IR_Data {
	
}
