/*
 * Typed response whose ResponseBase payload type is RD_order_pay4alipay.
 */
package com.zenmerex.dxxwapi.domain.order;

import com.zenmerex.af.sdk.domain.ResponseBase;

public class R_order_pay4alipay extends ResponseBase<RD_order_pay4alipay> {
}
