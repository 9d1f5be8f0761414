/*
 * Holds an activity's fields; only the id, model and target URL can be read, and the numeric id is
 * exposed as text to satisfy IRes_Item.
 */
package com.zenmerex.dxxwapi.domain.act;

import com.zenmerex.dxxwapi.IRes_Item;
import com.zenmerex.dxxwapi.domain.news.Picture;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动
 */
public class ResActivity implements Serializable, IRes_Item {
	private long id;
	private int model;
	private String title;
	private String desc;
	private ArrayList<Picture> pics;
	private String targeturl;
	private String starttime;
	private String endtime;
	private String address;

	@Override
	public String getId() {
		// String concatenation turns the long id into its decimal text, so 42 becomes "42".
		return "" + id;
	}

	public int getModel() {
		return model;
	}

	public String getTargeturl() {
		return targeturl;
	}
}
