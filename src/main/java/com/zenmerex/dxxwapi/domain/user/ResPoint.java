/*
 * Serializable point-history record; getId renders the long id as a decimal string for IRes_Item.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRes_Item;

import java.io.Serializable;

/**
 * 积分记录
 */
public class ResPoint implements Serializable, IRes_Item {
	private long id;
	private String title;
	private int points;
	private String reltime;

	@Override
	public String getId() {
		return "" + id;
	}
}
