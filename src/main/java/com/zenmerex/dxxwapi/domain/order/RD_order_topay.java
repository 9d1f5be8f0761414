/*
 * Serializable list payload that pairs an amount in integer cents with a list of
 * ResPaymentPlatform entries, which getList exposes through IRD_List.
 */
package com.zenmerex.dxxwapi.domain.order;

import com.zenmerex.dxxwapi.IRD_List;
import com.zenmerex.dxxwapi.domain.DomainUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RD_order_topay implements Serializable, IRD_List {
	private int amount_cent;
	private ArrayList<ResPaymentPlatform> pmps;

	/**
	 * Formats amount_cent for display through DomainUtils.showMoney on each call; the stored value
	 * stays in cents.
	 */
	public String getAmount() {
		return DomainUtils.showMoney(amount_cent);
	}

	public int getAmount_cent() {
		return amount_cent;
	}

	public void setAmount_cent(int amount_cent) {
		this.amount_cent = amount_cent;
	}

	@Override
	public ArrayList<ResPaymentPlatform> getList() {
		return pmps;
	}
	
}
