/*
 * Serializable item built with all four values at once: comid, title, picture list and price in
 * cents. Through IRes_Item it exposes comid as a string id, and it gives picture URLs by index.
 */
package com.zenmerex.dxxwapi.domain.product;

import com.zenmerex.dxxwapi.IRes_Item;
import com.zenmerex.dxxwapi.domain.news.Picture;

import java.io.Serializable;
import java.util.ArrayList;

public class ResCombo implements Serializable, IRes_Item {
	private long comid;
	private String title;
	private ArrayList<Picture> pics;
	private int price_cent;

	public ResCombo(long comid, String title, ArrayList<Picture> pics, int price_cent) {
		this.comid = comid;
		this.title = title;
		this.pics = pics;
		this.price_cent = price_cent;
	}

	public void setComid(long comid) {
		this.comid = comid;
	}

	/**
	 * Returns comid as decimal text; for example, 42 becomes "42".
	 */
	@Override
	public String getId() {
		return comid + "";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public ArrayList<Picture> getPics() {
		return pics;
	}

	public void setPics(ArrayList<Picture> pics) {
		this.pics = pics;
	}

	public int getPrice_cent() {
		return price_cent;
	}

	public void setPrice_cent(int price_cent) {
		this.price_cent = price_cent;
	}

	/**
	 * Returns the first picture's URL, or an empty string when there is no picture.
	 */
	public String getImage() {
		return getImage(0);
	}

	/**
	 * Returns an empty string when pics is null or idx is not below its size; for example, idx 2
	 * with two pictures gives "". A negative idx reaches ArrayList.get and throws.
	 */
	public String getImage(int idx) {
		if (getPics() != null && idx < getPics().size()) {
			return getPics().get(idx).getUrl();
		}
		return "";
	}
}
