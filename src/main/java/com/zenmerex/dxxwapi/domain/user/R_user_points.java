package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 查询用户积分返回内容
 *
 */
public class R_user_points extends ResponseBase<RD_user_points> implements IR_Data {
	
}
