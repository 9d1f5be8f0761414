package com.zenmerex.dxxwapi.domain.head;

import com.zenmerex.af.sdk.domain.ResponseBase;

/**
 * 爆料
 */
public class R_head_tipoff extends ResponseBase<RD_head_tipoff> {
}
