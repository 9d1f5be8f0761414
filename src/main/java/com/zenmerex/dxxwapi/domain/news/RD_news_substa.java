/*
 * Holds a status code and a title; the status is checked against 1 for subscribed.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 机构实体 订阅状态 返回数据实体
 */
public class RD_news_substa implements Serializable {
	private int status; // 1 已订阅
	private String title;

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}
}
