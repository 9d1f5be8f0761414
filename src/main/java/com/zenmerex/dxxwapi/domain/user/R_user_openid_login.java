package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 用户注册返回内容
 * 大象新闻系统针对多个渠道（如：手机注册、新浪、微信、qq等）的统一接口
 * 
 */
public class R_user_openid_login extends
		ResponseBase<RD_user_openid_login> {

}
