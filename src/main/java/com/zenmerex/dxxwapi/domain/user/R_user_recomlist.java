package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

/**
 * 请求"推荐频道"列表返回内容
 * 
 */
public class R_user_recomlist extends ResponseBase<RD_user_comlist> implements IR_Data {

}
