/*
 * Typed response with an RD_order_topay payload, also marked as IR_Data.
 */
package com.zenmerex.dxxwapi.domain.order;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

public class R_order_topay extends ResponseBase<RD_order_topay> implements IR_Data {
}
