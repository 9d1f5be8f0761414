/*
 * Typed response whose ResponseBase payload type is RD_user_deltip.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.af.sdk.domain.ResponseBase;

public class R_user_deltip extends ResponseBase<RD_user_deltip> {
}
