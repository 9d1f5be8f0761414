/*
 * Typed response with an RD_user_entlist payload, also marked as IR_Data.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.IR_Data;

public class R_user_entlist extends ResponseBase<RD_user_entlist> implements IR_Data {
}
