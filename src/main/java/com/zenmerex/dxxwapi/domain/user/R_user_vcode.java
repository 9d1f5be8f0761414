package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 发送验证码返回内容
 * 
 */
public class R_user_vcode extends ResponseBase<RD_user_vcode> {

}
