/*
 * Serializable delivery address. getId meets IRes_Item by turning the numeric addrid into decimal
 * text, so 42 becomes "42".
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRes_Item;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ResAddress implements Serializable, IRes_Item {
	private long addrid;
	private String name;
	private String phone;
	private String address;
	private int isdefault;

	@Override
	public String getId() {
		return "" + addrid;
	}
}
