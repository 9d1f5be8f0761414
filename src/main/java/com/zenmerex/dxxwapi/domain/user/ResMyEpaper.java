/*
 * Serializable subscribed e-paper with a name, picture and expiry. getId returns its numeric id as
 * decimal text for IRes_Item.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRes_Item;

import java.io.Serializable;

/**
 * 我订阅的电子报
 */
public class ResMyEpaper implements Serializable, IRes_Item {
	private long id;
	private String name;
	private String pic;
	private String expire;

	@Override
	public String getId() {
		return "" + id;
	}
}
