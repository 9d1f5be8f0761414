/*
 * Holds a channel's id, title, model code and local flag. model is a string, so checks against it
 * must compare text and not numbers.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 频道
 */
public class ResChannel implements Serializable {
	private long id;
	private String title;
	private String model; // "16" 为视频频道
	private boolean isloc; // 本地频道

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getModel() {
		return model;
	}

	public boolean isLoc() {
		return isloc;
	}
}
