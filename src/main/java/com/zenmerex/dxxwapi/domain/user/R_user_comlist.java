/*
 * Typed response with an RD_user_comlist payload, also marked as IR_Data.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

public class R_user_comlist extends ResponseBase<RD_user_comlist> implements IR_Data {
}
