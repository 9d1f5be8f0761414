/*
 * Serializable news item as it appears in lists, search results and carousels. It carries text,
 * pictures, links, counters and the ids of its column and related items. getId meets IRes_Item by
 * turning the numeric id into a string, while getNewsId keeps the raw long. getImage picks a
 * picture URL by position and falls back to "" when the picture is missing.
 */
package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.dxxwapi.IRes_Item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资讯信息抽象.
 */
public class ResInformation implements Serializable, IRes_Item {

	/**
	 * Kept as a long; getId and getNewsId expose it in two forms.
	 */
	private long id;
	private String title;
	private ArrayList<Picture> pics;
	private String desc;
	private String reltime;
	private int repcount;
	private String sourceurl; // 原文链接
	private String shareurl; // 分享路径
	private String targeturl; // 专题路径
	private int model;
	private int flag; // 项目/新闻/活动标识
	private int style; // 样式
	private long colid; // 栏目ID
	private long rechid;
	private int pageview;

	private int playcount; // 播放次数
	private int duration; // 播放时长
	private long turnoff;

	@Override
	public String getId() {
		// Concatenating with "" gives the decimal text of the id, for example 1024 becomes "1024"
		// and an unset id gives "0".
		return "" + id;
	}

	public long getNewsId() {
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getReltime() {
		return reltime;
	}

	public void setReltime(String reltime) {
		this.reltime = reltime;
	}

	public int getRepcount() {
		return repcount;
	}

	public void setRepcount(int repcount) {
		this.repcount = repcount;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * 获取第一张图
	 */
	public String getImage() {
		// Shorthand for position 0, which returns "" when pics is null or empty.
		return getImage(0);
	}

	/**
	 * 获取指定的第N张图片
	 */
	public String getImage(int idx) {
		// The index must be non-negative. If pics is null, or idx is at or past the size, the
		// result is "". For example, with two pictures getImage(1) returns the second picture's
		// URL and getImage(2) returns "".
		return (getPics() != null && idx < getPics().size()) ? getPics().get(idx).getUrl() : "";
	}

	/**
	 * 栏目ID
	 */
	public long getColid() {
		return colid;
	}

	public void setColid(long colid) {
		this.colid = colid;
	}

	/**
	 * 阅读数
	 */
	public int getPageview() {
		return pageview;
	}

	public void setPageview(int pageview) {
		this.pageview = pageview;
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

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	/**
	 * 专题链接地址，为空时返回空串
	 */
	public String getTargeturl() {
		// Values flagged by StringUtils.isEmpty come back as "", so callers can test the target
		// link without a null check. The other link getters return their fields unchanged.
		return StringUtils.isEmpty(targeturl) ? "" : targeturl;
	}

	public void setTargeturl(String targeturl) {
		this.targeturl = targeturl;
	}

	/**
	 * 视频播放次数
	 */
	public int getPlaycount() {
		return playcount;
	}

	public void setPlaycount(int playcount) {
		this.playcount = playcount;
	}

	/**
	 * 关联ID
	 */
	public long getRechid() {
		return rechid;
	}

	public void setRechid(long rechid) {
		this.rechid = rechid;
	}

	/**
	 * 是否关闭评论
	 */
	public long getTurnoff() {
		// Returned as the raw long; this class does not interpret it as a flag.
		return turnoff;
	}

	public void setTurnoff(long turnoff) {
		this.turnoff = turnoff;
	}

}
