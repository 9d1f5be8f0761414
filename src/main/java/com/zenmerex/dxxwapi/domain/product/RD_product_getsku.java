/*
 * Serializable payload describing one SKU: its skuid, name and price in cents, a list of
 * ResSkuInfo entries, and a ResAddress.
 */
package com.zenmerex.dxxwapi.domain.product;

import com.zenmerex.dxxwapi.domain.user.ResAddress;

import java.io.Serializable;
import java.util.ArrayList;

public class RD_product_getsku implements Serializable {
	/**
	 * Holds a ResAddress object and stays null until setAddress is called.
	 */
	private ResAddress address;

	private ArrayList<ResSkuInfo> skuinfos;
	private long skuid;
	private String name;
	/**
	 * Price stored as a whole number of cents; like skuid it defaults to 0 when never set.
	 */
	private int price_cent;

	public ResAddress getAddress() {
		return address;
	}

	public void setAddress(ResAddress address) {
		this.address = address;
	}

	public ArrayList<ResSkuInfo> getSkuinfos() {
		return skuinfos;
	}

	public void setSkuinfos(ArrayList<ResSkuInfo> skuinfos) {
		this.skuinfos = skuinfos;
	}

	public long getSkuid() {
		return skuid;
	}

	public void setSkuid(long skuid) {
		this.skuid = skuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice_cent() {
		return price_cent;
	}

	public void setPrice_cent(int price_cent) {
		this.price_cent = price_cent;
	}

}
