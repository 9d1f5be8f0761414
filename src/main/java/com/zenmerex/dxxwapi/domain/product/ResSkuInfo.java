package com.zenmerex.dxxwapi.domain.product;

import java.io.Serializable;

/**
 * SKU option: id, name and price in cents.
 */
public class ResSkuInfo implements Serializable {
	private long skuid;
	private String name;
	/**
	 * Whole cents in an int: 1999 means 19.99, and no fraction is kept.
	 */
	private int price_cent;
}
