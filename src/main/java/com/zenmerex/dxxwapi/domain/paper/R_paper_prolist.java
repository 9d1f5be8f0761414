/*
 * Typed response whose ResponseBase payload type is RD_paper_prolist.
 */
package com.zenmerex.dxxwapi.domain.paper;

import com.zenmerex.af.sdk.domain.ResponseBase;

public class R_paper_prolist extends ResponseBase<RD_paper_prolist> {
}
