/*
 * Serializable topic record with a summary, header pictures, columns and an article list.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专题
 */
public class Special implements Serializable {
	private long id;
	private String title;
	private String summary;
	private ArrayList<Picture> pics;
	private ArrayList<Column> columns;
	private ArrayList<ResInformation> list;

	public String getSummary() {
		return summary;
	}

	/**
	 * 专题头图，没有时返回空串
	 */
	public String getImage() {
		// A null pictures list counts as no picture, the same as an empty one; otherwise the first
		// picture's url is used.
		return (pics != null && pics.size() > 0) ? pics.get(0).getUrl() : "";
	}

	public ArrayList<Column> getColumns() {
		return columns;
	}

	public ArrayList<ResInformation> getList() {
		return list;
	}

	/**
	 * setList is the only setter, so the article list can be replaced after the record is built
	 * while every other field keeps its value.
	 */
	public void setList(ArrayList<ResInformation> list) {
		this.list = list;
	}
}
