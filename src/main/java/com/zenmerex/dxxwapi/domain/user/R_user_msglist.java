package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 请求推送服务用户消息列表返回内容
 * 
 */
public class R_user_msglist extends ResponseBase<RD_user_msglist> implements
		IR_Data {

}
