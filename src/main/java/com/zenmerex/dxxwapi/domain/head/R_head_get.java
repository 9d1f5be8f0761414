package com.zenmerex.dxxwapi.domain.head;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 获取完整头条信息
 */
public class R_head_get extends ResponseBase<RD_head_get> {
}
