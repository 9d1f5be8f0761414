package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 查询新闻咨询返回内容
 * 
 */
public class R_user_tiplist extends ResponseBase<RD_user_tiplist> implements
		IR_Data {

}
