/*
 * Typed response whose ResponseBase payload type is RD_product_getsku.
 */
package com.zenmerex.dxxwapi.domain.product;

import com.zenmerex.af.sdk.domain.ResponseBase;

public class R_product_getsku extends ResponseBase<RD_product_getsku> {
}
