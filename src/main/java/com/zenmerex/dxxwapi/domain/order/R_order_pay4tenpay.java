/*
 * Typed response whose ResponseBase payload type is RD_order_pay4tenpay.
 */
package com.zenmerex.dxxwapi.domain.order;

import com.zenmerex.af.sdk.domain.ResponseBase;

public class R_order_pay4tenpay extends ResponseBase<RD_order_pay4tenpay> {
}
