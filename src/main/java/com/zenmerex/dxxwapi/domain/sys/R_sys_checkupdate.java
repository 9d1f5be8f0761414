/*
 * Typed response whose ResponseBase payload type is RD_sys_checkupdate.
 */
package com.zenmerex.dxxwapi.domain.sys;

import com.zenmerex.af.sdk.domain.ResponseBase;

public class R_sys_checkupdate extends ResponseBase<RD_sys_checkupdate> {
}
