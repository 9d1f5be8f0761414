/*
 * Serializable video detail with a title, pictures, reply count, duration, links, description and
 * a recommendation ResAction. getImage selects a picture URL by position and falls back to "".
 * turnoffComment reads the turnoff field as a yes-or-no flag. Unlike ResInformation, getId returns
 * the raw long.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频.
 */
public class ResVideo implements Serializable {
	private long id;
	private String title;
	private ArrayList<Picture> pics;
	private int repcount;
	private int duration;
	private String sourceurl; // 原文链接
	private String shareurl; // 分享路径
	/**
	 * The ResAction attached as this video's recommendation; it is null until setRecommendation is
	 * called.
	 */
	private ResAction recommendation;
	private String desc;
	private long turnoff;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public int getRepcount() {
		return repcount;
	}

	public void setRepcount(int repcount) {
		this.repcount = repcount;
	}

	/**
	 * 时长 视频时长
	 */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 原始链接地址
	 */
	public String getSourceurl() {
		return sourceurl;
	}

	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}

	/**
	 * 分享链接地址
	 */
	public String getShareurl() {
		return shareurl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public ResAction getRecommendation() {
		return recommendation;
	}

	public void setRecommendation(ResAction recommendation) {
		this.recommendation = recommendation;
	}

	/**
	 * 获取第一张图
	 */
	public String getImage() {
		return getImage(0);
	}

	/**
	 * 获取指定的第N张图片
	 */
	public String getImage(int idx) {
		// The index must be non-negative. A null pics list, or an index at or past its size,
		// yields "". For example, one picture with idx 1 gives "".
		return (getPics() != null && idx < getPics().size()) ? getPics().get(idx).getUrl() : "";
	}

	/**
	 * 是否关闭评论
	 */
	public long getTurnoff() {
		return turnoff;
	}

	public void setTurnoff(long turnoff) {
		this.turnoff = turnoff;
	}

	/**
	 * 当前是否已关闭评论（turnoff 为 1）
	 */
	public boolean turnoffComment() {
		// Only the exact value 1 counts as closed. A value of 0, 2 or anything else returns false.
		return turnoff == 1;
	}

}
