package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 手机注册返回内容
 * 
 */
public class R_user_setphone extends ResponseBase<RD_user_setphone> {

}
