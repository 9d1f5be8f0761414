package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.sdk.domain.ResponseBase;

import java.util.Map;

/**
 * 完整地址接口 返回数据实体
 */
public class R_comm_load extends ResponseBase<Map<String, Object>> {

}
