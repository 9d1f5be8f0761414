/*
 * Typed response whose ResponseBase payload type is RD_order_submit.
 */
package com.zenmerex.dxxwapi.domain.order;

import com.zenmerex.af.sdk.domain.ResponseBase;

public class R_order_submit extends ResponseBase<RD_order_submit> {
}
