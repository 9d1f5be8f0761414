/*
 * Mutable list row whose fields copy those of ResPaper.Content, plus titleString. The row is
 * filled only through setters.
 */
package com.zenmerex.dxxwapi.domain.paper;

import java.io.Serializable;

/**
 * 电子报稿件列表项，titleString 为版面标题（仅版面首篇有）
 */
public class Res_ContentsToAdp implements Serializable {
	/**
	 * titleString has no counterpart in Content, so it must be set separately from the copied
	 * article fields.
	 */
	private String titleString;
	private String id;
	private String frame;
	private String ifread;
	private String url;
	private String readnum;
	private String name;
	private String pic;

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public void setIfread(String ifread) {
		this.ifread = ifread;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
