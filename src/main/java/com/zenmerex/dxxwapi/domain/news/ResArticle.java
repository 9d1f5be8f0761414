/*
 * Article record read through getters, with two derived values: the first picture's address and
 * whether comments are turned off.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 资讯详情：model 1 为网页地址 url，model 2 为模板 tmpl 与填充数据 data
 */
public class ResArticle implements Serializable {
	private String id;
	private String title;
	private String desc;
	private String url;
	private String shareurl;
	private ArrayList<Picture> pics;
	private int repcount;
	private long turnoff;
	private String tmpl;
	private Map<String, Object> data;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	public String getShareurl() {
		return shareurl;
	}

	public ArrayList<Picture> getPics() {
		return pics;
	}

	/**
	 * 获取第一张图，没有时返回空串
	 */
	public String getImage() {
		// A missing or empty picture list yields "" rather than null, so the result can go
		// straight into string handling.
		return (pics != null && pics.size() > 0) ? pics.get(0).getUrl() : "";
	}

	public int getRepcount() {
		return repcount;
	}

	/**
	 * 当前是否已关闭评论（turnoff 为 1）
	 */
	public boolean turnoffComment() {
		// Only the exact value 1 counts as off; 0, 2 or any other value leaves comments on.
		return turnoff == 1;
	}

	public String getTmpl() {
		return tmpl;
	}

	public Map<String, Object> getData() {
		return data;
	}
}
