/*
 * Serializable update-check result, read through getters. Its fields match those of VersionBean,
 * which the updater dialog reads; force counts as forced only when it is 1.
 */
package com.zenmerex.dxxwapi.domain.sys;

import java.io.Serializable;

/**
 * 新版本信息：url 为空表示没有更新
 */
public class CheckUpdate implements Serializable {
	private String version; // 版本名称
	private String url; // 安装包地址
	private String content; // 更新说明
	private int force; // 1 强制更新
	private long filesize; // 安装包字节数

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public int getForce() {
		return force;
	}

	public long getFilesize() {
		return filesize;
	}
}
