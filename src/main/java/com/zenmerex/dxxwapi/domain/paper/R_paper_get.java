/*
 * Typed response whose ResponseBase payload type is RD_paper_get.
 */
package com.zenmerex.dxxwapi.domain.paper;

import com.zenmerex.af.sdk.domain.ResponseBase;

public class R_paper_get extends ResponseBase<RD_paper_get> {
}
