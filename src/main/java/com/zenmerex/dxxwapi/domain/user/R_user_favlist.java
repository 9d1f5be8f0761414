package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 请求"我的收藏"列表返回内容
 *
 */
public class R_user_favlist extends ResponseBase<RD_user_favlist> implements IR_Data {
	
}
