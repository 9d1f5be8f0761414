package com.zenmerex.dxxwapi.domain.order;

import com.zenmerex.dxxwapi.IRes_Item;

import java.io.Serializable;

/**
 * A payment platform offered for an order.
 */
public class ResPaymentPlatform implements Serializable, IRes_Item {
	private long pmpid;
	private String name;
	private String icon;

	@Override
	public String getId() {
		// Concatenation gives the decimal text of pmpid, e.g. 7 becomes "7".
		return "" + pmpid;
	}
}
