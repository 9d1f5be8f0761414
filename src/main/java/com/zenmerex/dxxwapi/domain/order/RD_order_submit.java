/*
 * Serializable payload holding one long orid, which stays 0 until set.
 */
package com.zenmerex.dxxwapi.domain.order;

import java.io.Serializable;

public class RD_order_submit implements Serializable {
	private long orid;

	public long getOrid() {
		return orid;
	}

	public void setOrid(long orid) {
		this.orid = orid;
	}

}
