/*
 * Comment record holding its news item, author, text and like count. reltime, digg and commentType
 * have setters so they can be changed after loading, and the quote list is created on first
 * request.
 */
package com.zenmerex.dxxwapi.domain.comm;

import com.zenmerex.dxxwapi.IRes_Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class ResComment implements Serializable, IRes_Item {
	private String id;
	private String infoid; // 所属资讯ID
	private String title; // 资讯标题
	private int model; // 资讯类型
	private String url;
	private String uname;
	private String uicon;
	private String loc;
	private String content;
	private String reltime;
	private int digg;
	private int commentType; // 客户端使用：2 热门首条，1 最新首条，0 无
	/**
	 * Stays null until getQuoteList is first called.
	 */
	private ArrayList<ResQuoteComment> quotelist;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInfoid() {
		return infoid;
	}

	public String getTitle() {
		return title;
	}

	public int getModel() {
		return model;
	}

	public String getUrl() {
		return url;
	}

	public String getUname() {
		return uname;
	}

	public String getUicon() {
		return uicon;
	}

	public String getLoc() {
		return loc;
	}

	public String getContent() {
		return content;
	}

	public String getReltime() {
		return reltime;
	}

	public void setReltime(String reltime) {
		this.reltime = reltime;
	}

	public int getDigg() {
		return digg;
	}

	public void setDigg(int digg) {
		this.digg = digg;
	}

	public int getCommentType() {
		return commentType;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	/**
	 * 引用的评论，没有时为空列表
	 */
	public List<ResQuoteComment> getQuoteList() {
		// Replacing null with a stored list lets callers iterate or append without a null check,
		// and appended items stay in this object.
		if (quotelist == null)
			quotelist = new ArrayList<ResQuoteComment>();
		return quotelist;
	}
}
